/*
 * Each test serves an AdItem to AdManager under a place id derived from its adId, shows a
 * BannerController in the activity's content, taps it through the window, and then checks four
 * things: events logged under "AdEvents", listener calls, started intents, and paths requested
 * from a loopback HTTP server. The main looper moves only when idle is called, so countdowns pass
 * in virtual time. Click tracking and downloads reach the server from other threads, so their
 * results are polled with waitFor in real time. setUp must run before url() is used, because the
 * server's port is only known once it is bound.
 */
package com.baidu.appx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.ImageTextAdData;
import com.baidu.appx.core.AdManager;
import com.baidu.appx.ui.AdViewController.AdViewListener;
import com.baidu.appx.ui.AdViewController.BannerController;
import com.baidu.appx.util.AppContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * What a tap on a banner does, as the library's caller sets the banner up: the countdown or continue
 * button, the in-app browser, the download through the download service, and the click-tracking
 * URLs, all against a loopback server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
	
	/**
	 * Used as every item's packageName, as the package installed in the download test, and as the
	 * cached apk's file name.
	 */
	private static final String PACKAGE = "com.example.advertised";
	
	/**
	 * Bound to port 0 in setUp, so each test gets a free port; url() reads the port back.
	 */
	private HttpServer server;
	/**
	 * Synchronized because the server's handler adds paths on the server's own thread while the
	 * test thread reads them.
	 */
	private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	private Activity activity;
	private RelativeLayout container;
	/** listener calls, as "<call> <viewTag>" */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Every controller shown through show(), so that tearDown can destroy each one by its viewTag.
	 */
	private final List<BannerController> banners = new ArrayList<BannerController>();
	
	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; a backlog of 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every request records its path and gets 200 with "body of <path>", for example "body of
		// /app.apk"; the tracking log check and the downloaded file check compare against that
		// text.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.add(path);
			byte[] body = ("body of " + path).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		
		// setup() carries the activity through create, start and resume to visible, so touches
		// dispatched through its window reach the banner.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new RelativeLayout(activity);
		activity.setContentView(container);
		// The library reads its context through AppContext, so it has to point at this activity
		// before any banner is shown.
		AppContext.setContext(activity);
	}
	
	@After
	public void tearDown() {
		for (BannerController b : banners) {
			// Destroying by viewTag drops what a banner registered, such as its browser receiver,
			// so nothing carries into the next test.
			AdViewController.destroy(b.viewTag);
		}
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}
	
	@Test
	public void aTapOnADownloadAdCountsDownThenClicksThrough() {
		BannerController b = show(item("d1", AdClickType.ADCLICK_DOWNLOAD_APP, url("/app.apk"), true, url("/click-d1")));
		
		// The tap logs AdClick at once and shows the countdown starting at 3.
		tap(b.bannerView);
		assertTrue(events().contains("AdClick d1"));
		assertTrue(texts(b.bannerView).contains("3"));
		
		// Two seconds of looper time take the countdown from 3 to 1; the download and the click
		// callback are still held back.
		idle(2000);
		assertTrue(texts(b.bannerView).contains("1"));
		assertFalse(events().contains("DownloadApp d1"));
		assertFalse(calls.contains("click " + b.viewTag));
		
		// At 3000 ms the countdown ends, and only then does the download start and the click
		// callback come.
		idle(1000);
		assertFalse(texts(b.bannerView).contains("1"));
		assertTrue(events().contains("DownloadApp d1"));
		assertTrue(calls.contains("click " + b.viewTag));
		// The tracking fetch and the download run off the main thread, so they are polled rather
		// than asserted right away.
		waitFor(() -> hits.contains("/click-d1") && events().contains("DownloadFinish d1"));
	}
	
	@Test
	public void aPageAdWaitsForItsContinueButtonOtherAdsClickAtOnce() {
		// a page ad with a countdown shows the continue button and waits for it
		BannerController page = show(item("w1", AdClickType.ADCLICK_WEB_PAGE, url("/page"), true));
		// The first tap adds exactly one child, the continue button, and the second tap removes it
		// again.
		int children = page.bannerView.getChildCount();
		tap(page.bannerView);
		assertEquals(children + 1, page.bannerView.getChildCount());
		// Even after five seconds of looper time nothing is started or reported, because the page
		// ad waits for its button.
		idle(5000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(calls.contains("click " + page.viewTag));
		
		// The second tap at the same spot hits the continue button, which removes it, opens the
		// page and reports the click.
		tap(page.bannerView);
		assertEquals(children, page.bannerView.getChildCount());
		// getNextStartedActivity takes the intent off the queue, so later checks see only newer
		// starts.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(calls.contains("click " + page.viewTag));
		
		// without a countdown the page opens at once
		BannerController now = show(item("w2", AdClickType.ADCLICK_WEB_PAGE, url("/page2"), false));
		tap(now.bannerView);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(calls.contains("click " + now.viewTag));
		
		// a click type the library does not handle is tracked and reported, and opens nothing
		BannerController other = show(item("n1", AdClickType.ADCLICK_NONE, null, true, url("/click-n1")));
		tap(other.bannerView);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(events().contains("DownloadApp n1"));
		assertTrue(calls.contains("click " + other.viewTag));
		waitFor(() -> hits.contains("/click-n1"));
	}
	
	@Test
	public void thePageOpensInTheInAppBrowserAndOnlyItsControllerTracksIt() {
		// the banners lie on each other, so each is tapped while on top
		BannerController a = show(item("pa", AdClickType.ADCLICK_WEB_PAGE, url("/a"), false));
		tap(a.bannerView);
		// Taken before b is tapped, so this is a's intent and not b's.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// b is added to the same RelativeLayout after a and so lies on top; tapping its middle
		// hits b.
		BannerController b = show(item("pb", AdClickType.ADCLICK_WEB_PAGE, url("/b"), false));
		tap(b.bannerView);
		assertEquals(BDInnerBrowser.class.getName(), intent.getComponent().getClassName());
		// The page URL and the controller's viewTag travel as intent extras to the in-app browser.
		assertEquals(url("/a"), intent.getStringExtra("BaiduWebUrl"));
		assertEquals(a.viewTag, intent.getIntExtra(BDInnerBrowser.getTagExtraKey(), 0));
		assertTrue(calls.indexOf("intent " + a.viewTag) >= 0);
		// The intent callback comes before the click callback.
		assertTrue(calls.indexOf("intent " + a.viewTag) < calls.indexOf("click " + a.viewTag));
		
		// The browser activity is built from a's intent; its content's first child holds the
		// WebView as its own first child.
		Activity browser = Robolectric.buildActivity(BDInnerBrowser.class, intent).setup().get();
		ViewGroup content = browser.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(url("/a"), shadowOf(web).getLastLoadedUrl());
		// Running the looper lets the browser's report arrive; OpenWebView is logged for pa, whose
		// viewTag the browser carries, and not for pb.
		idle(0);
		assertTrue(events().contains("OpenWebView pa"));
		assertFalse(events().contains("OpenWebView pb"));
	}
	
	@Test
	public void theBrowserReceiverIsRegisteredOnceAndDroppedWithItsBanner() {
		BannerController a = show(item("ra", AdClickType.ADCLICK_WEB_PAGE, url("/a"), false));
		tap(a.bannerView);
		// Two taps leave exactly one receiver for the browser's broadcast action, and destroy
		// removes it.
		tap(a.bannerView);
		assertEquals(1, browserReceivers());
		
		AdViewController.destroy(a.viewTag);
		assertEquals(0, browserReceivers());
	}
	
	@Test
	public void aDownloadAdFetchesTheFileAndTracksInstallAndOpen() throws Exception {
		Application app = activity.getApplication();
		PackageInfo advertised = new PackageInfo();
		advertised.packageName = PACKAGE;
		// The advertised package is installed with a launcher activity, so that after the install
		// broadcast the library has a main activity to start.
		shadowOf(app.getPackageManager()).installPackage(advertised);
		ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The download is expected in the app's cache dir, named after the package.
		File apk = new File(app.getCacheDir(), PACKAGE + ".apk");
		
		BannerController b = show(item("dl", AdClickType.ADCLICK_DOWNLOAD_APP, url("/app.apk"), false));
		tap(b.bannerView);
		assertTrue(events().contains("DownloadApp dl"));
		waitFor(() -> events().contains("DownloadFinish dl"));
		// The file holds exactly what the server sent for /app.apk.
		assertEquals("body of /app.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertTrue(calls.contains("intent " + b.viewTag));
		
		// An install broadcast for another package is ignored.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.unrelated")));
		idle(0);
		assertFalse(events().contains("InstallApp dl"));
		
		// A broadcast for the advertised package logs InstallApp, starts its launcher activity
		// from the application, and logs OpenApp.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
		idle(0);
		assertTrue(events().contains("InstallApp dl"));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(events().contains("OpenApp dl"));
	}
	
	@Test
	public void downloadReportsCountOnlyForTheControllersOwnTag() {
		BannerController mine = show(item("mine", AdClickType.ADCLICK_DOWNLOAD_APP, url("/app.apk"), false));
		BannerController other = show(item("other", AdClickType.ADCLICK_DOWNLOAD_APP, url("/app.apk"), false));
		
		int before = events().size();
		// Callbacks with another controller's tag log nothing; its own tag passed as a String to
		// onAppOpened logs nothing either.
		other.onDownloadFinished(mine.viewTag);
		other.onAppInstalled(mine.viewTag);
		other.onAppOpened(String.valueOf(other.viewTag));
		assertEquals(before, events().size());
		
		// With its own int tag each callback logs one event, in call order.
		other.onDownloadFinished(other.viewTag);
		other.onAppInstalled(other.viewTag);
		other.onAppOpened(other.viewTag);
		assertEquals(Arrays.asList("DownloadFinish other", "InstallApp other", "OpenApp other")
				, events().subList(before, events().size()));
	}
	
	@Test
	public void clickTrackingFetchesEachUrlSkipsEmptyAndFailingOnesThenEnds() throws Exception {
		int closedPort;
		// Binding a socket and closing it again yields a loopback port with nothing listening, so
		// the third tracking URL fails to connect.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		// Four tracking URLs: /t1 succeeds, the empty one is skipped, the closed port fails, and
		// /t3 succeeds.
		BannerController b = show(item("t", AdClickType.ADCLICK_NONE, null, false
				, url("/t1"), "", "http://127.0.0.1:" + closedPort + "/t2", url("/t3")));
		
		tap(b.bannerView);
		waitFor(() -> hits.size() >= 2);
		// Only /t1 and /t3 reach the server, in order; the failed fetch does not stop the batch
		// and logs one exception under "appx".
		assertEquals(Arrays.asList("/t1", "/t3"), hits);
		assertEquals(1, failures());
		// Each successful fetch is logged under "BaiduAdView" as the URL, two spaces, "response:
		// ", a newline, then the body.
		assertTrue(logs("BaiduAdView").contains(url("/t1") + "  response: \nbody of /t1"));
		
		// a batch queued while the thread waits is fetched by that same thread
		Thread thread = trackingThread(b);
		// Tapping again while the thread is still alive queues a second batch onto the same
		// thread.
		tap(b.bannerView);
		assertSame(thread, trackingThread(b));
		waitFor(() -> hits.size() >= 4);
		assertEquals(Arrays.asList("/t1", "/t3", "/t1", "/t3"), hits);
		
		// The thread exits by itself after the batch; the join waits up to 15 s for that, after
		// which the controller's field reads null.
		thread.join(15000);
		assertFalse(thread.isAlive());
		assertNull(trackingThread(b));
		// The closed port failed once in each batch.
		assertEquals(2, failures());
	}
	
	private BannerController show(AdItem item) {
		// Gives each ad its own place id, so banners shown in one test are served separately.
		String placeId = "click-" + item.adId;
		AdManager.getInstance().serve(placeId, item);
		BannerController b = new BannerController();
		b.placeId = placeId;
		b.activity = activity;
		b.container = container;
		b.listener = listener;
		b.fullWidth = true;
		b.show();
		// Running the looper lets the served item load, so bannerView exists when this returns.
		idle(0);
		banners.add(b);
		assertNotNull(b.bannerView);
		return b;
	}
	
	/** a finger down and up on the middle of the view, through the window */
	private static void tap(View view) {
		// Running the looper for 50 ms first lets layout posted on it finish before the view's
		// position is read.
		idle(50);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates of the centre, for example a 320 x 50 view at (0, 100) gives (160,
		// 125).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatching from the root view hit-tests the event like a real touch, so it reaches
		// whichever view lies on top at that point.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}
	
	/**
	 * A text ad for PACKAGE; with no click URLs the tracking array is empty.
	 */
	private static AdItem item(String adId, AdClickType clickType, String url, boolean countdown, String... clickUrls) {
		AdItem item = new AdItem(AdForm.ADFORM_TEXT, new ImageTextAdData("Title", "Description", null, null, null, null));
		item.adId = adId;
		item.clickType = clickType;
		item.url = url;
		item.packageName = PACKAGE;
		item.hasCountdown = countdown;
		item.clickTrackUrls = new JSONArray(Arrays.asList(clickUrls));
		return item;
	}
	
	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
	
	private static void idle(long millis) {
		// Advances the main looper's clock by millis and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
	
	/** runs the main looper until the condition holds, for at most 10 s */
	private static void waitFor(BooleanSupplier condition) {
		// Uses wall-clock time because the awaited work runs on other threads; each pass also runs
		// main-looper tasks those threads posted, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
	
	/** tracked events, as "<type> <adId>" */
	private static List<String> events() {
		return logs("AdEvents");
	}
	
	/** exceptions logged by the library */
	private static int failures() {
		int count = 0;
		for (LogItem item : ShadowLog.getLogsForTag("appx")) {
			// Counts only the entries that carry a throwable.
			count += (null != item.throwable) ? 1 : 0;
		}
		return count;
	}
	
	/**
	 * Depth-first, so the texts come in view order, nested groups included.
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); ++i) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				texts.add(((TextView) child).getText().toString());
			}
			else if (child instanceof ViewGroup) {
				texts.addAll(texts((ViewGroup) child));
			}
		}
		return texts;
	}
	
	private int browserReceivers() {
		int count = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			// Counts only receivers whose filter has the browser's broadcast action.
			count += w.intentFilter.hasAction(BrowserView.getWebViewBroadcastActionName()) ? 1 : 0;
		}
		return count;
	}
	
	private static Thread trackingThread(AdViewController controller) throws Exception {
		// The field is private, so it is read by reflection; it is null when no tracking thread is
		// set.
		Field field = AdViewController.class.getDeclaredField("trackingThread");
		field.setAccessible(true);
		return (Thread) field.get(controller);
	}
	
	private final AdViewListener listener = new AdViewListener() {
		public void onAdvertisementDataDidLoadSuccess(int viewTag) {
			calls.add("loaded " + viewTag);
		}
		public void onAdvertisementDataDidLoadFailure(int viewTag) {
			calls.add("failed " + viewTag);
		}
		public void onAdvertisementViewWillStartNewIntent(int viewTag) {
			calls.add("intent " + viewTag);
		}
		public void onAdvertisementViewDidShow(int viewTag) {
			calls.add("show " + viewTag);
		}
		public void onAdvertisementViewDidHide(int viewTag) {
			calls.add("hide " + viewTag);
		}
		public void onAdvertisementViewDidClick(int viewTag) {
			calls.add("click " + viewTag);
		}
	};
}
