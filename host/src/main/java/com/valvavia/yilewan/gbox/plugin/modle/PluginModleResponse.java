/*
 * Response body for the plugin upgrade call: the shared BaseResponse fields plus a data field
 * holding the returned PluginModle.
 */
package com.valvavia.yilewan.gbox.plugin.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * 插件更新对象
 */

public class PluginModleResponse extends BaseResponse {
    private PluginModle data;

    public PluginModle getData() {
        return data;
    }

    public void setData(PluginModle data) {
        this.data = data;
    }
}
