/*
 * Empty ViewModel subclass declaring no state or methods beyond ViewModel.
 */
package com.valvavia.yilewan.gbox.plugin.search.ui;

import android.arch.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {
}
