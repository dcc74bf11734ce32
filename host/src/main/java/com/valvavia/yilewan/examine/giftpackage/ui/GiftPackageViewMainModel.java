/*
 * Declares nothing beyond ViewModel; GiftPackageMainFragment only obtains an instance of it.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import androidx.lifecycle.ViewModel;

public class GiftPackageViewMainModel extends ViewModel {
}
