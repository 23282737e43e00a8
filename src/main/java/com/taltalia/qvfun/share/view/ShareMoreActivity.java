package com.taltalia.qvfun.share.view;

/**
 * Placeholder so that the screens which open this one compile; issue #14 writes it.
 */
public class ShareMoreActivity extends android.support.v7.app.AppCompatActivity {
}
