/*
 * URL form-encodes a string as UTF-8; any exception, including null input, yields an empty string.
 */
package com.obveno.utilslibrary;

import java.net.URLEncoder;

public class UrlUtils {
	public static String encode(String str) {
		String encoded = "";
		try {
			encoded = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {

		}
		return encoded;
	}
}
