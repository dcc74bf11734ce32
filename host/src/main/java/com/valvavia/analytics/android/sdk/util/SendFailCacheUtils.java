/*
 * Keeps a bounded in-memory queue of recently submitted data strings, each stored with split_char
 * appended, and rewrites the whole queue to Log.txt in the app's external "Documents" directory on
 * every add. The queue length is capped by the flush bulk size from ValvaviaDataAPI.
 * getRecentSubQueue reads the file back, splits it at the marker and also re-adds the marked
 * entries to the in-memory queue. delRecentSubQueue nulls the queue and deletes the file; addQueue
 * recreates the queue on its next call.
 */
package com.valvavia.analytics.android.sdk.util;

import android.content.Context;

import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 发送失败时保存log
 */
public class SendFailCacheUtils {

    //数据串结束标记
    public static final String split_char = "MjAxMTEyeENvZENhbENvTGE====";
    private static final String fileName = "Log.txt";

    private static SendFailCacheUtils instance = null;


    //最近保存数据队列
    private Queue<String> queue = new LinkedList<>();


    /**
     * Lazily created single instance, so all callers share one queue.
     */
    public static SendFailCacheUtils getInstance() {
        if (instance == null) {
            instance = new SendFailCacheUtils();
        }
        return instance;
    }

    public void addQueue(Context context, String data) {
        if (queue == null) {
            queue = new LinkedList<>();
        }
        // Evicts the oldest entries until there is room. With a bulk size of 3 and 3 queued, one
        // is removed and the new entry brings the count back to 3.
        while (queue.size() >= ValvaviaDataAPI.sharedInstance().getFlushBulkSize()) {
            queue.remove();
        }
        queue.add(data + split_char);
        //每次入队同时写入文件
        addRecentSubQueue(context, queue);
    }

    public void removeQueue() {
        if (queue == null) {
            return;
        }
        // Removes the head, the oldest entry. LinkedList.remove throws NoSuchElementException when
        // the queue is empty, and the file is not rewritten here.
        queue.remove();
    }

    /**
     * 保存最近提交数据队列
     */
    public void addRecentSubQueue(Context context, Queue<String> data) {

        try {
            File file = new File(context.getExternalFilesDir("Documents"), fileName);
            // Deleting first makes the file content exactly the entries of data, in order, with no
            // leftovers.
            if (file.exists()) file.delete();
            file.createNewFile();

            BufferedWriter bufferedWriter = null;
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"), 2 * 1024);

            try {
                for (String s : data) {
                    bufferedWriter.write(s);
                }
            } finally {
                bufferedWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最近提交数据队列
     */
    public Queue<String> getRecentSubQueue(Context context) {

        Queue<String> recentSubQueue = new LinkedList<>();

        File file = new File(context.getExternalFilesDir("Documents"), fileName);

        // Returns null rather than an empty queue when no file exists.
        if (!file.exists()) return null;

        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream isr = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(isr, "UTF-8"));
            String line = "";
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined and any newline inside an
                    // entry is lost in the result.
                    stringBuilder.append(line);
                }
            } finally {
                isr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String allData = stringBuilder.toString();
        // For example, content "a"+M+"b"+M+"c", where M is the marker, gives "a" and "b". The
        // in-memory queue gains "a"+M and "b"+M, and the trailing "c" without a marker is
        // discarded.
        while (allData.contains(split_char)) {
            String key = allData.substring(0, allData.indexOf(split_char) + split_char.length());
            queue.add(key);
            key = allData.substring(0, allData.indexOf(split_char));
            recentSubQueue.add(key);
            allData = allData.substring(allData.indexOf(split_char) + split_char.length());
        }

        return recentSubQueue;
    }

    /**
     * 删除队列及缓存文件
     */
    public void delRecentSubQueue(Context context) {
        if (queue != null) {
            // Nulling rather than clearing lets addQueue rebuild the queue, while removeQueue
            // simply returns.
            queue = null;
        }
        File file = new File(context.getExternalFilesDir("Documents"), fileName);

        try {
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
