/*
 * Reads a named asset through the context's AssetManager and returns its lines joined without
 * separators, so an asset holding "a", a newline and "b" becomes "ab".
 */
package com.valvavia.yilewan.examine.base.helper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsFileHelper {

    public static String getString(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = null;
        BufferedReader br = null;
        try {
            am = context.getAssets();
            br = new BufferedReader(new InputStreamReader( am.open(fileName)));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
