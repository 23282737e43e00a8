package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The login screen's pager (SMS-code page, password page); pages swipe as in any ViewPager.
 */
public class LoginViewPager extends ViewPager {

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
