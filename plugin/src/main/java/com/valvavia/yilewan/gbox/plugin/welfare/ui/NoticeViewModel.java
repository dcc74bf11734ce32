/*
 * Holds no state; NoticeFragment gets it through ViewModelProviders.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.ViewModel;

public class NoticeViewModel extends ViewModel {

    public NoticeViewModel() {
    }
}
