/*
 * Wires the title bar into its activity at bind time and clears it at unbind, which can happen
 * only once.
 */
package com.taltalia.qvfun.publico.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Binds the title bar; the subclass bindings bind their own views after it.
 */
public class TitlebarBaseActivity_ViewBinding implements Unbinder {
    private TitlebarBaseActivity target;

    @UiThread
    public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
        this.target = target;

        // Throws when the layout has no view with this id or the view is not a CommonTitleBar, so
        // every subclass layout must carry one.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitlebarBaseActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
    }
}
