/*
 * Top-level result of indexdatabynav: a status code and two lists that Gson fills from the status,
 * flash and list keys.
 */
package com.valvavia.yilewan.gbox.plugin.examine.modle;

import java.util.List;

public class GameNewsResponse {
    /**
     * A primitive int, so a response without a status key yields 0 rather than null.
     */
    private int status;

    private List<ExamineFlash> flash;
    private List<ExamineGame> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ExamineFlash> getFlash() {
        return flash;
    }

    public void setFlash(List<ExamineFlash> flash) {
        this.flash = flash;
    }

    public List<ExamineGame> getList() {
        return list;
    }

    public void setList(List<ExamineGame> list) {
        this.list = list;
    }
}
