/*
 * Provides stateless static helpers. hextoBytes also accepts upper-case digits, because parseInt
 * with radix 16 does.
 */
package com.taltalia.qvweb.publico.utils;

/**
 * Hex text to and from bytes, two lower-case digits per byte.
 */
public class DataUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift copies from a negative byte. For 0xF3,
            // which is -13, the shift gives -1, the mask gives 15 and the high digit is f, and the
            // low digit is 3.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] hextoBytes(String hex) {
        // Halving rounds down, so an odd-length string loses its last digit. A pair that is not
        // hex throws NumberFormatException, and ff parses to 255, which casts to byte -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
