package com.valvavia.analytics.android.sdk.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上报数据(加密): {"para":[{"mq":"table","data":"<Base64 of the AES encrypted data list>"}]}
 */
public class AppCommonBeanServerEncrypt implements Serializable {

    private ArrayList<ParaItem> para = new ArrayList<>();

    public ArrayList<ParaItem> getPara() {
        return para;
    }

    public static class ParaItem {

        private String mq;
        private String data;

        public void setMq(String mq) {
            this.mq = mq;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
