package com.baidu.appx;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.ImageAdData;
import com.baidu.appx.core.AdManager;
import com.baidu.appx.ui.AdViewController;
import com.baidu.appx.util.AppContext;

/**
 * An example of the ad library (README): under Robolectric, a banner controller shows an image ad
 * that the ad service stand-in serves, then a dialog controller shows an ad and is confirmed. It
 * prints the listener's callbacks, the views that show and the events tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout container = new RelativeLayout(activity);
		activity.setContentView(container);
		AppContext.setContext(activity);

		// The ad service fetches an ad's image into the app's cache; here the example writes it.
		AdItem bannerAd = new AdItem(AdForm.ADFORM_IMAGE, new ImageAdData(png(activity, "banner", 320, 50)));
		bannerAd.adId = "banner-1";
		bannerAd.clickType = AdClickType.ADCLICK_WEB_PAGE;
		bannerAd.url = "http://example.com/";
		AdManager.getInstance().serve("example-banner", bannerAd);

		AdViewController.BannerController banner = new AdViewController.BannerController();
		banner.placeId = "example-banner";
		banner.activity = activity;
		banner.container = container;
		banner.listener = new Printer("banner");
		banner.fullWidth = true;
		banner.show();
		idle();
		System.out.println("container shows:");
		print(container.getChildAt(0), "  ");

		AdItem dialogAd = new AdItem(AdForm.ADFORM_IMAGE, new ImageAdData(png(activity, "dialog", 600, 500)));
		dialogAd.adId = "dialog-1";
		dialogAd.clickType = AdClickType.ADCLICK_NONE;
		AdViewController.DialogController dialog = new AdViewController.DialogController();
		dialog.placeId = "example-dialog";
		dialog.activity = activity;
		dialog.listener = new Printer("dialog");
		dialog.loadItem(dialogAd);
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("dialog shows:");
		print(content, "  ");

		// The confirm button lies last, over the ad.
		System.out.println("confirm button pressed");
		content.getChildAt(content.getChildCount() - 1).performClick();
		System.out.println("dialog showing: " + shown.isShowing());

		AdViewController.destroy(banner.viewTag);
		System.out.println("banner destroyed; container holds " + container.getChildCount() + " views");
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEvents") )
		{
			System.out.println("event tracked: " + item.msg);
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a width x height PNG into the app's cache dir; returns its path. */
	private static String png(Activity activity, String name, int width, int height) throws Exception
	{
		File file = new File(activity.getCacheDir(), name + ".png");
		try ( FileOutputStream out = new FileOutputStream(file) )
		{
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** Prints a view and its children, with the size of the images. */
	private static void print(View view, String indent)
	{
		String line = indent + view.getClass().getSimpleName();
		if ( view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable )
		{
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
			line += " image " + bitmap.getWidth() + "x" + bitmap.getHeight();
		}
		System.out.println(line);
		if ( view instanceof ViewGroup )
		{
			for ( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ )
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	/** Prints each callback of the listener. */
	private static class Printer implements AdViewController.AdViewListener
	{
		private final String	name;

		Printer(String name)
		{
			this.name = name;
		}

		public void onAdvertisementDataDidLoadSuccess(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": loaded");
		}

		public void onAdvertisementDataDidLoadFailure(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": failed to load");
		}

		public void onAdvertisementViewWillStartNewIntent(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": starts another activity");
		}

		public void onAdvertisementViewDidShow(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": shown");
		}

		public void onAdvertisementViewDidHide(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": hidden");
		}

		public void onAdvertisementViewDidClick(int viewTag)
		{
			System.out.println(name + " " + viewTag + ": clicked");
		}
	}
}
