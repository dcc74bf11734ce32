// Stand-in for SmartRefreshLayout 1.1.x's RefreshState: the states the stand-in layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}
