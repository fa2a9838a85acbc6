package com.baidu.appx.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Loads the images bundled with the library: PNG files on the class path under com/baidu/appx/res/,
 * found by name without the extension.
 */
public class ImageLoader {
	
	/**
	 * The bundled images are drawn at 160 dpi (1 px per dip) and scaled to the screen's density.
	 * Returns null when no image has that name. The token only identifies the caller; nothing is
	 * fetched later, so it is not called back.
	 */
	public static Bitmap loadBitmap(String jarImageName, Object token, Resources res) {
		InputStream in = ImageLoader.class.getResourceAsStream("/com/baidu/appx/res/" + jarImageName + ".png");
		if (null == in) {
			LogUtil.log("ImageLoader", "no bundled image " + jarImageName);
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			options.inTargetDensity = res.getDisplayMetrics().densityDpi;
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			ImageUtil.closeStream(in);
		}
	}
}
