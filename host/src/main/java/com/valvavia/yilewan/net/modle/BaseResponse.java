package com.valvavia.yilewan.net.modle;

/**
 * Envelope of every API answer: {"code":..,"msg":..,"data":..}; subclasses add data. Code 200
 * means success, the same convention as the bridge answers built by YiLeWanWebView; callers set
 * code -1 themselves for a failed request.
 */
public class BaseResponse {
    private static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
