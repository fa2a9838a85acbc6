// Stand-in for the ad service's install watcher: DownloadManager registers one at run time, on the application
// context, for each downloaded package. When that package is added it reports onAppInstalled, opens the app
// with its launch intent, reports onAppOpened, and unregisters itself.
package com.baidu.appx.app_download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompleteReceiver extends BroadcastReceiver {
	
	public interface ExtendListener {
		void onDownloadFinished(Object tag);
		void onAppInstalled(Object tag);
		void onAppOpened(Object tag);
	}
	
	private final String packageName;
	private final ExtendListener listener;
	private final Object tag;
	
	public CompleteReceiver(String packageName, ExtendListener listener, Object tag) {
		this.packageName = packageName;
		this.listener = listener;
		this.tag = tag;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!packageName.equals(intent.getData().getSchemeSpecificPart())) {
			return;
		}
		context.getApplicationContext().unregisterReceiver(this);
		listener.onAppInstalled(tag);
		
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (null != launch) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
			listener.onAppOpened(tag);
		}
	}
}
