/*
 * Base list adapter that keeps its own copy of the items and inflates the same layout for every
 * row. It hands each bound row to the subclass's convert together with its item and position.
 */
package ixdato.dook.camera.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private List<T> items;
    private Context context;
    private int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the contents with a copy of the given list without notifying the RecyclerView; a
     * null list fails at addAll.
     */
    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always gets its holder from newViewHolder,
        // which returns this package's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, int position) {
        T item = items.get(position);
        convert(holder, item, position);
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // Zero until setItems is first called.
        return this.items == null ? 0 : this.items.size();
    }

    public List<T> getItems() {
        return this.items;
    }

}
