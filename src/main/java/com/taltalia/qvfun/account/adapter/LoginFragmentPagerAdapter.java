/*
 * Serves a fixed list of BaseFragment pages to a FragmentPagerAdapter, with each page position
 * mapping straight to a list index.
 */
package com.taltalia.qvfun.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltalia.qvfun.publico.base.BaseFragment;

import java.util.List;

public class LoginFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given and read directly by getItem and getCount, so its order sets the page order
     * and its size the page count.
     */
    private List<BaseFragment> fragments;

    public LoginFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
