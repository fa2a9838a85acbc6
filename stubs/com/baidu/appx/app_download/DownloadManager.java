// Stand-in for the ad service's app download: it fetches the url into the app's cache dir on a background
// thread, then (on the main thread) registers a CompleteReceiver for the package and reports onDownloadFinished.
// It does not start the installer.
package com.baidu.appx.app_download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.baidu.appx.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
	
	private static final DownloadManager instance = new DownloadManager();
	
	public static DownloadManager getInstance() {
		return instance;
	}
	
	/** A failed download is logged and not reported. */
	public void startDownload(Context context, final String url, final String packageName
			, final CompleteReceiver.ExtendListener listener, final Object tag) {
		final Context app = context.getApplicationContext();
		final File file = new File(app.getCacheDir(), packageName + ".apk");
		final Handler main = new Handler(Looper.getMainLooper());
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(url, file);
				} catch (IOException e) {
					LogUtil.log(e);
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
						filter.addDataScheme("package");
						app.registerReceiver(new CompleteReceiver(packageName, listener, tag), filter);
						
						listener.onDownloadFinished(tag);
					}
				});
			}
		}).start();
	}
	
	private static void fetch(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			connection.disconnect();
		}
	}
}
