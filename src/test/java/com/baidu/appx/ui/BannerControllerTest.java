/*
 * BannerController is run against items served through AdManager under a place id, with the main
 * looper moved by hand so retry and refresh delays pass in virtual time. Each test builds a
 * full-width banner in a fresh container from Ads, shows it, then reads back three things: the
 * listener's calls and their uptimes, the views added to the container, and Ads.answers() for how
 * many service answers were taken. The tests cover showing, failing with three retries, retrying
 * after 30 s, and refreshing on the item's interval.
 */
package com.baidu.appx.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.HtmlAdData;
import com.baidu.appx.core.AdItem.ImageTextAdData;
import com.baidu.appx.core.AdManager;
import com.baidu.appx.ui.AdViewController.BannerController;

/**
 * BannerController with items the ad service stand-in serves: showing, failing and retrying,
 * refreshing.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest
{
	private RelativeLayout	container;
	/**
	 * JUnit makes a new instance per test, so each test starts with an empty record.
	 */
	private Ads.Calls		calls	= new Ads.Calls();

	@Before
	public void setUp()
	{
		container = Ads.container();
	}

	private BannerController banner(String placeId)
	{
		BannerController banner = new BannerController();
		banner.placeId = placeId;
		banner.activity = (Activity) container.getContext();
		banner.container = container;
		banner.listener = calls;
		banner.fullWidth = true;
		return banner;
	}

	/** Shows a banner for placeId, the ad service answering with item; runs what is due. */
	private BannerController show(String placeId, AdItem item)
	{
		AdManager.getInstance().serve(placeId, item);
		BannerController banner = banner(placeId);
		banner.show();
		// idle() runs only what is due now, so load results arrive but delayed retries and
		// refreshes do not.
		shadowOf(Looper.getMainLooper()).idle();
		return banner;
	}

	private static void after(long millis)
	{
		// Advances the virtual clock by millis and runs whatever falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Bitmap bitmap(Object imageView)
	{
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	private static AdItem refreshing(String path, int refreshMillis)
	{
		AdItem item = Ads.image(path);
		item.refreshMillis = refreshMillis;
		return item;
	}

	@Test
	public void showsServedImageAd() throws Exception
	{
		// A 320 x 50 image; the banner view's first child shows it at that size.
		show("image", Ads.image(Ads.png("image", 320, 50)));

		assertEquals(asList("success", "show"), calls.list);
		assertEquals(1, container.getChildCount());
		BannerAdView view = (BannerAdView) container.getChildAt(0);
		Bitmap ad = bitmap(view.getChildAt(0));
		assertEquals(320, ad.getWidth());
		assertEquals(50, ad.getHeight());
	}

	@Test
	public void showsHtmlAndImageTextAds() throws Exception
	{
		AdItem html = new AdItem(AdForm.ADFORM_HTML, new HtmlAdData("<b>Play</b>"));
		html.clickType = AdClickType.ADCLICK_NONE;
		BannerController banner = show("html", html);
		WebView web = (WebView) ((BannerAdView) container.getChildAt(0)).getChildAt(0);
		assertEquals("<b>Play</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Destroying removes the view from the container and reports hide.
		AdViewController.destroy(banner.viewTag);
		assertEquals(0, container.getChildCount());

		AdItem text = new AdItem(AdForm.ADFORM_IMAGE_TEXT, new ImageTextAdData("Title", "Description",
				Ads.png("icon", 40, 40), null, "#0000ff", "#ffff00"));
		text.clickType = AdClickType.ADCLICK_NONE;
		show("text", text);
		BannerAdView view = (BannerAdView) container.getChildAt(0);
		ViewGroup row = (ViewGroup) view.getChildAt(0);
		assertEquals(40, bitmap(row.getChildAt(0)).getWidth());
		TextView title = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		TextView description = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
		assertEquals("Title", title.getText().toString());
		assertEquals("Description", description.getText().toString());
		// The description colour "#ffff00" is applied to its text.
		assertEquals(Color.YELLOW, description.getCurrentTextColor());
		// The hide comes from the destroy between the two ads.
		assertEquals(asList("success", "show", "hide", "success", "show"), calls.list);
	}

	@Test
	public void failingAdIsRetriedThreeTimesThenReportedAndLoadedAgainLater()
	{
		// The image is missing, so the item is rejected; four answers are the first plus three
		// retries, followed by one failure report and no view.
		show("broken", Ads.image("/no/such/image.png"));
		assertEquals(4, Ads.answers());
		assertEquals(asList("failure"), calls.list);
		assertEquals(0, container.getChildCount());

		// After 30 s the whole cycle repeats: four more answers and a second failure exactly 30000
		// ms after the first.
		after(30000);
		assertEquals(8, Ads.answers());
		assertEquals(asList("failure", "failure"), calls.list);
		assertEquals(30000, calls.times.get(1) - calls.times.get(0));
	}

	@Test
	public void refreshReplacesTheViewWithoutHideOrShow() throws Exception
	{
		BannerController banner = show("refresh", Ads.image(Ads.png("first", 320, 50)));
		// The next item is served before the refresh falls due, so the refresh picks it up.
		AdManager.getInstance().serve("refresh", Ads.image(Ads.png("second", 300, 40)));
		after(30000);

		// A refresh reports success only, without hide or show.
		assertEquals(asList("success", "show", "success"), calls.list);
		assertEquals(1, container.getChildCount());
		BannerAdView view = (BannerAdView) container.getChildAt(0);
		// The view keeps the banner's viewTag as its id and gains a child; the new 300-wide image
		// sits at index 0.
		assertEquals(banner.viewTag, view.getId());
		assertEquals(2, view.getChildCount());
		assertEquals(300, bitmap(view.getChildAt(0)).getWidth());
	}

	@Test
	public void refreshIntervalIsTheItemsWithin20To120SecondsElse30() throws Exception
	{
		String path = Ads.png("interval", 320, 50);
		show("interval", refreshing(path, 20000));
		// Each pass serves the next item and runs until it is loaded, which the item shown before
		// it times.
		for ( int millis : new int[] { 120000, 120001, 19999, 0, 0 } )
		{
			AdManager.getInstance().serve("interval", refreshing(path, millis));
			int calls = this.calls.list.size();
			// Steps a second at a time until the new item's call arrives.
			while ( this.calls.list.size() == calls )
			{
				after(1000);
			}
		}
		List<Long> gaps = new ArrayList<Long>();
		long loaded = -1;
		// Collects the uptime gap between each success and the one before it.
		for ( int i = 0; i < calls.list.size(); i++ )
		{
			if ( calls.list.get(i).equals("success") )
			{
				if ( loaded >= 0 )
				{
					gaps.add(calls.times.get(i) - loaded);
				}
				loaded = calls.times.get(i);
			}
		}
		// Each gap is set by the item shown before it: 20000 and 120000 fall in range and are
		// kept, while 120001, 19999 and 0 fall outside and give 30000; the last item's own value
		// is never measured.
		assertEquals(asList(20000L, 120000L, 30000L, 30000L, 30000L), gaps);
	}

	@Test
	public void retriesStartAgainAfterASuccess() throws Exception
	{
		BannerController banner = banner("retry");
		AdManager.getInstance().serve("retry", Ads.image("/no/such/image.png"));
		banner.show();
		// The first answer fails; the retry it makes gets a good item.
		AdManager.getInstance().serve("retry", Ads.image(Ads.png("retry", 320, 50)));
		shadowOf(Looper.getMainLooper()).idle();
		// Two answers and no failure report: one failed answer, then the successful retry.
		assertEquals(2, Ads.answers());
		assertEquals(asList("success", "show"), calls.list);

		AdManager.getInstance().serve("retry", Ads.image("/no/such/image.png"));
		after(30000);
		// The refresh fails with a full four answers, so after a success the retry count starts
		// again from zero.
		assertEquals(6, Ads.answers());
		assertEquals(asList("success", "show", "failure"), calls.list);
	}
}
