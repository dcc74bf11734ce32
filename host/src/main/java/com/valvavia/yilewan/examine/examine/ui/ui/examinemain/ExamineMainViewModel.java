/*
 * AndroidViewModel that only keeps the application context taken from its Application; it holds no
 * data and exposes no methods.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.examinemain;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ExamineMainViewModel extends AndroidViewModel {

    private Context context;

    public ExamineMainViewModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }
}
