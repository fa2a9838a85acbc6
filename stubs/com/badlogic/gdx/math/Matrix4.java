// Stand-in for libGDX's Matrix4: a 4x4 matrix holding the identity (the Canvas drawing needs no projection, see Camera).
package com.badlogic.gdx.math;

public class Matrix4
{
	public final float[] val = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
}
