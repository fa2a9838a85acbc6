// Stand-in for libGDX's Input interface: the last touch position (view pixels, y down), vibration and the input processor.
package com.badlogic.gdx;

public interface Input
{
	int getX();

	int getY();

	void vibrate(int milliseconds);

	void setInputProcessor(InputProcessor processor);

	InputProcessor getInputProcessor();
}
