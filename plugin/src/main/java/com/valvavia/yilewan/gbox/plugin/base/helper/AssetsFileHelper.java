/*
 * Reads a text file from the app's assets into one string with its line breaks removed, since
 * readLine strips them; for example "a\nb" becomes "ab". On an IOException, such as a missing
 * file, it prints the trace and returns whatever was read, which may be an empty string.
 */
package com.valvavia.yilewan.gbox.plugin.base.helper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsFileHelper {
    public static String getString(String fileName,Context context){
        StringBuilder sb=new StringBuilder();
        BufferedReader br=null;

        try {

            AssetManager am=context.getAssets();
            // With no charset given, InputStreamReader decodes using the default charset.
            br=new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line=null;
            while((line=br.readLine())!=null){
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // br is still null when open failed; otherwise the reader is closed whether or not
            // reading succeeded.
            if(br!=null){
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
