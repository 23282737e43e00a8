package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvfun.publico.util.ByteUtils;
import com.velvelix.mvpart.util.AppLog;

import java.util.Arrays;

public class PacketHeader {

    private byte kind;
    public byte flags;
    public byte[] payload = new byte[4];

    /**
     * Input must be at least 5 bytes. Byte 0 is kind, byte 1 is flags, and the rest is copied into
     * payload, padded with zero bytes to the four the flags read. On null or shorter input, the
     * fields keep their defaults and payload stays four zero bytes.
     */
    public PacketHeader(byte[] bytes) {
        if (bytes != null && bytes.length > 4) {
            try {
                kind = bytes[0];
                flags = bytes[1];
                payload = Arrays.copyOfRange(bytes, 2, Math.max(bytes.length, 6));
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            AppLog.log("format error");
        }
    }

    // payload[0-3]
    public boolean isPtzSupported() {
        byte[] bits = ByteUtils.toBits(payload[0]);
        return bits[3] == 1;
    }

    public boolean isAudioEnabled() {
        byte[] bits = ByteUtils.toBits(payload[1]);
        return bits[5] == 1;
    }

    public boolean isVideoEnabled() {
        byte[] bits = ByteUtils.toBits(payload[1]);
        return bits[6] == 1;
    }

    public boolean isTwoWayTalkSupported() {
        byte[] bits = ByteUtils.toBits(payload[2]);
        return bits[4] == 1;
    }

    public boolean isAlarm() {
        byte bit = ByteUtils.toBits(payload[3])[1];
        return bit == 1;
    }

    public boolean isMotionDetected() {
        return  ByteUtils.toBits(payload[3])[2] == 1;
    }
}
