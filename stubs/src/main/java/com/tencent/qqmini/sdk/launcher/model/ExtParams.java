// Stand-in for the QQ mini-game SDK's ExtParams: extra launch parameters (the scene).
package com.tencent.qqmini.sdk.launcher.model;

public class ExtParams {
    private int scene;

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
