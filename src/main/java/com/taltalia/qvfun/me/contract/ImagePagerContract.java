/*
 * Lets the pager's presenter hand its adapter to the full-screen view.
 */
package com.taltalia.qvfun.me.contract;

import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;

public interface ImagePagerContract {

    interface View {
        void setPagerAdapter(ViewPagerAdapter adapter);
    }
}
