/*
 * Holds one detail record as plain string fields plus a nested buyinfo object, filled by Gson from
 * a JSON response and read or replaced through getters and setters that neither check nor convert
 * values.
 */
package com.valvavia.yilewan.gbox.plugin.examine.modle;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java serialization, but that only succeeds
 * when buyinfo is null or BuyInfo is itself Serializable; otherwise a NotSerializableException is
 * thrown.
 */
public class ExameGameDetail implements Serializable {

    private String addtime;
    private String cheight;
    private String clazz;
    /**
     * Gson matches JSON keys to field names exactly, case included, so Content, GuideRead, ID,
     * Keyword and Title read capitalized keys, and renaming any of these fields changes which key
     * it is parsed from.
     */
    private String Content;
    private String GuideRead;
    private String ID;
    private String Keyword;
    private String dzan;
    /**
     * Every field is a String or an object, so a key absent from the JSON leaves its field null
     * and the matching getter returns null.
     */
    private String num;
    private String resource;
    private String Title;
    private BuyInfo buyinfo;


    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public BuyInfo getBuyinfo() {
        return buyinfo;
    }

    public void setBuyinfo(BuyInfo buyinfo) {
        this.buyinfo = buyinfo;
    }

    public String getCheight() {
        return cheight;
    }

    public void setCheight(String cheight) {
        this.cheight = cheight;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDzan() {
        return dzan;
    }

    public void setDzan(String dzan) {
        this.dzan = dzan;
    }

    public String getGuideRead() {
        return GuideRead;
    }

    public void setGuideRead(String GuideRead) {
        this.GuideRead = GuideRead;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }


}
