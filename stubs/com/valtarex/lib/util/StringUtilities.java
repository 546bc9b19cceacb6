/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

public class StringUtilities {
    public static String arrayToString(Object[] array) {
        return java.util.Arrays.toString(array);
    }

    /** Each character becomes two hex digits of its ASCII code. */
    public static String toTwoByteAsciiHex(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(String.format("%02X", c & 0xFF));
        }
        return out.toString();
    }

    public static String fromTwoByteAsciiHex(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            out.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return out.toString();
    }
}
