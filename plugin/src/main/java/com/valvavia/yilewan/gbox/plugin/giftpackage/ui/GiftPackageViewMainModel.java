/*
 * Holds no state; the main fragment obtains it through ViewModelProviders.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

import android.arch.lifecycle.ViewModel;

public class GiftPackageViewMainModel extends ViewModel {



    public GiftPackageViewMainModel() {
    }
}
