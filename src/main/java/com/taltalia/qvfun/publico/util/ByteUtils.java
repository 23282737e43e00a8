package com.taltalia.qvfun.publico.util;

/**
 * Bit access for the device header bytes.
 */
public class ByteUtils {

    /** The eight bits of b, 0 or 1 each, the most significant first. */
    public static byte[] toBits(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> (7 - i)) & 1);
        }
        return bits;
    }
}
