/*
 * Stand-in for the fisheye renderer library (com.eapil.lib.EapilRender), which cannot be had
 * here. It keeps the last YUV (NV21) frame it was given and the settings the app makes, finds the
 * fisheye circle in a frame's luma, and saves the last frame as a JPEG screenshot.
 */
package com.eapil.lib;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EapilRender {
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private String videoType;
    private String template;
    private int fixType;
    private EapilSingleFishPlayerType playerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private boolean showSubtitle;
    private float[] subtitle = new float[7];

    public synchronized void unInitRender() {
        frame = null;
    }

    public synchronized void renderTranslateYUVData(byte[] data, int height, int width) {
        frame = data.clone();
        frameHeight = height;
        frameWidth = width;
    }

    /**
     * The fisheye circle as "centerX,centerY,radius": the box of the pixels brighter than the
     * frame's mean luma.
     */
    public String renderGetTemplateFromYImage(byte[] y, int width, int height) {
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += y[i] & 0xff;
        }
        int mean = (int) (sum / Math.max(1, width * height));
        int left = width, top = height, right = -1, bottom = -1;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if ((y[row * width + col] & 0xff) > mean) {
                    left = Math.min(left, col);
                    right = Math.max(right, col);
                    top = Math.min(top, row);
                    bottom = Math.max(bottom, row);
                }
            }
        }
        if (right < 0) {
            return width / 2 + "," + height / 2 + "," + Math.min(width, height) / 2;
        }
        return (left + right) / 2 + "," + (top + bottom) / 2 + "," + Math.max(right - left, bottom - top) / 2;
    }

    public synchronized void setVideoType(String type, String template) {
        this.videoType = type;
        this.template = template;
    }

    public synchronized void renderSetSingleFishFixType(int fixType) {
        this.fixType = fixType;
    }

    public synchronized void renderSetSingleFishPlayerType(EapilSingleFishPlayerType playerType) {
        this.playerType = playerType;
    }

    public synchronized boolean renderSaveScreenShot(String path, boolean flip) {
        if (frame == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null);
            return image.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void renderSetShowSubtitleState(boolean show) {
        this.showSubtitle = show;
    }

    public synchronized void renderSetSubtitlePosSize(float x, float y, float w, float h, float font, float yOffset, float xOffset) {
        subtitle = new float[]{x, y, w, h, font, yOffset, xOffset};
    }
}
