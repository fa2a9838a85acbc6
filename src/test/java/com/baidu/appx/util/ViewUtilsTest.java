/*
 * Exercises ViewUtils under Robolectric with a shadow for Movie that copies the bytes it is handed
 * and returns null, so a test can see what reached the decoder. loadImage is given a PNG file, GIF
 * files with and without a .gif name, a bundled image name, and inputs that should yield no view.
 * setScaleType is checked on an ImageView and on GifView's scale mode. bitmapToDrawable gets a
 * bitmap with a hand-built nine-patch chunk. Unit conversion and colour parsing are checked on an
 * xhdpi screen. setUp resets the recorded bytes between tests.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.baidu.appx.widget.GifView;
import com.baidu.appx.widget.GifView.GifScaleType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * ViewUtils as the banner and dialog call it (a context and the controller as listener), with the
 * helpers it rests on: GifView, ImageLoader and NinePatchUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewUtilsTest.RecordingMovie.class)
public class ViewUtilsTest {
	
	/** The host has no GIF decoder behind Movie; this one keeps the bytes it is given. */
	@Implements(Movie.class)
	public static class RecordingMovie {
		/**
		 * Reset in setUp and before each GIF in the loop, so null means the decoder was not
		 * reached.
		 */
		static byte[] decoded;
		
		@Implementation
		protected static Movie decodeByteArray(byte[] data, int offset, int length) {
			// Copies only the slice from offset to offset + length, so a larger buffer still
			// compares equal to the file's bytes.
			decoded = Arrays.copyOfRange(data, offset, offset + length);
			// Even with this null Movie a GifView comes back, so the choice of view does not wait
			// on decoding.
			return null;
		}
	}
	
	private Application context;
	
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		RecordingMovie.decoded = null;
	}
	
	/**
	 * xhdpi gives density 2, which the bundled-image check relies on.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void loadImageMakesAViewForAFileAGifAndABundledImage() throws Exception {
		Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		File png = new File(context.getCacheDir(), "ad.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG ignores the quality value; the 4 by 3 file must come back at its own size, with
			// no density scaling.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView image = (ImageView) ViewUtils.loadImage(png.getAbsolutePath(), context, this);
		assertEquals(4, bitmapOf(image).getWidth());
		assertEquals(3, bitmapOf(image).getHeight());
		ViewUtils.setScaleType(image, ScaleType.FIT_CENTER);
		assertEquals(ScaleType.FIT_CENTER, image.getScaleType());
		
		// a GIF is known by its name, or else by its header, which must reach the decoder all the same
		byte[] gif = gif();
		// "ad-image" has no extension, so only the GIF header can mark it as a GIF.
		for (String name : new String[] { "ad.gif", "ad-image" }) {
			File file = write(name, gif);
			RecordingMovie.decoded = null;
			View view = ViewUtils.loadImage(file.getAbsolutePath(), context, this);
			assertTrue(name, view instanceof GifView);
			assertArrayEquals(name, gif, RecordingMovie.decoded);
			ViewUtils.setScaleType(view, ScaleType.FIT_CENTER);
			// scaleMode is a private GifView field, read by reflection.
			assertEquals(GifScaleType.FIT_CENTER, ReflectionHelpers.getField(view, "scaleMode"));
		}
		
		// a bundled image is drawn at 1 px a dip, so it doubles on this screen
		Bitmap bundled = BitmapFactory.decodeStream(getClass().getResourceAsStream("/com/baidu/appx/res/appx_logo.png"));
		// A bare name is looked up as a bundled image, and a null listener is accepted.
		ImageView logo = (ImageView) ViewUtils.loadImage("appx_logo", context, null);
		// Drawn at 1 px per dip on density 2, a w by h image becomes 2w by 2h.
		assertEquals(2 * bundled.getWidth(), bitmapOf(logo).getWidth());
		assertEquals(2 * bundled.getHeight(), bitmapOf(logo).getHeight());
	}
	
	@Test
	public void loadImageGivesNoViewForNothingToShow() throws Exception {
		// Null, empty, a missing file, a directory and an unknown resource name each give null
		// rather than an exception.
		String[] names = { null, "", new File(context.getCacheDir(), "missing.png").getAbsolutePath()
				, context.getCacheDir().getAbsolutePath(), "no_such_image" };
		for (String name : names) {
			assertNull(name, ViewUtils.loadImage(name, context, this));
		}
		// A null context gives null even for a resource that exists.
		assertNull(ViewUtils.loadImage("appx_logo", null, this));
	}
	
	@Test
	public void gifScaleTypesFollowTheImageViewOnes() throws Exception {
		GifView view = (GifView) ViewUtils.loadImage(write("ad.gif", gif()).getAbsolutePath(), context, this);
		// A new GifView starts in COVER.
		assertEquals(GifScaleType.COVER, ReflectionHelpers.getField(view, "scaleMode"));
		ScaleType[] given = { ScaleType.CENTER_INSIDE, ScaleType.FIT_XY, ScaleType.CENTER_CROP, ScaleType.FIT_CENTER };
		// FIT_XY maps to CENTER_INSIDE and CENTER_CROP maps to COVER.
		GifScaleType[] expected = { GifScaleType.CENTER_INSIDE, GifScaleType.CENTER_INSIDE, GifScaleType.COVER, GifScaleType.FIT_CENTER };
		for (int i = 0; i < given.length; ++i) {
			ViewUtils.setScaleType(view, given[i]);
			assertEquals(given[i].name(), expected[i], ReflectionHelpers.getField(view, "scaleMode"));
		}
	}
	
	@Test
	public void bitmapToDrawableKeepsANinePatchAndItsPadding() {
		// a compiled nine-patch chunk as Bitmap.getNinePatchChunk gives it (Res_png_9patch, in the
		// device's byte order): counts, offsets, padding left, right, top, bottom, then the divs and colour
		ByteBuffer chunk = ByteBuffer.allocate(52).order(ByteOrder.nativeOrder());
		// The header starts with wasDeserialized, then 2 x divs, 2 y divs and 1 colour.
		chunk.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 1);
		// The x divs start at byte 32, right after the 32-byte header, and the y divs 8 bytes
		// later at 40.
		chunk.putInt(32).putInt(40);
		chunk.putInt(1).putInt(2).putInt(3).putInt(4);
		// The colour starts at byte 48, and its 4 bytes bring the chunk to the 52 allocated.
		chunk.putInt(48);
		chunk.putInt(2).putInt(3).putInt(2).putInt(3).putInt(1);
		Bitmap ninePatch = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		// setNinePatchChunk is called by reflection.
		ReflectionHelpers.callInstanceMethod(ninePatch, "setNinePatchChunk", ClassParameter.from(byte[].class, chunk.array()));
		
		Resources res = context.getResources();
		Drawable drawable = ViewUtils.bitmapToDrawable(ninePatch, res);
		assertTrue(drawable instanceof NinePatchDrawable);
		Rect padding = new Rect();
		drawable.getPadding(padding);
		// Rect takes left, top, right, bottom, so the stored left 1, right 2, top 3, bottom 4 read
		// as (1, 3, 2, 4).
		assertEquals(new Rect(1, 3, 2, 4), padding);
		
		Bitmap plain = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		drawable = ViewUtils.bitmapToDrawable(plain, res);
		// A bitmap without a chunk is wrapped as it is.
		assertSame(plain, ((BitmapDrawable) drawable).getBitmap());
		
		assertNull(ViewUtils.bitmapToDrawable(null, res));
		// Null resources give null, as a null bitmap does.
		assertNull(ViewUtils.bitmapToDrawable(plain, null));
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void unitsAndColours() {
		// Font scale 0.85 at density 2 makes the scaled density 1.7.
		RuntimeEnvironment.setFontScale(0.85f);
		assertEquals(600f, ViewUtils.dipToPx(300, context), 0.01f);
		// 10 sp times 1.7 gives 17 px.
		assertEquals(17f, ViewUtils.spToPx(10, context), 0.01f);
		float systemDensity = Resources.getSystem().getDisplayMetrics().density;
		// With no context the system resources' density is used.
		assertEquals(300 * systemDensity, ViewUtils.dipToPx(300, null), 0.01f);
		
		assertEquals(7, ViewUtils.parseColorOrDefault(null, 7));
		assertEquals(7, ViewUtils.parseColorOrDefault("", 7));
		assertEquals(0x80ff0000, ViewUtils.parseColorOrDefault("#80ff0000", 7));
		assertEquals(Color.RED, ViewUtils.parseColorOrDefault("red", 7));
		try {
			// Text that is neither hex nor a colour name throws instead of returning the default;
			// only null and empty fall back to it.
			ViewUtils.parseColorOrDefault("nonsense", 7);
			fail("parsed nonsense");
		} catch (IllegalArgumentException expected) {
		}
	}
	
	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
	
	/** a 3 x 2 GIF89a */
	private static byte[] gif() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO writes a real GIF header, which the extensionless file case depends on.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "gif", out);
		return out.toByteArray();
	}
	
	private File write(String name, byte[] data) throws Exception {
		// Written to the app's cache directory, so loadImage gets a readable absolute path.
		File file = new File(context.getCacheDir(), name);
		Files.write(file.toPath(), data);
		return file;
	}
}
