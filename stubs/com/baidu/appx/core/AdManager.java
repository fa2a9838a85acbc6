// Stand-in for the ad service's manager: it fetches nothing. Its caller (a test or an example) hands it
// the item for a placement with serve(placeId, item); every request for that placement is then answered
// on the main thread with that item, or with null when none was handed.
package com.baidu.appx.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
	
	public interface AdLoader {
		void onGetAdFinish(AdItem item);
	}
	
	private static AdManager instance;
	
	private final Map<String, AdItem> items = new HashMap<String, AdItem>();
	
	public static synchronized AdManager getInstance() {
		if (null == instance) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/** Stand-in only: the item that answers the later requests for placeId; null takes it back. */
	public void serve(String placeId, AdItem item) {
		items.put(placeId, item);
	}
	
	/** The service warms the placement here; the stand-in has nothing to fetch. */
	public void load(String placeId) {
	}
	
	public void load(String placeId, int width, int height, AdItem.AdPosition position, AdItem.AdType type, AdLoader loader) {
		requestAd(placeId, width, height, position, type, loader);
	}
	
	/** The service drops the ad it holds for placeId; the stand-in holds none (served items stay). */
	public void clear(String placeId) {
	}
	
	public void requestAd(String placeId, int width, int height, AdItem.AdPosition position, AdItem.AdType type, final AdLoader loader) {
		final AdItem item = items.get(placeId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loader.onGetAdFinish(item);
			}
		});
	}
}
