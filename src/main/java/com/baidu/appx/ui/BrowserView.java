package com.baidu.appx.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The in-app browser's content: a WebView on the ad's url. When it opens the url it sends the
 * broadcast getWebViewBroadcastActionName() with the controller's tag, which AdViewController
 * tracks as OpenWebView.
 */
public class BrowserView extends FrameLayout {
	
	public BrowserView(Context context, String url, int tag) {
		super(context);
		
		WebView webView = new WebView(context);
		// Links open in this view, not in another browser.
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		if (null != url) {
			webView.loadUrl(url);
			
			Intent intent = new Intent(getWebViewBroadcastActionName());
			intent.setPackage(context.getPackageName());
			intent.putExtra(BDInnerBrowser.getTagExtraKey(), tag);
			context.sendBroadcast(intent);
		}
	}
	
	public static String getWebViewBroadcastActionName() {
		return "com.baidu.appx.ui.BrowserView.OPENED";
	}
}
