/*
 * Binds ImagePagerActivity's viewPager field to the R.id.viewPager view after the base title-bar
 * bindings, and clears the field again on unbind.
 */
package com.taltalia.qvfun.me.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

public class ImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ImagePagerActivity target;

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a MultiTouchViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MultiTouchViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePagerActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    super.unbind();
  }
}
