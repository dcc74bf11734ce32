package com.valvavia.yilewan.examine.examine.modle;

import java.io.Serializable;

/**
 * Filled by Gson from the newsdetailV response. Field names are the JSON keys as written, so
 * Content and Title keep their capitals.
 */
public class ExameGameDetail implements Serializable {
    private String Content;
    private String Title;

    public String getContent() {
        return Content;
    }

    public String getTitle() {
        return Title;
    }
}
