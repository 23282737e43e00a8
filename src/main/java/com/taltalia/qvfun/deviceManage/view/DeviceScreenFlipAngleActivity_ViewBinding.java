/*
 * Binds the four angle icons and their rows of DeviceScreenFlipAngleActivity from the layout. Taps
 * on each row go to the activity's onViewClicked(View), which picks the angle by the row's id. The
 * icons get no listener, so only a tap on a row changes the selection. unbind nulls all eight
 * activity fields, detaches the four row listeners and then releases the parent binding.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceScreenFlipAngleActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by the first unbind; a second unbind sees null and throws
   * IllegalStateException.
   */
  private DeviceScreenFlipAngleActivity target;

  /**
   * Kept so unbind can detach the listener from this row even after the activity's llAngle0 field
   * has been nulled.
   */
  private View llAngle0View;

  private View llAngle90View;

  private View llAngle180View;

  private View llAngle270View;

  /**
   * A missing id, or a view of another class than the expected ImageView or LinearLayout, makes
   * the lookup throw IllegalStateException naming the field in its message.
   */
  @UiThread
  public DeviceScreenFlipAngleActivity_ViewBinding(final DeviceScreenFlipAngleActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivAngle0 = Utils.findRequiredViewAsType(source, R.id.iv_angle_0, "field 'ivAngle0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_angle_0, "field 'llAngle0' and method 'onViewClicked'");
    target.llAngle0 = Utils.castView(view, R.id.ll_angle_0, "field 'llAngle0'", LinearLayout.class);
    llAngle0View = view;
    // The debouncing listener drops a click that comes before the main thread runs the re-enable
    // posted after the previous click, so a fast double tap selects once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAngle90 = Utils.findRequiredViewAsType(source, R.id.iv_angle_90, "field 'ivAngle90'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_angle_90, "field 'llAngle90' and method 'onViewClicked'");
    target.llAngle90 = Utils.castView(view, R.id.ll_angle_90, "field 'llAngle90'", LinearLayout.class);
    llAngle90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAngle180 = Utils.findRequiredViewAsType(source, R.id.iv_angle_180, "field 'ivAngle180'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_angle_180, "field 'llAngle180' and method 'onViewClicked'");
    target.llAngle180 = Utils.castView(view, R.id.ll_angle_180, "field 'llAngle180'", LinearLayout.class);
    llAngle180View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAngle270 = Utils.findRequiredViewAsType(source, R.id.iv_angle_270, "field 'ivAngle270'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_angle_270, "field 'llAngle270' and method 'onViewClicked'");
    target.llAngle270 = Utils.castView(view, R.id.ll_angle_270, "field 'llAngle270'", LinearLayout.class);
    llAngle270View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceScreenFlipAngleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAngle0 = null;
    target.llAngle0 = null;
    target.ivAngle90 = null;
    target.llAngle90 = null;
    target.ivAngle180 = null;
    target.llAngle180 = null;
    target.ivAngle270 = null;
    target.llAngle270 = null;

    // Removing each listener drops the captured target, so the row no longer calls into the
    // unbound activity.
    llAngle0View.setOnClickListener(null);
    llAngle0View = null;
    llAngle90View.setOnClickListener(null);
    llAngle90View = null;
    llAngle180View.setOnClickListener(null);
    llAngle180View = null;
    llAngle270View.setOnClickListener(null);
    llAngle270View = null;

    // Released after this screen's own fields and listeners.
    super.unbind();
  }
}
