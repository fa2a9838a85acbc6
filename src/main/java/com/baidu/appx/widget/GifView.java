package com.baidu.appx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.baidu.appx.util.ImageUtil;
import com.baidu.appx.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF, decoded with android.graphics.Movie, looping, scaled and centred in the view.
 */
public class GifView extends View {
	
	public enum GifScaleType {
		/** fills the view, cropping the overflow */
		COVER,
		/** fits inside the view, enlarging if needed */
		FIT_CENTER,
		/** fits inside the view, never enlarging */
		CENTER_INSIDE
	}
	
	private Movie movie;
	private GifScaleType scaleMode = GifScaleType.COVER;
	/** uptime of the first frame drawn; 0 until then */
	private long startMillis;
	
	public GifView(Context context) {
		super(context);
		// Movie draws on a software canvas only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setScaleMode(GifScaleType scaleMode) {
		this.scaleMode = scaleMode;
		invalidate();
	}
	
	/**
	 * Takes the ImageView scale types that have a match here; others leave the mode as it is.
	 */
	public void applyScaleType(ImageView.ScaleType scaleType) {
		if (ImageView.ScaleType.CENTER_CROP == scaleType) {
			setScaleMode(GifScaleType.COVER);
		}
		else if (ImageView.ScaleType.FIT_CENTER == scaleType) {
			setScaleMode(GifScaleType.FIT_CENTER);
		}
		else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
			setScaleMode(GifScaleType.CENTER_INSIDE);
		}
	}
	
	/**
	 * Reads the whole stream and closes it. The stream may start after the 6-byte "GIF8xa"
	 * signature (ViewUtils.isGif reads it); the signature is put back then.
	 */
	public void setGifStream(InputStream in) {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			LogUtil.log(e);
			return;
		} finally {
			ImageUtil.closeStream(in);
		}
		
		if (data.length < 3 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			byte[] whole = new byte[6 + data.length];
			System.arraycopy("GIF89a".getBytes(), 0, whole, 0, 6);
			System.arraycopy(data, 0, whole, 6, data.length);
			data = whole;
		}
		movie = Movie.decodeByteArray(data, 0, data.length);
		startMillis = 0;
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (null != movie) ? movie.width() : 0;
		int height = (null != movie) ? movie.height() : 0;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (null == movie || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (0 == startMillis) {
			startMillis = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - startMillis) % duration) : 0);
		
		float scaleX = getWidth() / (float) movie.width();
		float scaleY = getHeight() / (float) movie.height();
		float scale = (GifScaleType.COVER == scaleMode) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
		if (GifScaleType.CENTER_INSIDE == scaleMode) {
			scale = Math.min(scale, 1f);
		}
		
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		
		// the next frame
		if (duration > 0) {
			invalidate();
		}
	}
}
