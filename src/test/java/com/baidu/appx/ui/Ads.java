package com.baidu.appx.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.ImageAdData;
import com.baidu.appx.util.AppContext;

/**
 * Shared by the ad tests: a window whose content is a RelativeLayout, PNG files in the app's cache
 * dir, image items, and a listener that records its callbacks.
 */
class Ads
{
	/** A shown activity whose content is the returned container; AppContext is set to it. */
	static RelativeLayout container()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout container = new RelativeLayout(activity);
		activity.setContentView(container);
		AppContext.setContext(activity);
		return container;
	}

	/** Writes a width x height PNG into the app's cache dir; returns its path. */
	static String png(String name, int width, int height) throws IOException
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try ( FileOutputStream out = new FileOutputStream(file) )
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** An image ad whose click does nothing but report. */
	static AdItem image(String path)
	{
		AdItem item = new AdItem(AdForm.ADFORM_IMAGE, new ImageAdData(path));
		item.adId = "ad-" + path.hashCode();
		item.clickType = AdClickType.ADCLICK_NONE;
		return item;
	}

	/** How many answers of the ad service the controllers have taken (each is logged). */
	static int answers()
	{
		int n = 0;
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduAdView") )
		{
			if ( item.msg.startsWith("AdViewController.onGetAdFinish") )
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * Records the callbacks as "success", "failure", "intent", "show", "hide", "click", and the
	 * uptime of each.
	 */
	static class Calls implements AdViewController.AdViewListener
	{
		final List<String>	list	= new ArrayList<String>();
		final List<Long>	times	= new ArrayList<Long>();

		public void onAdvertisementDataDidLoadSuccess(int viewTag)
		{
			add("success");
		}

		public void onAdvertisementDataDidLoadFailure(int viewTag)
		{
			add("failure");
		}

		public void onAdvertisementViewWillStartNewIntent(int viewTag)
		{
			add("intent");
		}

		public void onAdvertisementViewDidShow(int viewTag)
		{
			add("show");
		}

		public void onAdvertisementViewDidHide(int viewTag)
		{
			add("hide");
		}

		public void onAdvertisementViewDidClick(int viewTag)
		{
			add("click");
		}

		private void add(String call)
		{
			list.add(call);
			times.add(SystemClock.uptimeMillis());
		}
	}
}
