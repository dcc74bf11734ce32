// Stand-in for the in-house utils library's MsaMdId: holds the MSA identifiers (OAID, VAID, AAID) once read.
package com.utils.android.library.utils;

/**
 * In-memory holder for the identifiers the MSA SDK gave; each is null until set.
 */
public class MsaMdId {
    private static MsaMdId instance;

    private String oaid;
    private String vaid;
    private String aaid;

    public static synchronized MsaMdId getInstance() {
        if (instance == null) {
            instance = new MsaMdId();
        }
        return instance;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
}
