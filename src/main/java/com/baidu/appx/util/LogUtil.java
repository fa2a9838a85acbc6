package com.baidu.appx.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The library's logging, to the Android log.
 */
public class LogUtil {
	
	private static final String TAG = "appx";
	
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void log(Throwable e) {
		Log.w(TAG, e);
	}
	
	public static void logException(Throwable e) {
		Log.e(TAG, "exception", e);
	}
	
	/**
	 * Reads the rest of the stream as UTF-8 text; null gives "". The stream is left open.
	 */
	public static String readStream(InputStream in) throws IOException {
		if (null == in) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
