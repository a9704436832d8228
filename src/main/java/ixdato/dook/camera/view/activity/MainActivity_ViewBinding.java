/*
 * Connects MainActivity's layout to its fields. The constructor looks up each required view in
 * source, stores it in the matching field, and gives the five buttons click listeners that all
 * call the activity's single onClick. It keeps its own references to those buttons so unbind can
 * remove their listeners after clearing the activity's fields. unbind can succeed once; a second
 * call throws because target is already null.
 */
package ixdato.dook.camera.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixdato.dook.camera.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * These button references are held only so unbind can detach the listeners after the target's
   * fields have been nulled.
   */
  private View cameraButton;

  private View filterButton;

  private View switchButton;

  private View flashButton;

  private View photoButton;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A required lookup throws with the description string when the id is missing from source or
    // the view is of another type.
    target.mFilterListView = Utils.findRequiredViewAsType(source, R.id.operation_rl_filter, "field 'mFilterListView'", RecyclerView.class);
    View view;
    // Clickable views are fetched as plain View first and cast afterwards, because the same View
    // also receives the listener.
    view = Utils.findRequiredView(source, R.id.operation_btn_camera, "field 'mBtnCamera' and method 'onClick'");
    target.mBtnCamera = Utils.castView(view, R.id.operation_btn_camera, "field 'mBtnCamera'", ImageView.class);
    cameraButton = view;
    // Every button forwards to onClick, which branches on the view id. The library's debouncing
    // listener drops a click that arrives too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_filter, "field 'mBtnFilter' and method 'onClick'");
    target.mBtnFilter = Utils.castView(view, R.id.operation_btn_filter, "field 'mBtnFilter'", ImageView.class);
    filterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_switch, "field 'mBtnSwitch' and method 'onClick'");
    target.mBtnSwitch = Utils.castView(view, R.id.operation_btn_switch, "field 'mBtnSwitch'", ImageView.class);
    switchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.main_surfaceview_container, "field 'mLayoutContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.operation_btn_flash, "field 'mBtnFlash' and method 'onClick'");
    target.mBtnFlash = Utils.castView(view, R.id.operation_btn_flash, "field 'mBtnFlash'", ImageView.class);
    flashButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_photo, "field 'mBtnPhoto' and method 'onClick'");
    target.mBtnPhoto = Utils.castView(view, R.id.operation_btn_photo, "field 'mBtnPhoto'", ImageView.class);
    photoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterListView = null;
    target.mBtnCamera = null;
    target.mBtnFilter = null;
    target.mBtnSwitch = null;
    target.mLayoutContainer = null;
    target.mBtnFlash = null;
    target.mBtnPhoto = null;

    // Removing the listeners means the buttons no longer keep a route back to the activity.
    cameraButton.setOnClickListener(null);
    cameraButton = null;
    filterButton.setOnClickListener(null);
    filterButton = null;
    switchButton.setOnClickListener(null);
    switchButton = null;
    flashButton.setOnClickListener(null);
    flashButton = null;
    photoButton.setOnClickListener(null);
    photoButton = null;
  }
}
