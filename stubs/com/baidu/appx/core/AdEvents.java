// Stand-in for the ad service's event reporting: it only logs each event through LogUtil.
package com.baidu.appx.core;

import com.baidu.appx.util.LogUtil;

public class AdEvents {
	
	public enum AdEventType {
		AdShowSuccessful,
		AdClick,
		OpenWebView,
		AdDialogClose,
		DownloadApp,
		DownloadFinish,
		InstallApp,
		OpenApp
	}
	
	public static void track(String adId, AdEventType type) {
		LogUtil.log("AdEvents", type + " " + adId);
	}
}
