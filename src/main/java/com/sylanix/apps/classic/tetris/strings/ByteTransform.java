package com.sylanix.apps.classic.tetris.strings;

/**
 * Hands the bytes back as they are.
 */
public class ByteTransform
{
	public static byte[] transform(byte[] in)
	{
		return in;
	}
}
