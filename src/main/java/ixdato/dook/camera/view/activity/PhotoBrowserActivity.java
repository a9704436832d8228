/*
 * Pages through the photos passed in by the album screen, starting at the given position, and lets
 * the current page's photo be deleted. initData builds one PhotoView per path and gives the one at
 * the start position the transition name "image", so the album's shared-element transition lands
 * on it. The title shows the one-based position over the item count and is updated on each page
 * change and after each delete.
 */
package ixdato.dook.camera.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.ImagePagerAdapter;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.album.Photo;
import ixdato.dook.camera.bean.ImageItem;
import ixdato.dook.camera.view.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserActivity extends BaseActivity
{

    @BindView(R.id.browser_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.browser_textview_title)
    TextView mTvTitle;
    @BindView(R.id.browser_btn_delete)
    TextView mBtnDelete;
    private ImagePagerAdapter pagerAdapter;

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        // Defaults to 0 when no position extra was sent.
        final int position = intent.getIntExtra("position",0);
        List<Photo> photos = intent.getParcelableArrayListExtra("list");
        List<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++)
        {
            PhotoView photoImageView = new PhotoView(this);
            imageItems.add(new ImageItem(photoImageView,photos.get(i).getPath()));
            if (i == position)
            {
                ViewCompat.setTransitionName(photoImageView,"image");
            }
        }
        pagerAdapter = new ImagePagerAdapter();
        pagerAdapter.setItems(imageItems);
        // Keeps up to five pages on each side of the current one alive, so nearby photos are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position);
        // The position is shown one-based: position 2 of 7 items reads "3/7".
        mTvTitle.setText((position + 1) + "/" + pagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvTitle.setText((position + 1) + "/" + pagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        setTitleBarVisible(false);
    }

    @OnClick({R.id.browser_btn_delete})
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.browser_btn_delete)
        {
            deleteCurrentPhoto();
        }
    }

    /**
     * Deletes the current page's photo through AlbumManager. Only if that succeeds is the item
     * removed from the adapter's list and the pager redrawn. The title keeps the same index over
     * the new count, and when no items remain the delete button is hidden and the title says so.
     */
    private void deleteCurrentPhoto()
    {
        int position = mViewPager.getCurrentItem();
        ImageItem item = pagerAdapter.getItems().get(position);
        if (AlbumManager.getInstance().deletePhoto(item.getUrl()))
        {
            pagerAdapter.getItems().remove(position);
            if (pagerAdapter.getCount() == 0)
            {
                mBtnDelete.setVisibility(View.GONE);
                mTvTitle.setText("No Photos");
            }
            else
            {
                mTvTitle.setText((position + 1) + "/" + pagerAdapter.getCount());
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoadExtras() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browser;
    }
}
