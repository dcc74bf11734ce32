/*
 * Holds one user's VIP record as strings: an id, a level and an experience value; VipFragment
 * parses the level to an int and shows the experience value as text.
 */
package com.valvavia.yilewan.examine.vip.bean;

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
