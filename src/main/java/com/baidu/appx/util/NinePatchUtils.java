package com.baidu.appx.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtils {
	
	/**
	 * Reads the padding from a compiled nine-patch chunk (Bitmap.getNinePatchChunk(), in the
	 * device's byte order): after 4 count bytes and two 4-byte offsets come the left, right, top
	 * and bottom padding as 4-byte ints, at offsets 12, 16, 20 and 24.
	 */
	public static void readPadding(byte[] chunk, Rect outPadding) {
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		outPadding.left = buffer.getInt(12);
		outPadding.right = buffer.getInt(16);
		outPadding.top = buffer.getInt(20);
		outPadding.bottom = buffer.getInt(24);
	}
}
