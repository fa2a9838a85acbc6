/*
 * Drives ad views: a controller requests an ad for its place id, checks the returned item, and
 * hands it to a subclass that shows it as a banner in a container or as an image dialog. Loading
 * goes from loadAd to the ad manager, which calls back onGetAdFinish. That callback retries
 * invalid results a few times, then reschedules itself through the shared Handler, so ads keep
 * refreshing until reset clears the handler. Clicks flow from onClick or the banner through
 * handleClick and performClick into a download, an in-app browser or only tracking, with listener
 * callbacks keyed by viewTag. Impression and click URLs are fetched on a background worker thread
 * fed by a queue, while download progress returns through the download-tag callbacks.
 */
package com.baidu.appx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.appx.core.AdEvents;
import com.baidu.appx.core.AdEvents.AdEventType;
import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.AdPosition;
import com.baidu.appx.core.AdItem.AdType;
import com.baidu.appx.core.AdItem.ImageAdData;
import com.baidu.appx.core.AdItem.ImageTextAdData;
import com.baidu.appx.core.AdItem.TextAdData;
import com.baidu.appx.core.AdManager;
import com.baidu.appx.core.AdConfig;
import com.baidu.appx.app_download.CompleteReceiver;
import com.baidu.appx.app_download.DownloadManager;
import com.baidu.appx.util.ImageUtil;
import com.baidu.appx.util.LogUtil;
import com.baidu.appx.util.NetworkUtils;
import com.baidu.appx.util.StringUtils;
import com.baidu.appx.util.ViewUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Base AdViewController for easier UI ad display.
 * Handles ad loading, event-tracking, click-handling, etc.
 */
public class AdViewController implements View.OnClickListener, AdManager.AdLoader, CompleteReceiver.ExtendListener {  
	
	/**
	 * Refresh intervals are in milliseconds. The default is 30000, and an ad's own interval is
	 * accepted only within 20000..120000. The colors are ARGB ints.
	 */
	private enum AdViewDefaults {
		/**
		 * Fallback delay between refreshes, used when no ad is loaded or the ad's own interval
		 * falls outside the min..max range.
		 */
		NextAdertisementMillisDefault(30 * 1000),
		NextAdertisementMillisMin(20 * 1000),
		NextAdertisementMillisMax(120 * 1000),
		TextColor(Color.WHITE),
		BackgroundColor(Color.BLACK),
		/**
		 * Number of reloads after an invalid ad before onGetAdFinish gives up, resets the counter
		 * and reports failure.
		 */
		MaxRepeatFreshTimes(3);
		
		public int value;
		
		private AdViewDefaults(int value) {
			this.value = value;
		}
	}

	/**
	 * Last issued view tag, shared by all instances; nextViewTag advances it, so tags start at 1.
	 */
	private static int instanceCounter = 0;
	/**
	 * Registry of live controllers by viewTag. Each instance adds itself when constructed, and
	 * only destroy removes entries.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, AdViewController> controllers
	= new HashMap<Integer, AdViewController>(2);
	
	/** view id */
	public final int viewTag = nextViewTag();
	{ controllers.put(viewTag, this); }
	/** ad place id */
	public String placeId;
	/** current activity */
	public Activity activity;
	/** listener */
	public AdViewListener listener;
	
	/**
	 * Last item that passed validation; rendering, refresh intervals, click handling and event
	 * tracking all read it.
	 */
	protected AdItem adItem;
	/**
	 * Expected ad type; validation rejects items whose own type differs. Subclass constructors set
	 * it.
	 */
	protected AdType adType;
	/** already repeated load ad times */
	protected int repeatCount;
	
	/**
	 * Runs delayed refreshes. Setting it to null in reset is what marks the controller as
	 * released.
	 */
	protected Handler handler = new Handler();
	/**
	 * Batches of tracking URLs waiting for the worker thread; created lazily in trackUrls.
	 */
	private Vector<JSONArray> trackingQueue;
	/**
	 * Non-null while the browser broadcast receiver is registered, so registerReceiver registers
	 * it only once.
	 */
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	/**
	 * Current tracking worker, or null when none runs; read and written under the controller's
	 * lock.
	 */
	private Thread trackingThread;
	
	/**
	 * Releases the receiver and the references held by this controller
	 */
	protected void reset() {
		// Unregisters first, because that step needs the activity reference that is cleared just
		// below.
		unregisterReceiver();
		
		this.placeId = null;
		this.activity = null;
		this.listener = null;
		// After this, isReleased is true, so any refresh already posted returns without loading.
		this.handler = null;
		this.adItem = null;
	}
	
	/**
	 * Subclasses override this to request an ad
	 */
	protected void onLoadAd() {
		Assert.assertFalse("should override this method", false);
	}
	
	/**
	 * Subclasses override this to show the loaded ad
	 */
	protected void onAdReady() {
		Assert.assertFalse("should override this method", false);
	}
	
	/**
	 * Load ad for a particular position 
	 */
	protected void loadAd() {
		// Without network no request is made; the controller just tries again after the refresh
		// delay.
		if (isNetworkAvailable()) {
			AdManager.getInstance().load(placeId);
			// Subclasses issue their own request here, passing this controller as the loader so
			// results come back through onGetAdFinish.
			onLoadAd();
		}
		else {
			this.scheduleRefresh();
		}
	}
	
	protected void trackEvent(AdEventType flag) {
		// Without a loaded item there is no ad id to report, so the event is dropped.
		if (null != this.adItem) {
			AdEvents.track(adItem.adId, flag);
		}
	}
	
	protected boolean isReleased() {
		return null == handler;
	}
	
	protected String getLogTag() {
		return "BaiduAdView";
	}
	
	private void openUrl(String url) {
		if (null == activity || StringUtils.isEmpty(url)) {
			
			LogUtil.log(getLogTag() , "failed to open sdk webview");
			return;
		}
		
		if (null != listener) {
			listener.onAdvertisementViewWillStartNewIntent(this.viewTag);
		}
		
		// The receiver must be in place before the browser starts, so that its broadcasts reach
		// this controller.
		registerReceiver();
		
		BDInnerBrowser.start(url, activity, this.viewTag);
	}
	
	private void registerReceiver() {
		if (null != intentFilter || null == activity) {
			return;
		}
		
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The browser sends back the view tag it was started with; the default -1 never
				// matches, since tags are at least 1.
				int tag = intent.getIntExtra(BDInnerBrowser.getTagExtraKey(), -1);
				//only send to the owner :-)
				if (tag == viewTag) {
					trackEvent(AdEventType.OpenWebView);
				}
			}
	    };
	    
	    intentFilter = new IntentFilter();
	    intentFilter.addAction(BrowserView.getWebViewBroadcastActionName());
	    
	    activity.getBaseContext().registerReceiver(receiver, intentFilter);
	}
	
	private void unregisterReceiver() {
		// With the activity already cleared there is no context to unregister from, but the fields
		// are still cleared so registerReceiver can run again.
		if (null != this.activity && this.receiver != null) {
			activity.getBaseContext().unregisterReceiver(receiver);
		}
		this.receiver = null;
		this.intentFilter = null;
	}
	
	/**
	 * Checks whether the item matches the type (if both are given) and carries displayable content.
	 */
	public static boolean isValidItem(AdItem item, AdType type) {
		// The do/while(false) block lets each failed check break out with valid still false; a
		// form other than the four handled ones also leaves it false.
		boolean valid = false;
		
		do {
			if (null == item) {
				break;
			}
			
			// A null type on either side skips this check, so an untyped item passes for any
			// controller.
			if (null != type
				&& null != item.adType 
				&& !type.equals(item.adType)) {
				
				break;
			}
			
			// Download ads need both a package name and a URL, and web-page ads need a URL; other
			// click types have no link requirement.
			if (item.clickType.equals(AdClickType.ADCLICK_DOWNLOAD_APP)) {
				if (StringUtils.isEmpty(item.packageName) || StringUtils.isEmpty(item.url)) {
					break;
				}
			} 
			else if (item.clickType.equals(AdClickType.ADCLICK_WEB_PAGE)){
				if (StringUtils.isEmpty(item.url)) {
					break;
				}
			}
			
			if (item.form.equals(AdForm.ADFORM_HTML)) {
				String html = item.getHtmlAdData().getHtml();
				valid = StringUtils.isNotEmpty(html);
				break;
			}
			if (item.form.equals(AdForm.ADFORM_TEXT)) {
				TextAdData textData = item.getTextAdData();
				valid = StringUtils.isNotEmpty(textData.getDescription()) || StringUtils.isNotEmpty(textData.getTitle()); 
				break;
			}
			else if (item.form.equals(AdForm.ADFORM_IMAGE)) {
				ImageAdData imageData = item.getImageAdData();
				valid = ImageUtil.isValidImage(imageData.getImagePath());
				break;
			}
			else if (item.form.equals(AdForm.ADFORM_IMAGE_TEXT)) {
				ImageTextAdData imageTextData = item.getImageTextAdData();
				// Image-text ads need a valid icon and at least one of title or description.
				valid = ImageUtil.isValidImage(imageTextData.getIconImage()) 
						&& (StringUtils.isNotEmpty(imageTextData.getDescription()) || StringUtils.isNotEmpty(imageTextData.getTitle()));
				break;
			}
		} while (false);
		
		return valid;
	}
	
	protected boolean isValidItem(AdItem item) {
		return isValidItem(item, this.adType);
	}

	@Override
	public void onGetAdFinish(AdItem item) {
		LogUtil.log(getLogTag(), "AdViewController.onGetAdFinish -- ");
		
		boolean ready = this.isValidItem(item);
		// With the limit of 3, failures one to three each trigger another load. The fourth resets
		// the counter to 0, schedules a normal refresh and reports failure. A released controller
		// goes straight to the failure branch.
		if (!ready) {
			++repeatCount;
			if (repeatCount <= AdViewDefaults.MaxRepeatFreshTimes.value && !this.isReleased()) {
				//try to load ad
				this.loadAd();
			}
			else {
				repeatCount = 0;
				this.scheduleRefresh();
				if (null != this.listener) {
					this.listener.onAdvertisementDataDidLoadFailure(this.viewTag);
				}
			}
		}
		else {
			// Stored before scheduling, so nextRefreshMillis can use this item's refresh interval.
			this.adItem = item;
			
			if (null != this.listener) {
				this.listener.onAdvertisementDataDidLoadSuccess(this.viewTag);
			}
			
			//scheduled
			this.scheduleRefresh();
			
			repeatCount = 0;
			// Runs last, after the refresh is scheduled and the counter cleared, and renders
			// adItem.
			this.onAdReady();
		}
	}
	
	protected void trackUrls(JSONArray jsArray) {
		if (null == jsArray || jsArray.length() <= 0) {
			return;
		}
		
		// Double-checked creation, so two threads queuing at once share one queue; Vector's own
		// locking covers the add below.
		if (null == trackingQueue) {
			synchronized (this) {
				if (null == trackingQueue) {
					trackingQueue = new Vector<JSONArray>(2);
				}
			}
		}
		trackingQueue.add(jsArray);
		
		//lock on the controller
		synchronized (this) {
			// Only one worker drains the queue at a time; later batches just wait in the queue for
			// it.
			if (null == trackingThread) {
				trackingThread = new Thread(createTrackingTask());
				trackingThread.start();
			}
		}
	}
	
	private Runnable createTrackingTask() {
		return new Runnable() {
			@Override
			public void run() {
				// One client serves every URL this worker fetches and is shut down when the worker
				// exits.
				HttpClient httpClient = new DefaultHttpClient();
				
				do {
					// Waits for work through at most four 2-second sleeps: sleepTimes goes 2, 1,
					// 0, -1 and the loop breaks at -1, about 8 seconds in total. An interrupt ends
					// the wait early.
					int sleepTimes = 3;
					while (trackingQueue.size() <= 0) {
						try {
							Thread.sleep(2 * 1000l);
						} catch (InterruptedException e) {
							LogUtil.log(e);
							break;
						}
						
						if (--sleepTimes < 0) {
							break;
						}
					}
					 
					// The empty check and the clearing share the lock with trackUrls, so a batch
					// queued meanwhile starts a new worker.
					synchronized (AdViewController.this) {
						if (trackingQueue.size() <= 0) {
							trackingThread = null;
							break;
						}
					}
					 
					 // Batches are sent oldest first, and only the worker removes them.
					 JSONArray array = trackingQueue.firstElement();
					 trackingQueue.removeElement(array);
					 
					 for (int i=0; i < array.length(); ++i) {
						 InputStream is = null;
						 HttpResponse rsp = null;
						 HttpEntity entity = null;
						 
						 try {
							 String url = array.getString(i);
							 // Empty entries are skipped. A bad entry or a failed request is
							 // logged, and the next URL is still tried.
							 if (url.length() > 0) {
								rsp = httpClient.execute(new HttpGet(url));
								entity = (null != rsp) ? rsp.getEntity() : null;
								is = (null != entity) ? entity.getContent() : null;
								
								// The body is read in full and logged, then the entity is consumed
								// and the stream closed.
								String response = LogUtil.readStream(is);
								LogUtil.log(getLogTag()
										, new StringBuilder().append(url)
												.append("  response: \n")
												.append(response)
												.toString());
								
								if (null != entity) {
									try {
										entity.consumeContent();
									}catch(Exception e) {}
								}
								
								if (null != is) {
									is.close();
								}
							 } 
						 } 
						 catch (Exception e) {
							 LogUtil.log(e);
						 } 
					 }
				} while (true);
				
				httpClient.getConnectionManager().shutdown();
				 
				//unlock on the controller
				Thread current = Thread.currentThread();
				synchronized (AdViewController.this)  {
					// Clears the field only if it still points to this thread, so a newer worker
					// started by trackUrls stays recorded.
					if (current == trackingThread) {
						trackingThread = null;
					}
				}
			}
		};
	}
	
	protected void scheduleRefresh() {
		
	      if (!isReleased()) {
		      Runnable runnable = new Runnable() {
			     public void run() {
				     // Checked again when the delay ends, because the controller may have been
				     // released meanwhile.
				     if (isReleased()) {
					    return;
				     }
				     loadAd();
			     }
		      };
		      
		      this.handler.postDelayed(runnable, nextRefreshMillis());
	      }
	}
	
	private long nextRefreshMillis() {
	      // An item asking for 60000 ms gets 60000. One asking for 10000 or 150000 falls outside
	      // 20000..120000 and gets the 30000 default, as does having no item.
	      long millis = AdViewDefaults.NextAdertisementMillisDefault.value;
	      
	      if (null != this.adItem && AdViewDefaults.NextAdertisementMillisMin.value <= this.adItem.refreshMillis
	      		&& this.adItem.refreshMillis <= AdViewDefaults.NextAdertisementMillisMax.value) {
	    	  
	      	millis = this.adItem.refreshMillis;
	      }
	      return millis;
	}
	
	protected void startDownload() {
		trackEvent(AdEventType.DownloadApp);
		// Any failure, including a missing activity, is only logged, and performClick still
		// notifies the listener.
		try {
			DownloadManager.getInstance().startDownload(this.activity.getWindow().getContext()
					, adItem.url, adItem.packageName, this, this.getDownloadTag());
		}
		catch (Exception e) {
			LogUtil.log(e);
		}
	}
	
	/** 
	 * download-tag to recognize download request
	 */
	protected Object getDownloadTag() {
		// The boxed viewTag travels with the download, so isMyTag can pick this controller's
		// events out of the shared download callbacks.
		return this.viewTag;
	}
	
	protected boolean isMyTag(Object downloadTag) {
		boolean matched = false;
		if (Integer.class.isInstance(downloadTag)) {
			Integer i = (Integer)downloadTag;
			matched = i.intValue() == this.viewTag;
		}
		return matched;
	}
	
	protected boolean canCountdown() {
		return false;
	}
	
	protected void handleClick() {
		// The base canCountdown returns false, so the click runs at once. When a subclass returns
		// true, a countdown is shown instead of performing the click here.
		if (!adItem.hasCountdown || !canCountdown()) {
			performClick();
		}
	}
	
	protected void performClick() {
		// Breaks out when no item is loaded, so no tracking, action or callback happens.
		do {
			if (null == adItem) {
				break;
			}
			
			// Click-tracking URLs are queued before the action, so they go out whatever the action
			// does.
			this.trackUrls(adItem.clickTrackUrls);
			
			if (adItem.clickType.equals(AdClickType.ADCLICK_DOWNLOAD_APP)) {
				startDownload();  //download
			}
			else if (adItem.clickType.equals(AdClickType.ADCLICK_WEB_PAGE)) {
				openUrl(adItem.url);
			}
			else {
				LogUtil.log(getLogTag(), "not supported click url"); 
			}
			
			//user-callback
			if (null != this.listener) {
				this.listener.onAdvertisementViewDidClick(this.viewTag);
			}
		} while(false);
	}

	@Override
	public void onClick(View v) {
		// The click event is tracked before handleClick, even when a countdown holds the action
		// back.
		this.trackEvent(AdEventType.AdClick);
		
		handleClick();
	}
	
	public static boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable();
	}
	
	private static int nextViewTag() {
		// Wraps back to 1 if the counter overflows past Integer.MAX_VALUE, so tags stay positive.
		instanceCounter++;
		if (instanceCounter <= 0) {
			instanceCounter = 1;
		}
		return instanceCounter;
	}
	
	public static int getMaxRepeatTimes() {
		return AdViewDefaults.MaxRepeatFreshTimes.value;
	}
	
	public static void destroy(int viewTag) {
		// Removes the controller from the registry. A banner also has its view removed and its
		// references released.
		Integer key = Integer.valueOf(viewTag);
		AdViewController ctrl = controllers.get(key);
		if (null != ctrl) {
			controllers.remove(key);
		}
		if (BannerController.class.isInstance(ctrl)) {
			((BannerController)ctrl).release();
		}
	}
	
	@Override
	public void onDownloadFinished(Object extendObj) {
		// Download callbacks are shared, so each controller reacts only to downloads tagged with
		// its own viewTag.
		if (isMyTag(extendObj)) {
			this.trackEvent(AdEventType.DownloadFinish);
			if (null != this.listener) {
				this.listener.onAdvertisementViewWillStartNewIntent(this.viewTag);
			}
		}
	}
	
	@Override
	public void onAppInstalled(Object extendObj) {
		if (isMyTag(extendObj)) {
			this.trackEvent(AdEventType.InstallApp);
		}
	}
	
	@Override
	public void onAppOpened(Object extendObj) {
		if (isMyTag(extendObj)) {
			this.trackEvent(AdEventType.OpenApp);
		}
	}
	
	/** callback of value {@link #viewTag} */
	public interface AdViewListener {
		void onAdvertisementDataDidLoadSuccess(int viewTag);
		void onAdvertisementDataDidLoadFailure(int viewTag);
		void onAdvertisementViewWillStartNewIntent(int viewTag);
		void onAdvertisementViewDidShow(int viewTag);
		void onAdvertisementViewDidHide(int viewTag);
		void onAdvertisementViewDidClick(int viewTag);
	}// end of interface AdViewListener
	
	/**
	 * Shows ads as a banner at the top of container. show must run after container is set and
	 * before any load, because it computes the bounds that onLoadAd uses.
	 */
	public static class BannerController extends AdViewController implements BannerAdView.Listener {
		
		/*public*/
		public RelativeLayout container;
		/**
		 * When true the banner matches the container's width; otherwise it wraps its content.
		 */
		public boolean fullWidth;
		
		/*protected*/
		protected BannerAdView bannerView;
		
		/*private*/
		private Rect bounds;
		/** suppresses show/hide callbacks while the banner view is being replaced */
		private boolean suppressCallbacks = false;
		
		
		public BannerController() {
			this.adType = AdType.ADTYPE_HOR;
		}
		
		public void show() {
			
			bounds = BannerAdView.computeBounds(this.container, this.fullWidth);
			this.loadAd();
		}
		
		public void release() {
			if (null != container && null != bannerView && null != bannerView.getParent()) {
				container.removeView(bannerView);
			}
			bannerView = null;
			
			this.reset();
		}
		
		@Override
		protected void onLoadAd() {
			// Passes the right and bottom edges of the computed bounds, with a from-top position;
			// bounds stays null unless show ran first.
			AdManager.getInstance().load(placeId, bounds.right, bounds.bottom, AdPosition.ADPOS_FROM_UP, adType, this);
		}
		
		@Override
		protected boolean isReleased() {
			// An inactive banner view also counts as released, which stops further refreshes.
			return super.isReleased() || (null != bannerView && !bannerView.isActive);
		}
		
		@Override
		protected void onAdReady() {
			// The view is created once and reused. On later refreshes it is reset and removed, and
			// suppressCallbacks keeps the listener from hearing hide and show for that swap.
			if (null == bannerView) {
				bannerView = new BannerAdView(container.getContext());
				bannerView.setOnClickListener(this);
				bannerView.listener = this;
			}
			else {
				suppressCallbacks = true;
				
				bannerView.reset();
				container.removeView(bannerView);
			}
			
			if (this.adItem.form.equals(AdForm.ADFORM_HTML)) {
				String stringHtml = adItem.getHtmlAdData().getHtml();
				bannerView.setHtml(stringHtml);
				bannerView.setBackgroundColor(Color.TRANSPARENT);
			}
			else if (this.adItem.form.equals(AdForm.ADFORM_IMAGE)) {
				ImageAdData adImgData = this.adItem.getImageAdData();
				String path = adImgData.getImagePath();
				
				View imgview = ViewUtils.loadImage(path, container.getContext(), this);
				ViewUtils.setScaleType(imgview, ImageView.ScaleType.FIT_CENTER);
				
				bannerView.setAdView(imgview);
				bannerView.setBackgroundColor(Color.TRANSPARENT);
			}
			else {
				// Any form other than HTML or image is built as image-text: background, icon,
				// title, description and the configured button image.
				ImageTextAdData adImgTxtData = this.adItem.getImageTextAdData();
				
				Context context = container.getContext();
				
				//background
				View imgvBackground = ViewUtils.loadImage(adImgTxtData.getBackgroundImage(), context, this);
				ViewUtils.setScaleType(imgvBackground, ImageView.ScaleType.FIT_CENTER);
				
				//icon
				View imgvIcon = ViewUtils.loadImage(adImgTxtData.getIconImage(), context, this);
				ViewUtils.setScaleType(imgvIcon, ImageView.ScaleType.CENTER_INSIDE);
				
				//button-image
				View imgvBtn = ViewUtils.loadImage(AdConfig.getInstance().getButtonImage(), context, this);
				ViewUtils.setScaleType(imgvBtn, ImageView.ScaleType.CENTER_INSIDE);
				
				bannerView.setBackgroundView(imgvBackground);
				bannerView.setImageTextContent(imgvIcon
						, adImgTxtData.getTitle() /*bold text*/
						, adImgTxtData.getDescription()
						, imgvBtn /*button-image*/
						, BannerController.this /*listener*/);
				
				//color
				String strBgClr = adImgTxtData.getBackgroundColor();
				String strTextClr = adImgTxtData.getTextColor();
				
				// Colors come from the ad as strings; unparsable ones fall back to a black
				// background and white text.
				bannerView.setBackgroundColor(ViewUtils.parseColorOrDefault(strBgClr, AdViewDefaults.BackgroundColor.value));
				bannerView.setTextColor(ViewUtils.parseColorOrDefault(strTextClr, AdViewDefaults.TextColor.value));
			}
			
			//logo 
			String path = AdConfig.getInstance().getLogoImage();
			View logoView = ViewUtils.loadImage(path, container.getContext(), this);
			bannerView.setLogoView(logoView);
			
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					this.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
							: ViewGroup.LayoutParams.WRAP_CONTENT
							, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pinned to the top of the container and centered horizontally.
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			
			container.addView(bannerView, layout);
			
			bannerView.attach(container, this.adItem.bannerHeight);
			// The id is set to viewTag, so the view can be found by it.
			bannerView.setId(this.viewTag);
			
			// Callbacks resume only after the new view is attached.
			suppressCallbacks = false;
		}// end:: onAdReady
		
		@Override
		protected boolean canCountdown() {
			String btnImgName = null;
			boolean shouldCountdown = false;
			
			// Download ads show a running countdown and web-page ads show the button without one.
			// Other click types return false, so handleClick performs the click at once.
			if (adItem.clickType.equals(AdClickType.ADCLICK_DOWNLOAD_APP)) {
				btnImgName = "appx_continue_downloading";
				shouldCountdown = true;
			}
			else if (adItem.clickType.equals(AdClickType.ADCLICK_WEB_PAGE)) {
				btnImgName = "appx_continue_visit";
			}
			else {
				return false;
			}
			
			bannerView.showCountdown(btnImgName, shouldCountdown);
			
			return true;
		}

		@Override
		public void onAttachedChanged(boolean isAttached) {
			
			if (isAttached) {
				// Show tracking goes out on every attach, including refresh swaps; only the
				// listener callbacks are suppressed.
				this.trackUrls(adItem.showTrackUrls);
				this.trackEvent(AdEventType.AdShowSuccessful);
				
				if (!suppressCallbacks && null != listener) {
					listener.onAdvertisementViewDidShow(this.viewTag);
				}
			}
			else {
				if (!suppressCallbacks && null != listener) {
					listener.onAdvertisementViewDidHide(this.viewTag);
				}
			}
		}// end:: onAttachedChanged

		@Override
		public void onBannerClick() {
			performClick();
		}
	}// end:: inner class BannerController
	
	public static class DialogController extends AdViewController 
			implements AdDialog.AdDialogListener {
		
		private AdDialog dialog;
		
		public DialogController() {
			this.adType = AdDialog.getAdType();
		}
		
		@Override
		protected void onLoadAd() {
			// Needs activity set before loading, because the request uses its window context.
			AdDialog.loadAd(this.placeId, this.activity.getWindow().getContext(), this);
		}
		
		@Override
		protected void onAdReady() {
			boolean needShow = false;
			// The dialog is created and shown once. Later refreshes only replace its image view
			// and skip the show callback.
			if (null == dialog ) {
				needShow = true;
				
				dialog = new AdDialog(activity, this);
			}
			
			// Dialog ads are rendered as images whatever their form.
			String path = this.adItem.getImageAdData().getImagePath();
			View imgv = ViewUtils.loadImage(path, activity, this);
			ViewUtils.setScaleType(imgv, ImageView.ScaleType.FIT_CENTER);
			
			dialog.setAdView(imgv);
			
			if (null != imgv) {
				// The image forwards clicks to onClick, which tracks the click and runs
				// handleClick.
				imgv.setOnClickListener(this);
			}
			
			// Show tracking runs on every refresh, not only on the first display.
			this.trackUrls(adItem.showTrackUrls);
			this.trackEvent(AdEventType.AdShowSuccessful);
			
			//show ad-dialog
			if (needShow) {
				dialog.show();
				
				if (null != listener) {
					listener.onAdvertisementViewDidShow(this.viewTag);
				}
			}
			
		}// end:: onAdReady
		
		@Override
		protected boolean isReleased() {
			return super.isReleased() || null == this.dialog || isValidItem(this.adItem);
		}

		@Override
		public void onConfirm() {
			this.closeDialog();
		}
		
		@Override
		public void onCancel() {
			this.closeDialog();
		}
		
		private void closeDialog() {
			// Kept in a local variable because reset below clears the field, and the hide callback
			// must still reach the listener.
			AdViewListener listener = this.listener;
			
			this.trackEvent(AdEventType.AdDialogClose);
			AdViewController.destroy(this.viewTag);
			
			this.dialog = null;
			this.reset();
			
			if (null != listener) {
				listener.onAdvertisementViewDidHide(this.viewTag);
			}
		}
		
		public void loadItem(AdItem adItemParam) {
			// Uses the given item as is, with no validation or network load, and renders it right
			// away.
			this.adItem = adItemParam;
			this.onAdReady();
		}
		
	}// end:: inner class DialogController
	
}
