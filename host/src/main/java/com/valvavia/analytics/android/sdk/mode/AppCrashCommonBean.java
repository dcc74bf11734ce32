/*
 * Serializable container for crash records that Gson turns into a request body: a para list whose
 * entries each pair an mq table name with a list of AppCrashBean records, next to a fixed type
 * marker.
 */
package com.valvavia.analytics.android.sdk.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 埋点数据
 */
public class AppCrashCommonBean implements Serializable {

    /**
     * Has no getter or setter; Gson serializes fields directly, so "object" is always written into
     * the body.
     */
    private String type = "object";

    private ArrayList<ParaItem> para = new ArrayList<>();

    public ArrayList<ParaItem> getPara() {
        return para;
    }

    public void setPara(ArrayList<ParaItem> para) {
        this.para = para;
    }

    public static class ParaItem {

        private String mq;
        private ArrayList<AppCrashBean> data = new ArrayList<>();

        public String getMq() {
            return mq;
        }

        public void setMq(String mq) {
            this.mq = mq;
        }

        public ArrayList<AppCrashBean> getData() {
            return data;
        }

        public void setData(ArrayList<AppCrashBean> data) {
            this.data = data;
        }
    }
}
