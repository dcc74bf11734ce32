package com.valvavia.yilewan.gbox.plugin.examine.modle;

/**
 * One review or news row; time is in epoch seconds.
 */
public class ExamineGame {
    private String pic;
    private String pic1;
    private String title;
    private String sid;
    private String time;

    public String getPic() {
        return pic;
    }

    public String getPic1() {
        return pic1;
    }

    public String getTitle() {
        return title;
    }

    public String getSid() {
        return sid;
    }

    public String getTime() {
        return time;
    }
}
