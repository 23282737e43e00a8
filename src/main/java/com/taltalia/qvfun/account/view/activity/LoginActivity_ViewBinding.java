/*
 * Connects LoginActivity's fields to views from its layout. The logo image and the two tab labels
 * get debouncing click listeners that forward to the activity's onClick. The scrollbar image and
 * the pager are only looked up and cast. unbind clears the activity's fields and these listeners,
 * and can succeed only once.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.widget.LoginViewPager;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Only views whose listeners unbind must detach are kept here; the scrollbar and the pager
     * have no listener, so they are not stored.
     */
    private View imageViewView;
    private View tvVeriCodeLoginView;
    private View tvPwdLoginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredView puts this description string into its error when the id is missing from
        // the layout.
        View view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
        imageViewView = view;
        // The debouncing listener drops clicks that arrive while a previous one is still pending,
        // so a quick double tap on the logo counts once toward the tap counter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.scrollbar = Utils.findRequiredViewAsType(source, R.id.scrollbar, "field 'scrollbar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_verification_code_login, "field 'tvVeriCodeLogin' and method 'onClick'");
        target.tvVeriCodeLogin = Utils.castView(view, R.id.tv_verification_code_login, "field 'tvVeriCodeLogin'", TextView.class);
        tvVeriCodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
        target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
        tvPwdLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pager is only looked up and cast to LoginViewPager; it gets no click listener here.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LoginViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local first so the field can be cleared while the activity's views
        // are still nulled through the local.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.imageView = null;
        target.scrollbar = null;
        target.tvVeriCodeLogin = null;
        target.tvPwdLogin = null;
        target.mViewPager = null;

        // Listeners are removed through the stored views, because the activity's fields were
        // already set to null above.
        imageViewView.setOnClickListener(null);
        imageViewView = null;
        tvVeriCodeLoginView.setOnClickListener(null);
        tvVeriCodeLoginView = null;
        tvPwdLoginView.setOnClickListener(null);
        tvPwdLoginView = null;
    }


}
