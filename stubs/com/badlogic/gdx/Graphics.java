// Stand-in for libGDX's Graphics interface: the size of the game view in pixels and the time since the last frame.
package com.badlogic.gdx;

public interface Graphics
{
	int getWidth();

	int getHeight();

	float getDeltaTime();
}
