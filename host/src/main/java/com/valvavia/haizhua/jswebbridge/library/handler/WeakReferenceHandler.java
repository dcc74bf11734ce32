/*
 * Schedules delayed launches of WebActivityV2 on one shared Handler, keyed by task id. Each
 * scheduled Runnable is kept in a static map, so a task can be cancelled by id, from a JSON array
 * of ids, or all at once; cancelling leaves the map entry in place.
 */
package com.valvavia.haizhua.jswebbridge.library.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valvavia.haizhua.jswebbridge.library.activity.WebActivityV2;
import com.valvavia.haizhua.jswebbridge.library.commen.BackgroundUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class WeakReferenceHandler extends Handler {

    private static WeakReferenceHandler instance;
    private static HashMap<String, Runnable> ruanAbleMap;



    /**
     * The map is static but created here; removeTask does nothing until getInstance() has run.
     */
    private WeakReferenceHandler() {
        ruanAbleMap = new HashMap<>();
    }


    public static WeakReferenceHandler getInstance() {
        synchronized (WeakReferenceHandler.class) {
            if (instance == null) {
                // Handler's no-argument constructor binds to the Looper of the calling thread, so
                // the first getInstance call decides where tasks run.
                instance = new WeakReferenceHandler();
            }
        }

        return instance;
    }


    public void addDialodTask(final Context context, final String url, int delaySecond, String id, String ext) {

        // The earlier Runnable for the same id is cancelled first, so re-adding an id reschedules
        // it: adding "a" with 5 and then with 10 seconds fires once, 10 seconds after the second
        // call.
        removeCallbacks(ruanAbleMap.get(id));
        ruanAbleMap.put(id, new Runnable() {
            @Override
            public void run() {
                System.out.println(BackgroundUtils.isBackground(context.getApplicationContext()) ? "运行状态：后台运行":"运行状态：前台运行");
                // The foreground check happens when the delay ends; in the background the launch
                // is dropped, not retried.
                if (BackgroundUtils.isBackground(context.getApplicationContext())) {
                    return;
                }
                System.out.println("运行状态:xx前台运行");
                //传入activity
                Intent mainIntent = new Intent();
                mainIntent.setClass(context, WebActivityV2.class);
                mainIntent.putExtra("data", url);
                // This flag is needed because context may be a Service rather than an Activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        });
        // delaySecond is in seconds and is converted to milliseconds here.
        postDelayed(ruanAbleMap.get(id), delaySecond * 1000);
    }

    public static void removeTask(String taskId) {
        if (instance == null) {
            return;
        }
        instance.removeCallbacks(ruanAbleMap.get(taskId));
    }

    public static void removeTasks(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            removeTask(jsonArray.getString(i));
        }
    }

    public static void removeAllTask() {
        if (ruanAbleMap == null) {
           return;
        }
        Iterator i = ruanAbleMap.keySet().iterator();
        while (i.hasNext()) {
            String  key=(String)i.next();
            removeTask(key);
        }

    }
}
