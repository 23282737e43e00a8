package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into groups; rows with one header id share one header view, shown
 * above the group's first row and kept at the top while the group scrolls.
 */
public interface StickyHeaderAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
