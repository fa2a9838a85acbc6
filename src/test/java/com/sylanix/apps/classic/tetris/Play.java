package com.sylanix.apps.classic.tetris;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.screens.Screen;

/**
 * Drives MainActivity as a player does: launch, let frames run, tap the screen's buttons.
 */
public class Play
{
	public final ActivityController<MainActivity>	controller;
	public final MainActivity						activity;

	public Play()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		frames(1000);
	}

	public Game game()
	{
		return activity.tetrisGame;
	}

	public static void frames(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public Screen screen()
	{
		return (Screen) get(game(), "currentScreen");
	}

	public View gameView()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Presses and holds the current screen's button held in field name. */
	public void press(String name)
	{
		Actor button = (Actor) get(screen(), name);
		touch(MotionEvent.ACTION_DOWN, button.x + button.width / 2, button.y + button.height / 2);
	}

	public void release(String name)
	{
		Actor button = (Actor) get(screen(), name);
		touch(MotionEvent.ACTION_UP, button.x + button.width / 2, button.y + button.height / 2);
	}

	/** Taps a button, then lets the menu animation (40 frames) finish. */
	public void tap(String name)
	{
		press(name);
		release(name);
		frames(1000);
	}

	/** Touches the stage point (x, y), y up. */
	public void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, gameView().getHeight() - y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
		frames(20);
	}

	public static Object get(Object target, String name)
	{
		try
		{
			return field(target.getClass(), name).get(target);
		}
		catch ( IllegalAccessException e )
		{
			throw new AssertionError(e);
		}
	}

	public static void set(Object target, String name, Object value)
	{
		try
		{
			field(target.getClass(), name).set(target, value);
		}
		catch ( IllegalAccessException e )
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name)
	{
		for ( Class<?> c = type; c != null; c = c.getSuperclass() )
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch ( NoSuchFieldException e )
			{
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name + " in " + type);
	}
}
