/*
 * Binds the pager, title and delete button into PhotoBrowserActivity and forwards delete-button
 * clicks to its onClick. unbind nulls the three fields and removes the listener; a second call
 * throws because target is already null.
 */
package ixdato.dook.camera.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import ixdato.dook.camera.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoBrowserActivity_ViewBinding implements Unbinder {
  private PhotoBrowserActivity target;

  /**
   * Held only so unbind can remove the listener after the target's fields are cleared.
   */
  private View deleteButton;

  public PhotoBrowserActivity_ViewBinding(final PhotoBrowserActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.browser_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.browser_textview_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.browser_btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.browser_btn_delete, "field 'mBtnDelete'", TextView.class);
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The debouncing listener drops a click that comes too soon after the previous one.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvTitle = null;
    target.mBtnDelete = null;

    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
