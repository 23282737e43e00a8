/*
 * Holds a flip state number and an angle number, both plain ints stored by setters without checks.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceScreenFlipState {
    private int state;
    private int angle;

    public QvDeviceScreenFlipState() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
