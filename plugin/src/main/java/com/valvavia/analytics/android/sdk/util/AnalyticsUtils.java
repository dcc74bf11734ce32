/*
 * Static helpers for an analytics collector. They format epoch milliseconds as local date-time
 * text, optionally with spaces URL-encoded, and map event type names to numeric codes. They also
 * strip surrounding quotes, get UTF-8 bytes, and gzip a string before passing it to BinaryEncoder.
 * formatDateTimeUrl reuses encodeSpaces; the other methods stand alone.
 */
package com.valvavia.analytics.android.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

/**
 * 数据采集器工具类.
 */

public class AnalyticsUtils {

	public static String formatDateTime(long timeMillis) {

		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; it uses the default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timeMillis);
		return simpleDateFormat.format(date);
	}

	public static String formatDateTimeUrl(long timeMillis) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timeMillis);
		String str = simpleDateFormat.format(date);
		// The one space between date and time becomes %20, so "yyyy-MM-dd HH:mm:ss" output reads
		// "yyyy-MM-dd%20HH:mm:ss".
		return encodeSpaces(str);
	}
	
	// 获取事件类型代表的数字代码.
	public static int eventTypeCode(String eventType) {
		// Null, empty or unrecognised types keep 0.
		int typeCode = 0;
		if (!TextUtils.isEmpty(eventType)) {
			if ("$AppStart".equals(eventType)) {
				typeCode = 1;
			} else if ("$AppEnd".equals(eventType)) {
				typeCode = 2;
			} else if ("$AppClick".equals(eventType)) {
				typeCode = 4;
			}else if ("$AppViewScreen".equals(eventType)) {
				typeCode = 3;
			}
		}

		return typeCode;
	}
	

    public static  String stripQuotes(String colValStr) {
    	// Strip the surrounding double quotes (API 17 and above only).
    	String returnStr;
    	// On SDK below 17 the input is returned as is; otherwise "\"abc\"" becomes "abc".
    	if (Build.VERSION.SDK_INT >= 17 && colValStr.startsWith("\"") && colValStr.endsWith("\"")) {
			returnStr= colValStr.substring(1, colValStr.length() - 1);
		}else{
			returnStr= colValStr;
		}
		return returnStr;
	}
    
    public static byte[] toUtf8Bytes(String string) {
    	try {
    		return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Callers get null, not an exception, when UTF-8 is unsupported.
            return null;
        }
    }
    
    /**
     * 空格的URL编码.
     */
    public static String encodeSpaces(String input) {
		// Null and empty input both give "", never null.
		if (TextUtils.isEmpty(input)) {
			return "";
		} else if (input.contains(" ")) {
			return input.replace(" ", "%20");
		} else {
			return input;
		}
	}

    public static String gzipEncode(String binaryString) throws IOException {
    	 // first gzip encode bytes (in) to other bytes (encoded)
    	 byte[] buffer = binaryString.getBytes();
    	 ByteArrayOutputStream os = new ByteArrayOutputStream(buffer.length);
    	 GZIPOutputStream gos = new GZIPOutputStream(os);
    	 gos.write(binaryString.getBytes());
    	 // Closing writes the gzip trailer, so toByteArray must come after it.
    	 gos.close();
    	 byte[] out =  os.toByteArray();
    	 os.close();
    	 // then encode the GZIP encoded bytes
    	char [] encoded = BinaryEncoder.encode(out);
   	 	return new String(encoded);
    }
}
