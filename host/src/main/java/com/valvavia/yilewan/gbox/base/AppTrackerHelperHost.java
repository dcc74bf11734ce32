package com.valvavia.yilewan.gbox.base;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;

import java.io.UnsupportedEncodingException;

public class AppTrackerHelperHost {

	public static void trackReg(Context context, String label) {
		track(context, "注册", "reg", label, null);
	}

	public static void trackReg(Context context, String label, String extra) {
		track(context, "注册", "reg", label, extra);
	}

	public static void trackLogin(Context context, String label) {
		track(context, "登录", "login", label, null);
	}

	public static void trackLogin(Context context, String label, String extra) {
		track(context, "登录", "login", label, extra);
	}

	public static void trackClick(Context context, String page, String label) {
		track(context, page, "click", label, null);
	}

	public static void trackClick(Context context, String page, String label, String extra) {
		track(context, page, "click", label, extra);
	}

	public static void trackLoginMainClick(Context context, String label) {
		track(context, "登录主页", "click", label, null);
	}

	public static void track(Context context, String page, String type, String label, String extra) {
		try {
			page = new String(page.getBytes(),"UTF-8");
			type = new String(type.getBytes(),"UTF-8");
			label = new String(label.getBytes(),"UTF-8");
			if (TextUtils.isEmpty(extra)){
				ValvaviaDataAPI.getInstance().trackEvent(context, page, type, label);
			}else{
				extra = new String(extra.getBytes(),"UTF-8");
				ValvaviaDataAPI.getInstance().trackEvent(context, page, type, label, extra);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
