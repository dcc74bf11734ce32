package com.valvavia.yybminsdk.impl;

import org.json.JSONArray;

/**
 * 类描述：小游戏信息查询结果回调（主线程）
 */
public interface OnRequestMinGameInfoResult {

    /**
     * @param miniGameDetailInfoArray 接口返回的 appInfoList；失败或为空时是空数组
     */
    void onResult(JSONArray miniGameDetailInfoArray);
}
