package com.sylanix.apps.classic.tetris;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.screens.Screen;
import com.sylanix.apps.tetris.main.sprites.StackCell;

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

	/** Closes this activity and launches MainActivity again; the preferences stay. */
	public Play relaunch()
	{
		controller.pause().stop().destroy();
		return new Play();
	}

	/** The preferences MainActivity saves to and reads at launch. */
	public static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("sylanix.tetris.pref", 0);
	}

	/** Makes every Tetris piece drawn from now on (ShapeGenerator's random 0..23) the given type number. */
	public static void fixShapes(final int shapeNo)
	{
		MathUtils.random = new Random(1)
		{
			@Override
			public int nextInt(int bound)
			{
				return bound == 24 ? shapeNo : super.nextInt(bound);
			}
		};
	}

	/** Picks the item id from the app's options menu, then the given items of the dialogs it opens in turn. */
	public void menu(int id, int... items)
	{
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
		for ( int item : items )
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** From the launch menu: taps mode n times, then presses and releases start (the chosen game begins). */
	public void open(int modeTaps)
	{
		for ( int i = 0; i < modeTaps; i++ )
			tap("modeButton");
		press("startButton");
		release("startButton");
	}

	/** Runs frames until done holds or maxMillis have passed; returns whether it holds. */
	public static boolean until(BooleanSupplier done, long maxMillis)
	{
		for ( long t = 0; t < maxMillis && !done.getAsBoolean(); t += 16 )
			frames(16);
		return done.getAsBoolean();
	}

	/** Indices (row * 10 + column) of the StackCell children of a board group. */
	public static Set<Integer> cells(Group group)
	{
		Set<Integer> cells = new TreeSet<Integer>();
		for ( Actor actor : group.getActors() )
			if ( actor instanceof StackCell )
				cells.add(((StackCell) actor).cellIndex);
		return cells;
	}

	/** Indices of the true cells of an AppConstants pattern, [column][row]. */
	public static Set<Integer> cells(boolean[][] pattern)
	{
		Set<Integer> cells = new TreeSet<Integer>();
		for ( int column = 0; column < 10; column++ )
			for ( int row = 0; row < 20; row++ )
				if ( pattern[column][row] )
					cells.add(row * 10 + column);
		return cells;
	}

	/** The high score MainActivity saved. */
	public int savedHighScore()
	{
		return prefs().getInt("highscore", -1);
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

	/** Touches the stage point (x, y) and lifts the finger there. */
	public void tapAt(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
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
