/*
 * Looks up the share screen's views in a root view, stores them in the activity's fields, and
 * sends clicks on the copy button and the logo to the activity's onViewClicked through debouncing
 * listeners; unbind undoes all of this. The constructor runs first (its superclass call binds the
 * title bar too), and unbind may be called only once.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareMoreActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareMoreActivity target;

  /**
   * Kept so unbind can detach this view's click listener after the activity's field has already
   * been cleared.
   */
  private View viewBtCopy;

  private View viewIvLogo;

  @UiThread
  public ShareMoreActivity_ViewBinding(final ShareMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    View view;
    // A required lookup: if the layout lacks bt_copy the helper throws, and this text names the
    // field and method in its message.
    view = Utils.findRequiredView(source, R.id.bt_copy, "field 'btCopy' and method 'onViewClicked'");
    target.btCopy = Utils.castView(view, R.id.bt_copy, "field 'btCopy'", Button.class);
    viewBtCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_code_desc, "field 'tvCodeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareMoreActivity target = this.target;
    // A second unbind finds target null and fails here rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUrl = null;
    target.ivQrcode = null;
    target.btCopy = null;
    target.tvCodeDesc = null;
    target.ivLogo = null;

    viewBtCopy.setOnClickListener(null);
    viewBtCopy = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;

    // The superclass is unbound last, after this class has released its own views.
    super.unbind();
  }
}
