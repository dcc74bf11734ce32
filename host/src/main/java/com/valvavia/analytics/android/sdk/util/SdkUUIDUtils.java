/*
 * Produces a device identifier as a 40-character uppercase hex SHA-1 digest, derived from the OAID
 * if valid, else the Android ID, else the build fingerprint. getUUID(Context, IUUIDGetter) looks
 * for an existing value in four places in turn: the m_strUUID field, shared preferences under
 * "key_uuid", a file on external storage, and finally a newly built value. A new value may have to
 * wait for an asynchronous OAID lookup. Values found in preferences or newly built are written
 * back to storage, and the OAID is kept in m_oaid for the OAID methods and the builder alike.
 * Every file access first passes checkStoragePermission.
 */
package com.valvavia.analytics.android.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valvavia.analytics.android.sdk.IOAIDGetter;
import com.valvavia.analytics.android.sdk.IUUIDGetter;
import com.valvavia.analytics.android.sdk.SALog;
import com.valvavia.analytics.gzuliyujiang.oaid.DeviceID;
import com.valvavia.analytics.gzuliyujiang.oaid.IGetter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

public class SdkUUIDUtils {

    private static final String TAG = "SdkUUIDUtils";
    private static final String UUID_FILE_NAME = "analytics.db";
    public static final String SEP = File.separator;
    public static final String SD_ROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Public and non-final, but m_str_File_Path is computed from it when the instance is
     * constructed, so changing it after getInstance() has no effect on the file used.
     */
    public static String BASE_PATH = SD_ROOTPATH + SEP + "ValvaviaAnalytics" + SEP;
    private String m_str_File_Path = BASE_PATH + UUID_FILE_NAME;
    private String m_strUUID;
    private String ENCODE = "UTF-8";
    /**
     * Set by createFile and read by writeToFile, so a write only lands after a createFile in the
     * same background task; it becomes null when creation fails.
     */
    File file = null;

    private String m_oaid;

    static SdkUUIDUtils sdkUUIDUtils = null;

    /**
     * Lazily creates the single instance on first call; every caller then shares its cached OAID
     * and UUID.
     */
    public static SdkUUIDUtils getInstance() {
        if (sdkUUIDUtils == null) {
            sdkUUIDUtils = new SdkUUIDUtils();
        }
        return sdkUUIDUtils;
    }

    public String getOaid() {
        // Callers get "" instead of null while no OAID is known.
        if(TextUtils.isEmpty(m_oaid)) return "";

        return m_oaid;
    }

    public void setM_oaid(String oaid) {
        // A stored OAID is replaced only if it is empty or invalid, and only by a valid one; once
        // a valid OAID is held, later calls leave it unchanged.
        if(TextUtils.isEmpty(m_oaid) || this.isOaidInvalid(m_oaid)){
            if (!this.isOaidInvalid(oaid)){
                m_oaid = oaid;
            }
        }
    }

    /**
     * Answers at once from the cached OAID, otherwise asks DeviceID. An invalid result, a lookup
     * error or a null context means the callback is never invoked.
     */
    public void getOiad(Context context, final IOAIDGetter oaidGetter){
        if (!TextUtils.isEmpty(m_oaid)) {
            if (oaidGetter != null) {
                oaidGetter.onOAIDGetComplete(m_oaid);
            }
            return;
        }

        if(context == null) return;

        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                if ("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(result)
                        || "00000000000000000000000000000000".equalsIgnoreCase(result)) {
                    SALog.i(TAG, "oaid is invalid");
                    return;
                }

                m_oaid = result;

                if (oaidGetter != null) {
                    oaidGetter.onOAIDGetComplete(result);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }

    /**
     * Synchronous read that returns "" until the asynchronous getUUID has resolved a value.
     */
    public String getUUID() {
        if (!TextUtils.isEmpty(m_strUUID)) {
            return m_strUUID;
        } else {
            return "";
        }

    }

    /**
     * The callback may run before this method returns (memory, preference, file or cached-OAID
     * paths) or later from the OAID lookup.
     */
    public void getUUID(final Context context, final IUUIDGetter uuidGetter) {
        if(!TextUtils.isEmpty(m_strUUID)) {
            uuidGetter.onUUIDGetComplete(m_strUUID);
            return;
        }

        String uuidSp = MSharedPreferenceHelper.getInstance(context).getStr("key_uuid");
        if(!TextUtils.isEmpty(uuidSp)) {
            m_strUUID = uuidSp;
            uuidGetter.onUUIDGetComplete(uuidSp);

            // The preference copy wins; the file is rewritten in the background so it matches.
            cacheUUIDToFileAsync(context, m_strUUID);
            return;
        }

        System.out.println("read file start time:" + System.currentTimeMillis());
        // Returns null when storage access is refused, the file is missing or reading fails, so
        // the flow falls through to building a new value.
        m_strUUID = readFromFile(context);
        System.out.println("read file end time:" + System.currentTimeMillis());
        if(!TextUtils.isEmpty(m_strUUID)) {
            // A value recovered from the file is copied into preferences so the next call stops at
            // the preference lookup.
            MSharedPreferenceHelper.getInstance(context).saveStr("key_uuid", m_strUUID);
            uuidGetter.onUUIDGetComplete(m_strUUID);
            return;
        }


        if(!TextUtils.isEmpty(m_oaid)) {
            // A cached OAID avoids another asynchronous lookup.
            m_strUUID = buildUUID(context, m_oaid);
            cacheUUID(context, m_strUUID);
            uuidGetter.onUUIDGetComplete(m_strUUID);
            return;
        } else {
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    if (!isOaidInvalid(result)) {
                        m_oaid = result;
                    }

                    // The raw result is passed even when invalid; buildUUIDWithOaid rejects it and
                    // buildUUID falls back to the Android ID, then the build fingerprint.
                    m_strUUID = buildUUID(context, result);
                    cacheUUID(context, m_strUUID);
                    uuidGetter.onUUIDGetComplete(m_strUUID);
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    // Passing null skips the OAID step entirely.
                    m_strUUID =  buildUUID(context, null);
                    cacheUUID(context, m_strUUID);
                    uuidGetter.onUUIDGetComplete(m_strUUID);
                }
            });

            return;
        }
    }

    /**
     * Returns null for an empty or invalid OAID, or if hashing fails. On success it also stores
     * the OAID in m_oaid.
     */
    private String buildUUIDWithOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            SALog.i(TAG, "oaid is null");
            return null;
        }

        if ("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(oaid) || "00000000000000000000000000000000".equalsIgnoreCase(oaid)) {
            SALog.i(TAG, "oaid is invalid");
            return null;
        }

        m_oaid = oaid;

        String sha1Str = null;
        try {
            sha1Str = bytesToHex(getHashByString(oaid));
            SALog.i(TAG, "build uuid with oaid success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1Str;
    }

    private boolean isOaidInvalid(String oaid) {
        if (TextUtils.isEmpty(oaid)
                || "00000000-0000-0000-0000-000000000000".equalsIgnoreCase(oaid)
                || "00000000000000000000000000000000".equalsIgnoreCase(oaid)) {

            return true;
        }

        return  false;
    }

    /**
     * Returns null when the Android ID is empty, is the text "null" or matches the rejected
     * constant, letting buildUUID try the build fingerprint.
     */
    private String buildUUIDWithAndroidId(Context context) {
        String sha1Str = null;

        try {
            String androidId = DeviceUtil.getAndroid(context);
            if (TextUtils.isEmpty(androidId) || "null".equalsIgnoreCase(androidId)) {
                SALog.i(TAG, "androidId is null");
                return null;
            }

            if ("0000000000000000".equalsIgnoreCase(androidId)) {
                SALog.i(TAG, "androidId is invalid");
                return null;
            }

            sha1Str = bytesToHex(getHashByString(androidId));
            SALog.i(TAG, "build uuid with androidId success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1Str;
    }

    /**
     * Last-resort source, which ignores context. Unlike the other builders it rejects no input, so
     * it returns null only if hashing throws.
     */
    private String buildUUIDWithBuildInfo(Context context) {
        String sha1Str = null;
        try {
            sha1Str = bytesToHex(getHashByString(BuildUtils.getBuildFingerPrint()));
            SALog.i(TAG, "build uuid with build info success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1Str;
    }

    /**
     * Tries the sources in fixed priority, taking the first non-empty hash. For example, with a
     * null oaid and a usable Android ID the result is the SHA-1 hex of the Android ID.
     */
    private String buildUUID(Context context, String oaid) {
        String uuid = buildUUIDWithOaid(oaid);

        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        uuid = buildUUIDWithAndroidId(context);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        uuid = buildUUIDWithBuildInfo(context);

        return uuid;
    }

    /**
     * File storage is always allowed below API 23 and never used from API 30 up. Between those it
     * depends on WRITE_EXTERNAL_STORAGE being granted, and a null context yields false.
     */
    private boolean checkStoragePermission(Context context) {
        // Android 6.0(API 23) 版本以下默认放开存储空间读写
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Android 11(API 30) 及以上不操作文件
        if (Build.VERSION.SDK_INT >= 30) {
            return false;
        }

        if (context == null) {
            return false;
        }

        // Android 6.0(API 23) 以上检查存储空间读写权限
        boolean sdCardWritePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        if (sdCardWritePermission) {
            return true;
        }

        return false;
    }

    private void cacheUUID(Context context, String uuid) {
        SALog.i(TAG, "cache uuid ");
        MSharedPreferenceHelper.getInstance(context).saveStr("key_uuid", uuid);
        // Preferences are written on the caller's thread; the file write runs later on its own
        // thread.
        cacheUUIDToFileAsync(context, uuid);
    }

    private void cacheUUIDToFileAsync(final Context context, final String content) {
        // Each call starts a new thread. createFile deletes and recreates the file, so the later
        // append leaves it holding only this value plus a newline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createFile(context, m_str_File_Path);
                writeToFile(context, content);
            }
        }).start();
    }

    private void writeToFile(Context context, String content) {
        if(!checkStoragePermission(context)) {
            return;
        }

        BufferedWriter bufferedWriter = null;

        try {
            // Opened in append mode, but because createFile just emptied the file the result is a
            // single line.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), ENCODE), 2 * 1024);
            StringBuffer buffer = new StringBuffer();
            buffer.append(content + "\n");
            bufferedWriter.write(buffer.toString());
        } catch (Exception e) {
            SALog.i(TAG, "<writeToFile> exception:" + e.toString());
        } finally {
            if (bufferedWriter != null)
                try {
                    bufferedWriter.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        }

    }

    /**
     * Returns the first line starting with "uuid=" with that text removed. Otherwise it returns
     * the last line read, or null for an empty or unreadable file.
     */
    private String readFromFile(Context context) {
        try {
            // Unlike the write path, this returns null before opening the file when the permission
            // check fails.
            if(!checkStoragePermission(context)) {
                return null;
            }
        } catch (Exception e) {
        }

        BufferedReader bufferedReader = null;
        InputStream isr = null;
        String cacheStr = null;
        String uuid = null;
        try {
            File file = new File(m_str_File_Path);
            isr = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(isr, ENCODE));
            while ((cacheStr = bufferedReader.readLine()) != null) {
                if (cacheStr.startsWith("uuid=")) {
                    uuid = cacheStr.replace("uuid=", "");
                    break;
                }

                // without a "uuid=" line the last line read is the result
                uuid = cacheStr;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the underlying stream is enough here because the reader only wraps it.
            if (isr != null)
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return uuid;
    }

    /**
     * Makes the parent directories, then deletes any existing file so the next write starts from
     * an empty file. Any exception resets file to null.
     */
    void createFile(Context context, String filePath) {
        if(!checkStoragePermission(context)) {
            return;
        }

        try {
            file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

    }


    /**
     * Hashes the UTF-8 bytes of info with SHA-1, giving 20 bytes, and rethrows any failure to the
     * builder, which then returns null.
     */
    private static byte[] getHashByString(String info) throws Exception {
        byte[] hashString = null;

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.reset();
            sha.update(info.getBytes("UTF-8"));
            hashString = sha.digest();
        } catch (Exception e) {
            throw e;
        }

        return hashString;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sha1 = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF prevents sign extension. For example, byte -1 becomes 255, giving
            // "ff", and byte 10 becomes "a", padded to "0a". The 20 bytes give 40 characters,
            // uppercased at the end.
            String shaStr = Integer.toHexString(bytes[i] & 0xFF);
            if (shaStr.length() == 1) {
                sha1.append("0");
            }
            sha1.append(shaStr);
        }
        return sha1.toString().toUpperCase(Locale.CHINA);
    }
}
