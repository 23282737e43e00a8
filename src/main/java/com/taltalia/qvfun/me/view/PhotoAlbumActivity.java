package com.taltalia.qvfun.me.view;

/**
 * Placeholder so that the screens which open this one compile; issue #13 writes it.
 */
public class PhotoAlbumActivity extends android.support.v7.app.AppCompatActivity {
}
