package com.taltalia.qvfun.playback.view;

/**
 * Placeholder so that the screens which open this one compile; issue #11 writes it.
 */
public class PlaybackActivity extends android.support.v7.app.AppCompatActivity {
}
