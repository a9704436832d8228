/*
 * Binds the album grid and the operation button into PhotoAlbumActivity and sends the button's
 * clicks to onClickView. unbind nulls both fields and removes the listener; a second call throws
 * because target is already null.
 */
package ixdato.dook.camera.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixdato.dook.camera.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoAlbumActivity_ViewBinding implements Unbinder {
  private PhotoAlbumActivity target;

  /**
   * Kept only so unbind can detach the listener after the target's field is cleared.
   */
  private View operationButton;

  public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
    this.target = target;

    target.mPhotoListView = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'mPhotoListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.album_btn_operation, "field 'mBtnOperation' and method 'onClickView'");
    target.mBtnOperation = Utils.castView(view, R.id.album_btn_operation, "field 'mBtnOperation'", TextView.class);
    operationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The debouncing listener drops a click that comes too soon after the previous one.
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoListView = null;
    target.mBtnOperation = null;

    operationButton.setOnClickListener(null);
    operationButton = null;
  }
}
