// Stand-in for libGDX's AndroidInput: last touch position, input processor, vibration with Android's Vibrator.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * AndroidApplication's game view writes x and y on every touch event and reads processor to pass
 * the touch on.
 */
class AndroidInput implements Input
{
	private final Context context;
	int x, y;
	InputProcessor processor;

	AndroidInput(Context context)
	{
		this.context = context;
	}

	@Override
	public int getX()
	{
		return x;
	}

	@Override
	public int getY()
	{
		return y;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void vibrate(int milliseconds)
	{
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	@Override
	public void setInputProcessor(InputProcessor processor)
	{
		this.processor = processor;
	}

	@Override
	public InputProcessor getInputProcessor()
	{
		return processor;
	}
}
