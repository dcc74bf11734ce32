/*
 * Holds a user's VIP data as strings. VipFragment shows vip_empiric as the experience value and
 * parses vip_level into an integer, so a non-numeric level is still displayed but is not used in
 * level comparisons.
 */
package com.valvavia.yilewan.gbox.plugin.vip.bean;

public class VipBean {

    private String uid;
    private String vip_level;
    private String vip_empiric;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_empiric() {
        return vip_empiric;
    }

    public void setVip_empiric(String vip_empiric) {
        this.vip_empiric = vip_empiric;
    }
}
