/*
 * Connects WebUserHelpActivity's webview field to the view with id webview when the screen is
 * bound, and clears that field on unbind before the title bar's own bindings are released.
 */
package com.taltalia.qvfun.me.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class WebUserHelpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private WebUserHelpActivity target;

  @UiThread
  public WebUserHelpActivity_ViewBinding(WebUserHelpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails when the layout has no WebView with this id; the quoted field name is used in that
    // error message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebUserHelpActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    super.unbind();
  }
}
