/*
 * Every title bar helper here works on mTitlebar, which is set only once BaseActivity.onCreate has
 * bound the views, so the helpers must run after binding.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.deli.delicamera.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * BaseActivity with a title bar (R.id.publico_titlebar in every subclass layout, bound by
 * TitlebarBaseActivity_ViewBinding).
 */
public abstract class TitlebarBaseActivity extends BaseActivity {
    /**
     * The simple name of the running subclass, not of this class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected CommonTitleBar mTitlebar;

    /**
     * Sets the title first, then the icon and click handler of the bar's own left button.
     */
    public void initTitleBar(String title, int leftIcon, View.OnClickListener left) {
        setTitleText(title);
        mTitlebar.getLeftImageButton().setImageResource(leftIcon);
        mTitlebar.getLeftImageButton().setOnClickListener(left);
    }

    /**
     * Title, and a back button that finishes the screen when showBack is set.
     */
    public void initTitlebar(String title, boolean showBack) {
        setTitleText(title);
        // With showBack false, the left button stays as the layout set it. The title is set either
        // way, and twice when showBack is true.
        if (showBack) {
            initTitleBar(title, R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A view at the bar's right end.
     */
    public void setRightView(View view) {
        // The view wraps its width, fills the bar's height and is pinned to the right; each call
        // adds one more view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitlebar.addView(view, params);
    }

    public void setTitleText(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }

    public void setLeftButton(String title, int leftIcon, View.OnClickListener left) {
        initTitleBar(title, leftIcon, left);
    }

    public void setRightButton(int rightIcon, View.OnClickListener right) {
        setRightImageResource(rightIcon);
        mTitlebar.getRightImageButton().setOnClickListener(right);
    }

    /**
     * Setting the icon also shows the button, so no separate visibility call is needed.
     */
    public void setRightImageResource(int rightIcon) {
        mTitlebar.getRightImageButton().setImageResource(rightIcon);
        mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
