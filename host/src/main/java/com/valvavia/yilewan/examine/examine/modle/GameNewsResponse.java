/*
 * Holds a game news reply: an int status, a list of ExamineFlash items and a list of ExamineGame
 * entries, the type the news and intro adapters display.
 */
package com.valvavia.yilewan.examine.examine.modle;

import java.util.List;

public class GameNewsResponse {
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
