package com.taltalia.qvfun.playback.model;

import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;

/**
 * The playback screen's model: the player state of a channel (PlayerStatus codes) and the time of
 * the recording it is playing (null while nothing plays).
 */
public class PlaybackTimeLookup implements PlaybackContract.TimeLookup {

    @Override
    public int getPlayerState(int channel) {
        return PlaybackVideoPlayer.getInstance().getPlayerState(channel);
    }

    @Override
    public QvDateTime getRecordTime(int channel) {
        return QvJniApi.getPlaybackTime(channel);
    }
}
