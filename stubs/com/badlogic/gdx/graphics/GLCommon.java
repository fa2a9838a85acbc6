// Stand-in for libGDX's GLCommon: the two GL calls the game makes, done on the frame's Canvas by the Android backend.
package com.badlogic.gdx.graphics;

public interface GLCommon
{
	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);
}
