package com.taltalia.qvfun.publico.base;

import android.view.View;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * BaseActivity with a title bar (R.id.publico_titlebar in every subclass layout, bound by
 * TitlebarBaseActivity_ViewBinding).
 */
public abstract class TitlebarBaseActivity extends BaseActivity {
    protected CommonTitleBar mTitlebar;

    public void initTitleBar(String title, int leftIcon, View.OnClickListener left) {
        setTitleText(title);
        mTitlebar.getLeftImageButton().setImageResource(leftIcon);
        mTitlebar.getLeftImageButton().setOnClickListener(left);
    }

    public void setTitleText(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }
}
