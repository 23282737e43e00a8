/*
 * Connects the preview screen's views to fields of a PreviewActivity and sends their clicks to one
 * handler on it. The constructor finds each required view by id under a root view, casts it to the
 * field's type and stores it on the activity. For 36 of these views it also keeps its own
 * reference and adds a click listener that calls target.onViewClicked(v). unbind reverses all of
 * this: it nulls the activity's fields, removes each listener and then lets the superclass clear
 * its own bindings. The constructor must run once, and unbind at most once after it.
 */
package com.taltalia.qvfun.preview.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Binds only the preview-specific views; the superclass constructor and unbind handle the views
 * that belong to TitlebarBaseActivity_ViewBinding, using the same target and root view.
 */
public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value here is how a second
   * unbind call is detected.
   */
  private PreviewActivity target;

  /**
   * Each view* field keeps the view that was given a click listener so unbind can remove that
   * listener later. The activity's own field may already be null by then, so it cannot be used for
   * this.
   */
  private View viewIvPlay;

  private View viewIvVoice;

  private View viewIvFullscreen;

  private View viewIvRecord;

  private View viewIvSnapshot;

  private View viewIvWindow;

  private View viewIvFullWindow;

  private View viewIvFullPlay;

  private View viewIvFullVoice;

  private View viewIvFullShowTalk;

  private View viewIvFullRecord;

  private View viewIvFullSnapshot;

  private View viewIvFullPtz;

  private View viewIvFullBack;

  private View viewLlFunction;

  private View viewTvStream;

  private View viewTvTalking;

  private View viewTvPhoto;

  private View viewRlBottomView;

  private View viewIvShare;

  private View viewTvPlayback;

  private View viewTvFullStream;

  /**
   * The fish-eye group follows the same pattern as the fields above: one retained view per
   * clickable control, each paired with the activity field that has the same suffix.
   */
  private View viewIvFishWallInstall;

  private View viewIvFishUpsideDownInstall;

  private View viewIvFishPositiveInstall;

  private View viewIvFishBtn;

  private View viewLlInstallFunc;

  private View viewIvFishBall;

  private View viewIvFish1to1;

  private View viewIvFish4to1;

  private View viewIvFishBowl;

  private View viewIvFish4screen;

  private View viewIvFishH4screen;

  private View viewIvFish3screen;

  private View viewIvFish5screen;

  /**
   * Last of the 36 retained clickable views; unbind clears every one of them in the same order as
   * this declaration list.
   */
  private View viewRlFishFunc;

  /**
   * Must run on the main thread because it changes views and their listeners. If any lookup or
   * cast fails, the exception stops the constructor and no binding object is returned. Views bound
   * before the failure keep their listeners and stay assigned to the activity.
   */
  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    // Java requires this call to come first; it binds the base activity's views from the same
    // source.
    super(target, source);

    // Stored only so unbind can reach the activity again and clear its fields.
    this.target = target;

    // findRequiredViewAsType combines the lookup and the cast. It is used for views that get no
    // listener, so no separate reference is kept for them. If the id is missing from the layout or
    // the view has the wrong class, it throws, and the quoted description names the field in the
    // message.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
    // A single local is reused for each clickable view. It carries the found view from the lookup
    // to the cast, the retained field and the listener call.
    View view;
    // The description names both the field and the handler because this one lookup serves both of
    // them.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView checks the runtime class, so a layout that declares iv_play as something other than
    // an ImageView fails here instead of later in the activity.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // DebouncingOnClickListener calls doClick only while a shared flag is enabled. It then
    // disables the flag and posts a task that re-enables it, so a second tap on any debounced
    // control before that post runs is dropped. Every listener in this constructor shares that
    // flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method and passes the clicked view. onViewClicked must
        // therefore tell controls apart by id: a tap on the play icon arrives with v.getId() equal
        // to R.id.iv_play.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Control in the normal layout that is clicked to switch layouts; it is bound the same way as
    // the other icons.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    viewIvFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    viewIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    viewIvWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Has its own id and listener, separate from iv_window, so the handler sees two distinct ids
    // for what the names mark as the normal and full-screen variants.
    view = Utils.findRequiredView(source, R.id.iv_full_window, "field 'ivFullWindow' and method 'onViewClicked'");
    target.ivFullWindow = Utils.castView(view, R.id.iv_full_window, "field 'ivFullWindow'", ImageView.class);
    viewIvFullWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wheel and the three views after it are bound without a click listener, so taps on them
    // never reach onViewClicked through this class.
    target.circleWheel = Utils.findRequiredViewAsType(source, R.id.circle_wheel, "field 'circleWheel'", CircleWheelView.class);
    target.ivTalking = Utils.findRequiredViewAsType(source, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
    target.rlAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    // Start of the full-screen control set. Each one repeats the find, cast, retain and listen
    // steps used above.
    view = Utils.findRequiredView(source, R.id.iv_full_play, "field 'ivFullPlay' and method 'onViewClicked'");
    target.ivFullPlay = Utils.castView(view, R.id.iv_full_play, "field 'ivFullPlay'", ImageView.class);
    viewIvFullPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'onViewClicked'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    viewIvFullVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_show_talk, "field 'ivFullShowTalk' and method 'onViewClicked'");
    target.ivFullShowTalk = Utils.castView(view, R.id.iv_full_show_talk, "field 'ivFullShowTalk'", ImageView.class);
    viewIvFullShowTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'onViewClicked'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    viewIvFullRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_snapshot, "field 'ivFullSnapshot' and method 'onViewClicked'");
    target.ivFullSnapshot = Utils.castView(view, R.id.iv_full_snapshot, "field 'ivFullSnapshot'", ImageView.class);
    viewIvFullSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound like the other icons. Any touch handling beyond a single click has to be set up
    // elsewhere, since only a click listener is added here.
    view = Utils.findRequiredView(source, R.id.iv_full_ptz, "field 'ivFullPtz' and method 'onViewClicked'");
    target.ivFullPtz = Utils.castView(view, R.id.iv_full_ptz, "field 'ivFullPtz'", ImageView.class);
    viewIvFullPtz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    viewIvFullBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A layout container with a click listener. Setting a click listener makes an Android view
    // clickable, so taps inside its bounds that no child handles are consumed here and passed to
    // onViewClicked with R.id.ll_function.
    view = Utils.findRequiredView(source, R.id.ll_function, "field 'llFunction' and method 'onViewClicked'");
    target.llFunction = Utils.castView(view, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    viewLlFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, like the normal-layout wheel at circle_wheel.
    target.circleFullWheel = Utils.findRequiredViewAsType(source, R.id.circle_full_wheel, "field 'circleFullWheel'", CircleWheelView.class);
    // The title bar is looked up directly by id here and is not clicked through this class.
    target.publicoTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'publicoTitlebar'", CommonTitleBar.class);
    // Text views can take click listeners like the icons. The handler receives the TextView
    // itself, so it can read or change its text.
    view = Utils.findRequiredView(source, R.id.tv_stream, "field 'tvStream' and method 'onViewClicked'");
    target.tvStream = Utils.castView(view, R.id.tv_stream, "field 'tvStream'", TextView.class);
    viewTvStream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_talking, "field 'tvTalking' and method 'onViewClicked'");
    target.tvTalking = Utils.castView(view, R.id.tv_talking, "field 'tvTalking'", TextView.class);
    viewTvTalking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onViewClicked'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    viewTvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container is also made clickable by its listener, so empty areas of the bottom view
    // report R.id.rl_bottom_view to the handler and do not pass the touch to views behind it.
    view = Utils.findRequiredView(source, R.id.rl_bottom_view, "field 'rlBottomView' and method 'onViewClicked'");
    target.rlBottomView = Utils.castView(view, R.id.rl_bottom_view, "field 'rlBottomView'", RelativeLayout.class);
    viewRlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Container without a listener; the activity only needs a reference to it.
    target.rlVerticalFunction = Utils.findRequiredViewAsType(source, R.id.rl_vertical_function, "field 'rlVerticalFunction'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_playback, "field 'tvPlayback' and method 'onViewClicked'");
    target.tvPlayback = Utils.castView(view, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
    viewTvPlayback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views get no listener. They are still nulled in unbind together with the other 45
    // activity fields.
    target.llTalking = Utils.findRequiredViewAsType(source, R.id.ll_talking, "field 'llTalking'", LinearLayout.class);
    target.ivFullTalking = Utils.findRequiredViewAsType(source, R.id.iv_full_talking, "field 'ivFullTalking'", ImageView.class);
    // Separate id from tv_stream, so the handler can treat the stream label in each layout on its
    // own.
    view = Utils.findRequiredView(source, R.id.tv_full_stream, "field 'tvFullStream' and method 'onViewClicked'");
    target.tvFullStream = Utils.castView(view, R.id.tv_full_stream, "field 'tvFullStream'", TextView.class);
    viewTvFullStream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Start of the fish-eye controls, bound in the same way. The three install icons, the toggle
    // button and the display-mode icons all report to onViewClicked under their own ids.
    view = Utils.findRequiredView(source, R.id.iv_fish_wall_install, "field 'ivFishWallInstall' and method 'onViewClicked'");
    target.ivFishWallInstall = Utils.castView(view, R.id.iv_fish_wall_install, "field 'ivFishWallInstall'", ImageView.class);
    viewIvFishWallInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_upside_down_install, "field 'ivFishUpsideDownInstall' and method 'onViewClicked'");
    target.ivFishUpsideDownInstall = Utils.castView(view, R.id.iv_fish_upside_down_install, "field 'ivFishUpsideDownInstall'", ImageView.class);
    viewIvFishUpsideDownInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_positive_install, "field 'ivFishPositiveInstall' and method 'onViewClicked'");
    target.ivFishPositiveInstall = Utils.castView(view, R.id.iv_fish_positive_install, "field 'ivFishPositiveInstall'", ImageView.class);
    viewIvFishPositiveInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_btn, "field 'ivFishBtn' and method 'onViewClicked'");
    target.ivFishBtn = Utils.castView(view, R.id.iv_fish_btn, "field 'ivFishBtn'", ImageView.class);
    viewIvFishBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clickable container for the install icons. Its listener catches taps between the icons,
    // which the handler sees as R.id.ll_install_func.
    view = Utils.findRequiredView(source, R.id.ll_install_func, "field 'llInstallFunc' and method 'onViewClicked'");
    target.llInstallFunc = Utils.castView(view, R.id.ll_install_func, "field 'llInstallFunc'", LinearLayout.class);
    viewLlInstallFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-mode icons begin here. Each keeps its own retained view so unbind can remove its
    // listener one by one.
    view = Utils.findRequiredView(source, R.id.iv_fish_ball, "field 'ivFishBall' and method 'onViewClicked'");
    target.ivFishBall = Utils.castView(view, R.id.iv_fish_ball, "field 'ivFishBall'", ImageView.class);
    viewIvFishBall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_1to1, "field 'ivFish1to1' and method 'onViewClicked'");
    target.ivFish1to1 = Utils.castView(view, R.id.iv_fish_1to1, "field 'ivFish1to1'", ImageView.class);
    viewIvFish1to1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_4to1, "field 'ivFish4to1' and method 'onViewClicked'");
    target.ivFish4to1 = Utils.castView(view, R.id.iv_fish_4to1, "field 'ivFish4to1'", ImageView.class);
    viewIvFish4to1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_bowl, "field 'ivFishBowl' and method 'onViewClicked'");
    target.ivFishBowl = Utils.castView(view, R.id.iv_fish_bowl, "field 'ivFishBowl'", ImageView.class);
    viewIvFishBowl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_4screen, "field 'ivFish4screen' and method 'onViewClicked'");
    target.ivFish4screen = Utils.castView(view, R.id.iv_fish_4screen, "field 'ivFish4screen'", ImageView.class);
    viewIvFish4screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_h4screen, "field 'ivFishH4screen' and method 'onViewClicked'");
    target.ivFishH4screen = Utils.castView(view, R.id.iv_fish_h4screen, "field 'ivFishH4screen'", ImageView.class);
    viewIvFishH4screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_3screen, "field 'ivFish3screen' and method 'onViewClicked'");
    target.ivFish3screen = Utils.castView(view, R.id.iv_fish_3screen, "field 'ivFish3screen'", ImageView.class);
    viewIvFish3screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fish_5screen, "field 'ivFish5screen' and method 'onViewClicked'");
    target.ivFish5screen = Utils.castView(view, R.id.iv_fish_5screen, "field 'ivFish5screen'", ImageView.class);
    viewIvFish5screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clickable container for the fish-eye function area. As with the other layouts, its listener
    // makes it absorb taps in gaps between its children.
    view = Utils.findRequiredView(source, R.id.rl_fish_func, "field 'rlFishFunc' and method 'onViewClicked'");
    target.rlFishFunc = Utils.castView(view, R.id.rl_fish_func, "field 'rlFishFunc'", RelativeLayout.class);
    viewRlFishFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last lookup, with no listener. If it fails, every clickable view above it is already
    // wired to the activity.
    target.llShowTypeFunc = Utils.findRequiredViewAsType(source, R.id.ll_show_type_func, "field 'llShowTypeFunc'", LinearLayout.class);
  }

  /**
   * Releases the binding. It must be called at most once, after the constructor has finished. A
   * second call throws instead of clearing state that is already cleared.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before any other cleanup runs.
    PreviewActivity target = this.target;
    // Guards against a repeated unbind. Without it, the calls below would fail with a less clear
    // NullPointerException on the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, another unbind call is still rejected.
    this.target = null;

    // Nulls all 47 view fields on the activity. The activity then no longer holds references to
    // views from this layout, and code that touches them afterwards fails fast on null.
    target.grid = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivFullscreen = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivWindow = null;
    target.ivFullWindow = null;
    target.circleWheel = null;
    target.ivTalking = null;
    target.rlAddDevice = null;
    target.lvDevice = null;
    target.ivFullPlay = null;
    target.ivFullVoice = null;
    target.ivFullShowTalk = null;
    target.ivFullRecord = null;
    target.ivFullSnapshot = null;
    target.ivFullPtz = null;
    target.ivFullBack = null;
    target.llFunction = null;
    target.circleFullWheel = null;
    target.publicoTitlebar = null;
    target.tvStream = null;
    target.tvTalking = null;
    target.tvPhoto = null;
    target.rlBottomView = null;
    target.ivShare = null;
    target.rlVerticalFunction = null;
    target.tvPlayback = null;
    target.llTalking = null;
    target.ivFullTalking = null;
    target.tvFullStream = null;
    target.ivFishWallInstall = null;
    target.ivFishUpsideDownInstall = null;
    target.ivFishPositiveInstall = null;
    target.ivFishBtn = null;
    target.llInstallFunc = null;
    target.ivFishBall = null;
    target.ivFish1to1 = null;
    target.ivFish4to1 = null;
    target.ivFishBowl = null;
    target.ivFish4screen = null;
    target.ivFishH4screen = null;
    target.ivFish3screen = null;
    target.ivFish5screen = null;
    target.rlFishFunc = null;
    target.llShowTypeFunc = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so a view that outlives this binding would otherwise keep the activity reachable and
    // could still call onViewClicked.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvSnapshot.setOnClickListener(null);
    viewIvSnapshot = null;
    viewIvWindow.setOnClickListener(null);
    viewIvWindow = null;
    viewIvFullWindow.setOnClickListener(null);
    viewIvFullWindow = null;
    viewIvFullPlay.setOnClickListener(null);
    viewIvFullPlay = null;
    viewIvFullVoice.setOnClickListener(null);
    viewIvFullVoice = null;
    viewIvFullShowTalk.setOnClickListener(null);
    viewIvFullShowTalk = null;
    viewIvFullRecord.setOnClickListener(null);
    viewIvFullRecord = null;
    viewIvFullSnapshot.setOnClickListener(null);
    viewIvFullSnapshot = null;
    viewIvFullPtz.setOnClickListener(null);
    viewIvFullPtz = null;
    viewIvFullBack.setOnClickListener(null);
    viewIvFullBack = null;
    viewLlFunction.setOnClickListener(null);
    viewLlFunction = null;
    viewTvStream.setOnClickListener(null);
    viewTvStream = null;
    viewTvTalking.setOnClickListener(null);
    viewTvTalking = null;
    viewTvPhoto.setOnClickListener(null);
    viewTvPhoto = null;
    viewRlBottomView.setOnClickListener(null);
    viewRlBottomView = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvPlayback.setOnClickListener(null);
    viewTvPlayback = null;
    viewTvFullStream.setOnClickListener(null);
    viewTvFullStream = null;
    viewIvFishWallInstall.setOnClickListener(null);
    viewIvFishWallInstall = null;
    viewIvFishUpsideDownInstall.setOnClickListener(null);
    viewIvFishUpsideDownInstall = null;
    viewIvFishPositiveInstall.setOnClickListener(null);
    viewIvFishPositiveInstall = null;
    viewIvFishBtn.setOnClickListener(null);
    viewIvFishBtn = null;
    viewLlInstallFunc.setOnClickListener(null);
    viewLlInstallFunc = null;
    viewIvFishBall.setOnClickListener(null);
    viewIvFishBall = null;
    viewIvFish1to1.setOnClickListener(null);
    viewIvFish1to1 = null;
    viewIvFish4to1.setOnClickListener(null);
    viewIvFish4to1 = null;
    viewIvFishBowl.setOnClickListener(null);
    viewIvFishBowl = null;
    viewIvFish4screen.setOnClickListener(null);
    viewIvFish4screen = null;
    viewIvFishH4screen.setOnClickListener(null);
    viewIvFishH4screen = null;
    viewIvFish3screen.setOnClickListener(null);
    viewIvFish3screen = null;
    viewIvFish5screen.setOnClickListener(null);
    viewIvFish5screen = null;
    viewRlFishFunc.setOnClickListener(null);
    viewRlFishFunc = null;

    // Called last, so the base class clears its own bindings only after this class's 36 listeners
    // and 47 fields are released.
    super.unbind();
  }
}
