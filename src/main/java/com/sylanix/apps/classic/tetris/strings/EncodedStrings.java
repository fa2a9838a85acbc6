/*
 * Holds text constants that are stored as Base64 and turned into plain strings once, when the
 * class is first initialized. Each public string field is filled by decodeString, which passes the
 * decoded bytes through ByteTransform.transform. The separate byte array is decoded from a joined
 * buffer without that transform.
 */
package com.sylanix.apps.classic.tetris.strings;

import android.util.Base64;

public final class EncodedStrings {

    public static String emptyText = "";
    /**
     * Static initializers run top to bottom, so each field is set before any caller can read it,
     * even though decodeString is declared below.
     */
    public static String firstDecoded = decodeString("");
    public static String secondDecoded = decodeString("");
    public static String thirdDecoded = decodeString("");
    public static String fourthDecoded = decodeString("");
    public static String fifthDecoded = decodeString("");
    public static String sixthDecoded = decodeString("");
    public static String seventhDecoded = decodeString("");

    public static String eighthDecoded = decodeString("");
    public static String ninthDecoded = decodeString("");
    public static String tenthDecoded = decodeString("");
    public static String eleventhDecoded = decodeString("");
    public static String twelfthDecoded = decodeString("");
    public static String thirteenthDecoded = decodeString("");
    public static String fourteenthDecoded = decodeString("");
    public static String fifteenthDecoded = decodeString("");
    public static String sixteenthDecoded = decodeString("");
    public static String seventeenthDecoded = decodeString("");
    public static String eighteenthDecoded = decodeString("");
    public static String nineteenthDecoded = decodeString("");
    public static String twentiethDecoded = decodeString("");
    public static String twentyFirstDecoded = decodeString("");
    public static String twentySecondDecoded = decodeString("");
    public static String twentyThirdDecoded = decodeString("");

    /**
     * The pieces are joined in append order and decoded as one Base64 text, so only the joined
     * result must be valid Base64.
     */
    private static StringBuffer encodedBytesBuffer = new StringBuffer()
            .append("")
            .append("")
            .append("");

    /**
     * The buffer must be declared and initialized above this line, since a static initializer
     * cannot refer by simple name to a field declared later.
     */
    public static byte[] decodedBytes = Base64.decode(encodedBytesBuffer.toString(), Base64.DEFAULT);

    // Base64-decodes the input and runs it through the byte transform before building the string.
    private static String decodeString(String encodedString) {
        // The String constructor uses the platform default charset, which on Android is UTF-8.
        return new String(ByteTransform.transform(Base64.decode(encodedString, Base64.DEFAULT)));
    }
}
