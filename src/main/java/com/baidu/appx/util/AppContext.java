package com.baidu.appx.util;

import android.content.Context;

/**
 * The application context the library works with. The app sets it once, before showing any ad.
 */
public class AppContext {
	
	private static Context context;
	
	public static Context getContext() {
		return context;
	}
	
	/** Keeps the application context of the given one. */
	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
