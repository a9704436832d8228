/*
 * Shows one filter name per row and turns a tap on that name into an event on the default EventBus
 * carrying the filter's drawer class, so the list itself never applies a filter.
 */
package ixdato.dook.camera.adapter;

import android.content.Context;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.base.BaseRecyclerAdapter;
import ixdato.dook.camera.adapter.base.ViewHolder;
import ixdato.dook.camera.event.ClassHolder;
import ixdato.dook.camera.opengl.FilterItem;

/**
 * 滤镜adapter
 */
public class FilterAdapter extends BaseRecyclerAdapter<FilterItem> {

    public FilterAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final FilterItem item, int position) {
        holder.setText(R.id.item_filter_name, item.getName());
        holder.getView(R.id.item_filter_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ClassHolder is posted on each tap, and whichever subscriber receives it
                // decides what to do.
                EventBus.getDefault().post(new ClassHolder(item.getDrawerClass()));
            }
        });
    }

}
