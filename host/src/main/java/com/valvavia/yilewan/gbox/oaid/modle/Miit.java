package com.valvavia.yilewan.gbox.oaid.modle;

/**
 * Device identifiers delivered by the MSA identifier SDK (see MiitHelper.OnSupport).
 */
public class Miit {
    private String oaid;
    private String vaid;
    private String aaid;
    private boolean support;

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

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
