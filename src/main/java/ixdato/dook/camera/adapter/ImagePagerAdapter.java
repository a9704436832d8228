/*
 * Pages through a list of ImageItem objects, each bringing its own image view. That view is
 * attached to the pager and filled by Glide from the item's url with no caching. The view itself
 * is the page key, so instantiateItem, destroyItem and isViewFromObject all work on that same view
 * object.
 */
package ixdato.dook.camera.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ixdato.dook.camera.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageItem> items;

    /**
     * Copies the given list into a list the adapter owns; it does not notify the pager, so callers
     * call notifyDataSetChanged afterwards.
     */
    public void setItems(List<ImageItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }

        this.items.clear();
        this.items.addAll(items);
    }

    public List<ImageItem> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = this.items.get(position);
        ImageView view = item.getImage();

        container.addView(view);

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(view.getContext())
                .load(item.getUrl())
                .apply(options)
                .into(view)
                .clearOnDetach();

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 不使用缓存
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each data change instead
        // of reusing existing pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
