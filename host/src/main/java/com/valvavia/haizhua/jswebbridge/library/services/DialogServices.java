/*
 * Receives start intents carrying a URL, a delay in seconds, a task id and an extension string,
 * and hands them to the shared WeakReferenceHandler, which opens the web page later. The service
 * offers no binding.
 */
package com.valvavia.haizhua.jswebbridge.library.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvavia.haizhua.jswebbridge.library.handler.WeakReferenceHandler;

public class DialogServices extends Service {
    private final String TAG = "DialogServices";
    public static final String KEY_URL = "key_url";
    public static final String KEY_DELAY_TIME = "key_delay_time";
    public static final String KEY_ID = "key_id";
    public static final String KEY_EXTENS = "key_extens";
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(String.format("%s:%s",TAG,"onCreate"));
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println(String.format("%s:%s",TAG,"onStartCommand"));
        // The base result is the sticky default, under which a restarted service can get a null
        // intent, hence the check below.
        int result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String url = intent.getStringExtra(KEY_URL);
            // A missing delay means 0, so the page is posted to open at once.
            int delayTime = intent.getIntExtra(KEY_DELAY_TIME, 0);
            String id = intent.getStringExtra(KEY_ID);
            String ext = intent.getStringExtra(KEY_EXTENS);
            System.out.println(String.format("%s:%s",TAG,"addDialodTask"));
            // Passing the service as context is why the task adds FLAG_ACTIVITY_NEW_TASK.
            WeakReferenceHandler.getInstance().addDialodTask(this, url, delayTime,id,ext);
        }
        return result;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
