package com.taltalia.qvfun.preview.model;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * The state of one play window: its device, its surface and what it is doing. The live view keys
 * its windows by index, the playback screen by channel.
 */
public class PreviewItem {
    public int index;
    public int channel;
    public boolean playing;
    public boolean paused;
    public boolean recording;
    public boolean listening;
    public boolean resumeListening;
    public boolean talking;
    public boolean talkChannelOpened;
    public boolean audioOn;
    public boolean audioResumePending;
    public boolean resumeOnForeground;
    public boolean loading;
    public boolean noRecord;
    /** The last player state seen; starts at a value no player state uses, so the first one counts. */
    public int lastStatus = Integer.MIN_VALUE;
    public QvDateTime lastTime;
    private Device device;
    private MyGLSurfaceView surfaceView;
    private boolean needResume;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public boolean isNeedResume() {
        return needResume;
    }

    public void setNeedResume(boolean needResume) {
        this.needResume = needResume;
    }

    /**
     * The player is ready for a new play: the no-record mark goes. The playing and paused flags
     * stay with the presenter, which starts and pauses.
     */
    public void onPlayStarted() {
        noRecord = false;
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    /**
     * The player stopped: loading and the no-record mark end. The presenter clears playing and
     * paused itself, after it has turned audio off (which needs them).
     */
    public void resetPlayState() {
        loading = false;
        noRecord = false;
    }

    public void markNoRecord() {
        noRecord = true;
    }
}
