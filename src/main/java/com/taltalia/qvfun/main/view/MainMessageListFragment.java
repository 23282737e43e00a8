package com.taltalia.qvfun.main.view;

/**
 * Placeholder so that the screens which open this one compile; issue #12 writes it.
 */
public class MainMessageListFragment extends android.support.v4.app.Fragment {
}
