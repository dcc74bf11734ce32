/*
 * Contract for a component that starts a qq login when qqLogin is called.
 */
package com.valvavia.yilewan.qqgame.impl;

public interface DoLogin {

    void qqLogin();
}
