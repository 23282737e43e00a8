/*
 * Holds a pan-tilt position and the X and Y limits reported with it, all plain ints set without
 * checks. Nothing here keeps a position inside its limits: with minX 0 and maxX 100,
 * setPositionX(120) stores 120. A caller that needs an in-range value must clamp or check it
 * itself.
 */
package com.taltalia.qvweb.device.entity;

public class QvDevicePanTiltControlState {
    private int positionX;
    private int positionY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public QvDevicePanTiltControlState() {
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }
}
