package com.taltalia.qvfun.playback.view;

/**
 * Placeholder so that the screens which open this one compile; issue #12 writes it.
 */
public class AlarmVideoPlaybackActivity extends android.support.v7.app.AppCompatActivity {
}
