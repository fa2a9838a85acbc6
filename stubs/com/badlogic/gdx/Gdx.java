// Stand-in for libGDX's Gdx: the static handles to the running backend, filled by AndroidApplication when the game view first gets a size.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GLCommon;

public class Gdx
{
	public static Graphics graphics;
	public static Input input;
	public static Audio audio;
	public static Files files;
	public static GLCommon gl;
}
