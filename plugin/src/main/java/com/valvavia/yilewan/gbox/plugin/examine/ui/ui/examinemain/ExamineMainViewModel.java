/*
 * Holds a view model tied to the application rather than to an activity.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.examinemain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.support.annotation.NonNull;

public class ExamineMainViewModel extends AndroidViewModel {

    private Context context;

    public ExamineMainViewModel(@NonNull Application application) {
        super(application);
        // The application context lives as long as the process, so holding it does not keep a
        // destroyed activity alive.
        context = application.getApplicationContext();
    }
}
