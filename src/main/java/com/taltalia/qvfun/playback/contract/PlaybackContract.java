/*
 * Declares the playback screen's three roles as nested interfaces: a presenter type that adds
 * nothing to the base Presenter, a view that is driven through show and hide, flag-setting and
 * text calls, and a model that answers queries per channel. Among the view's methods, only
 * isPlaying returns a value; all the others are void commands.
 */
package com.taltalia.qvfun.playback.contract;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.Calendar;

public interface PlaybackContract {

    interface PlaybackPresenter extends Presenter {

    }

    interface PlaybackView extends View {

        void showSearchProgress();

        void hideSearchProgress();

        void showTitle(String title);

        void setPlaying(boolean playing);

        void setRecording(boolean recording);

        void showPlayer();

        void resetTimeline();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showNoRecord();

        void hideNoRecord();

        void showPlayTime(Calendar calendar);

        void showSearchMedia(QvSearchMedia search);

        void setListening(boolean listening);

        void setPlaybackStarted(boolean started);

        /**
         * The only view query, so callers can read the playing state back after setting it with
         * setPlaying.
         */
        boolean isPlaying();

        void showTimeText(String timeText);

    }

    /**
     * Both lookups are keyed by the same channel.
     */
    interface TimeLookup extends Model {

        /**
         * Returns a plain int state for the given channel; the meaning of each value is set by
         * whoever implements it.
         */
        int getPlayerState(int channel);

        QvDateTime getRecordTime(int channel);

    }

}
