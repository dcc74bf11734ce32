package com.valvavia.analytics.android.sdk.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上报数据(未加密): {"para":[{"mq":"table","data":[{...}]}]}
 */
public class AppCommonBeanServer implements Serializable {

    private ArrayList<ParaItem> para = new ArrayList<>();

    public ArrayList<ParaItem> getPara() {
        return para;
    }

    public static class ParaItem {

        private String mq;
        private ArrayList<AppBaseBeanV2> data = new ArrayList<>();

        public void setMq(String mq) {
            this.mq = mq;
        }

        public ArrayList<AppBaseBeanV2> getData() {
            return data;
        }
    }
}
