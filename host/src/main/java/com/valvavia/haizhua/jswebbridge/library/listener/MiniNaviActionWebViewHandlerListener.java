package com.valvavia.haizhua.jswebbridge.library.listener;

/**
 * Callback for navigation actions. The sign of actionState selects supported, unsupported or idle.
 */
public interface MiniNaviActionWebViewHandlerListener {
    /**
     *
     * @param data
     * @param actionState 大于0支持，0表示不支持action，小于0为默认静止状态
     * @param progress  当前执行进度
     */
    void callHandler(String data, int actionState, int progress);
}
