/*
 * Lets a tester type a game page address and open it in GameWebViewActivity. onCreate fills the
 * field with defaultUrl, starts the ad SDK and sets the shared Config.STADSDKInit flag. onClick
 * reads the field, shows a toast when it is empty, and otherwise passes the text to the web view
 * screen as the "data" extra.
 */
package com.valvavia.yilewan.gbox.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvavia.ad.sdk.AdSdk;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;

public class GameTestActivity extends BaseActivity implements View.OnClickListener {
    private Button button;
    private EditText editText;
    /**
     * Shown in the input field on start so a test can be run without typing.
     */
    private String defaultUrl ="http://www.h5-demo.example/st/feiji";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_test);
        editText = (EditText) findViewById(R.id.url_value);

        button = (Button) findViewById(R.id.button_submit);
        button.setOnClickListener(this);
        editText.setText(defaultUrl);
        AdSdk.init(this);
        // Set only after AdSdk.init returns, so code that reads this flag sees true only once init
        // has been called.
        com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit = true;
    }

    @Override
    public void onClick(View v) {
        String url = editText.getText().toString();
        // Only empty text is rejected; any other text, including a malformed address, is passed on
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            showToast("请输入合法的url");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, GameWebViewActivity.class);
            intent.putExtra("data", url);
            startActivity(intent);
        }
    }


}
