package com.valvavia.yilewan.gbox;

import com.valvavia.yilewan.gbox.base.BaseWebActivity;

/**
 * Base of the web screens that sign in with QQ or WeChat (ThirdLoginWebActivity). It sets no
 * content view, so subclasses can still request window features before setContentView.
 */
public class MaskActivity extends BaseWebActivity {
}
