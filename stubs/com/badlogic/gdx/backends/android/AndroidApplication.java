// Stand-in for libGDX's AndroidApplication: an Activity running the game on the main thread, drawn with Canvas (no GL).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * The game view made by initializeForView creates the listener on its first non-zero size, then render() runs every
 * 16 ms from the main Looper into an offscreen bitmap that the view shows. No threads, no GL.
 */
public class AndroidApplication extends Activity
{
	private static final long FRAME_MILLIS = 16;

	private ApplicationListener listener;
	private AndroidGraphics graphics;
	private AndroidInput input;
	private boolean created;
	private boolean running;
	private long lastFrameTime;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			graphics.deltaTime = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			listener.render();
			gameView.invalidate();
			if ( running )
				handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	private GameView gameView;

	/**
	 * Builds the game view for the listener; the caller puts it in its layout. The listener is created on the view's first
	 * non-zero size, then frames run every 16 ms on the main Looper.
	 */
	public View initializeForView(ApplicationListener listener, boolean useGL2IfAvailable)
	{
		this.listener = listener;
		graphics = new AndroidGraphics();
		input = new AndroidInput(this);
		gameView = new GameView(this);
		return gameView;
	}

	private void startFrames()
	{
		if ( running )
			return;
		running = true;
		lastFrameTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	private void stopFrames()
	{
		running = false;
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if ( created )
		{
			stopFrames();
			listener.pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if ( created )
		{
			listener.resume();
			startFrames();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( created )
		{
			stopFrames();
			listener.dispose();
		}
	}

	/** The game view: fills its parent, shows the offscreen bitmap and hands touches to Gdx.input. */
	private class GameView extends View
	{
		GameView(Context context)
		{
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			if ( w <= 0 || h <= 0 )
				return;
			graphics.setSize(w, h);
			if ( !created )
			{
				Gdx.graphics = graphics;
				Gdx.input = input;
				Gdx.audio = new AndroidAudio();
				Gdx.files = new AndroidFiles(getAssets());
				Gdx.gl = new AndroidGL(graphics);
				created = true;
				listener.create();
				listener.resize(w, h);
				startFrames();
			}
			else
				listener.resize(w, h);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			if ( graphics.bitmap != null )
				canvas.drawBitmap(graphics.bitmap, 0, 0, null);
		}

		/** Touch position in view pixels (y down); pointer 0 and button 0 only. */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			input.x = x;
			input.y = y;
			InputProcessor processor = input.processor;
			if ( processor == null )
				return true;
			switch ( event.getActionMasked() )
			{
				case MotionEvent.ACTION_DOWN:
					processor.touchDown(x, y, 0, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					processor.touchDragged(x, y, 0);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					processor.touchUp(x, y, 0, 0);
					break;
			}
			return true;
		}
	}
}
