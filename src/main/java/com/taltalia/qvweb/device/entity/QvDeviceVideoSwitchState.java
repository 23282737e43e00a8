/*
 * Holds a single int state, which is 0 until setState is called and is not range-checked.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceVideoSwitchState {
    private int state;

    public QvDeviceVideoSwitchState() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
