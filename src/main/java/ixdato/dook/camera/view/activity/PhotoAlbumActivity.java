/*
 * Shows the album as a three-column grid of PhotoBean items, rebuilt from AlbumManager on every
 * resume. One button toggles edit mode: entering it marks every bean, and pressing it again
 * deletes the selected beans and leaves edit mode. A long-click event also enters edit mode, and
 * back leaves it. A click event opens PhotoBrowserActivity with the position and the whole list,
 * using a shared-element transition on API 21 and above. editMode is the screen's flag, and
 * setEditMode and loadPhotos keep each bean's copy of it in step.
 */
package ixdato.dook.camera.view.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.PhotoAdapter;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.album.Photo;
import ixdato.dook.camera.bean.PhotoBean;
import ixdato.dook.camera.event.PhotoLongClickEvent;
import ixdato.dook.camera.event.PhotoClickEvent;
import ixdato.dook.camera.view.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAlbumActivity extends BaseActivity
{
    @BindView(R.id.album_list)
    RecyclerView mPhotoListView;
    @BindView(R.id.album_btn_operation)
    TextView mBtnOperation;
    private PhotoAdapter photoAdapter;
    private boolean editMode = false;

    @OnClick({R.id.album_btn_operation})
    public void onClickView(View view)
    {
        // In edit mode the press deletes first and then leaves edit mode; outside edit mode it
        // only enters edit mode.
        if (view.getId() == R.id.album_btn_operation)
        {
            if (editMode)
            {
                deleteSelected();
                setEditMode(false);
            }
            else
            {
                setEditMode(true);
            }
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setTitleBarVisible(false);
    }

    private void setEditMode(boolean flag)
    {
        List<PhotoBean> photos = photoAdapter.getItems();
        // With no items list yet, returns before editMode or the button text change.
        if (photos == null)
        {
            return;
        }
        for (int i = 0; i < photos.size(); i++)
        {
            photos.get(i).setEditMode(flag);
        }
        photoAdapter.notifyDataSetChanged();
        editMode = flag;
        if (editMode)
        {
            mBtnOperation.setText("Delete");
        }
        else
        {
            mBtnOperation.setText("Edit");
        }
    }

    /**
     * Only clears the selection flags; the caller is responsible for redrawing.
     */
    private void clearSelection()
    {
        List<PhotoBean> photos = photoAdapter.getItems();
        for (int i = 0; i < photos.size(); i++)
        {
            photos.get(i).setSelected(false);
        }
    }

    /**
     * Collects the selected beans, clears every selection flag, then asks AlbumManager to delete
     * the collected beans. On success they are removed from the adapter's list in place and the
     * grid redraws. On failure the whole list is reloaded from the album instead.
     */
    private void deleteSelected()
    {
        List<PhotoBean> photoDeleteList = new ArrayList<>();
        List<PhotoBean> photos = photoAdapter.getItems();
        for (int i = 0; i < photos.size(); i++)
        {
            PhotoBean photo = photos.get(i);
            if (photo.isSelected())
            {
                photoDeleteList.add(photo);
            }
        }
        clearSelection();
        if (AlbumManager.getInstance().deletePhotos(photoDeleteList))
        {
            photos.removeAll(photoDeleteList);
            photoAdapter.notifyDataSetChanged();
        }
        else
        {
            loadPhotos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoItemClick(PhotoClickEvent event)
    {
        int position = event.getPosition();
        Intent intent = new Intent(this, PhotoBrowserActivity.class);
        intent.putExtra("position", position);
        // The adapter's list is sent as a Parcelable list; PhotoBrowserActivity reads this extra
        // back as Photo items and uses each item's path.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends android.os.Parcelable>) photoAdapter.getItems());
        // Scene transitions exist from API 21. The name "image" is also set by
        // ViewCompat.setTransitionName in PhotoBrowserActivity for the page at the same position.
        if (Build.VERSION.SDK_INT >= 21)
        {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, event.getView(), "image");
            ActivityCompat.startActivity(this, intent, options.toBundle());
        }
        else
        {
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoItemLongClick(PhotoLongClickEvent event)
    {
        // Enters edit mode only; the long-pressed item is not selected here.
        setEditMode(true);
    }

    @Override
    protected void onLoadExtras()
    {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    protected void initData()
    {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoAdapter = new PhotoAdapter(this,R.layout.item_photo_view);
        mPhotoListView.setLayoutManager(gridLayoutManager);
        mPhotoListView.setAdapter(photoAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Reloading on each resume picks up photos added or removed on other screens; a
            // failure shows a toast.
            loadPhotos();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast("Error");
        }
    }

    @Override
    public void onBackPressed()
    {
        // In edit mode, back only leaves edit mode and the screen stays open.
        if (editMode)
        {
            setEditMode(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the adapter's items with one bean per photo from AlbumManager, in listPhotos order,
     * and redraws the grid.
     */
    public void loadPhotos()
    {
        List<Photo> photos = AlbumManager.getInstance().listPhotos();
        List<PhotoBean> photoBeans = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++)
        {
            Photo photo = photos.get(i);
            // Fresh beans are built, so selection flags start cleared after every reload; edit
            // mode follows the screen's.
            PhotoBean photoBean = new PhotoBean(photo.getPath());
            photoBean.setEditMode(editMode);
            photoBeans.add(photoBean);
        }
        photoAdapter.setItems(photoBeans);
        photoAdapter.notifyDataSetChanged();
    }
}
