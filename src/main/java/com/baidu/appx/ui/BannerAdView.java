package com.baidu.appx.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.util.ViewUtils;

/**
 * The banner. Its content is an html page, an ad view, or icon, title, description and button over
 * a background view; the logo lies on top, and the continue image above all while a click waits.
 * Attaching to and detaching from the window are reported to the listener at once; a banner off
 * the window is not active.
 */
public class BannerAdView extends RelativeLayout {
	
	/** Standard banner size in dip: the request size when not full width, and the height when the item gives none. */
	private static final int BANNER_WIDTH_DIP = 320;
	private static final int BANNER_HEIGHT_DIP = 50;
	/** seconds counted down on the continue image before a download starts */
	private static final int COUNTDOWN_SECONDS = 3;
	
	public interface Listener {
		void onAttachedChanged(boolean isAttached);
		/** the continue image was tapped or its countdown ended */
		void onBannerClick();
	}
	
	/** false while the banner is off the window */
	public boolean isActive = true;
	public Listener listener;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView titleView;
	private TextView descriptionView;
	private RelativeLayout continueView;
	private TextView countdownView;
	private int secondsLeft;
	
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (secondsLeft <= 0) {
				endCountdown();
				return;
			}
			countdownView.setText(String.valueOf(secondsLeft));
			--secondsLeft;
			handler.postDelayed(this, 1000);
		}
	};
	
	public BannerAdView(Context context) {
		super(context);
	}
	
	/**
	 * The size to request, in px, as right and bottom: the container's width (the screen's before
	 * layout), at most the standard width unless fullWidth, and the standard height.
	 */
	public static Rect computeBounds(RelativeLayout container, boolean fullWidth) {
		Context context = container.getContext();
		int width = container.getWidth();
		if (width <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
		if (!fullWidth) {
			width = Math.min(width, Math.round(ViewUtils.dipToPx(BANNER_WIDTH_DIP, context)));
		}
		return new Rect(0, 0, width, Math.round(ViewUtils.dipToPx(BANNER_HEIGHT_DIP, context)));
	}
	
	/**
	 * Called once the banner is in the container: gives it the item's height in px, or the
	 * standard height when that is 0.
	 */
	public void attach(RelativeLayout container, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (height > 0) ? height : Math.round(ViewUtils.dipToPx(BANNER_HEIGHT_DIP, container.getContext()));
		setLayoutParams(params);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isActive = true;
		if (null != listener) {
			listener.onAttachedChanged(true);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tick);
		isActive = false;
		if (null != listener) {
			listener.onAttachedChanged(false);
		}
	}
	
	/**
	 * Removes the content and stops a countdown, before the next ad is set.
	 */
	public void reset() {
		handler.removeCallbacks(tick);
		removeAllViews();
		titleView = null;
		descriptionView = null;
		continueView = null;
		countdownView = null;
	}
	
	public void setHtml(String html) {
		WebView webView = new WebView(getContext());
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		addFilling(webView);
	}
	
	public void setAdView(View adView) {
		addFilling(adView);
	}
	
	public void setBackgroundView(View backgroundView) {
		addFilling(backgroundView);
	}
	
	/**
	 * One row: icon, then bold title over description, then the button, which reports its taps to
	 * the given listener. Views may be null.
	 */
	public void setImageTextContent(View icon, String title, String description, View button
			, View.OnClickListener buttonListener) {
		Context context = getContext();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		
		if (null != icon) {
			row.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText(title);
		texts.addView(titleView);
		descriptionView = new TextView(context);
		descriptionView.setText(description);
		texts.addView(descriptionView);
		row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		if (null != button) {
			button.setOnClickListener(buttonListener);
			row.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		
		addFilling(row);
	}
	
	public void setTextColor(int color) {
		if (null != titleView) {
			titleView.setTextColor(color);
			descriptionView.setTextColor(color);
		}
	}
	
	/** in the bottom right corner; null shows none */
	public void setLogoView(View logoView) {
		if (null != logoView) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			addView(logoView, params);
		}
	}
	
	/**
	 * Covers the banner with the named continue image (a bundled image). Tapping it, or the end of
	 * the countdown when there is one, removes it and calls listener.onBannerClick().
	 */
	public void showCountdown(String buttonImageName, boolean countdown) {
		Context context = getContext();
		handler.removeCallbacks(tick);
		if (null != continueView) {
			removeView(continueView);
		}
		
		continueView = new RelativeLayout(context);
		continueView.setBackgroundColor(0x80000000);
		continueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				endCountdown();
			}
		});
		
		View image = ViewUtils.loadImage(buttonImageName, context, this);
		if (null != image) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			continueView.addView(image, params);
		}
		
		countdownView = null;
		if (countdown) {
			countdownView = new TextView(context);
			countdownView.setTextColor(Color.WHITE);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(CENTER_VERTICAL);
			continueView.addView(countdownView, params);
			
			secondsLeft = COUNTDOWN_SECONDS;
			tick.run();
		}
		
		addFilling(continueView);
	}
	
	private void endCountdown() {
		handler.removeCallbacks(tick);
		removeView(continueView);
		continueView = null;
		countdownView = null;
		if (null != listener) {
			listener.onBannerClick();
		}
	}
	
	private void addFilling(View view) {
		if (null != view) {
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
