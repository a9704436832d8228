/*
 * Row holder that looks up child views by id once and caches them, with helpers that fill a text
 * view or load an image file through Glide.
 */
package ixdato.dook.camera.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * RecyclerView的 ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View root;

    public ViewHolder(View root) {
        super(root);

        this.views = new SparseArray<>();
        this.root = root;
    }

    public <T extends View> T getView(int id) {
        if (this.views == null) {
            return null;
        }

        View view = this.views.get(id);
        if (view != null) {
            return (T) view;
        }

        // A missing id yields null, which is cached but still misses on the next get, so the
        // search repeats.
        view = this.root.findViewById(id);
        this.views.put(id, view);

        return (T) view;
    }

    public void setImage(int id, File image) {
        // Glide first shows a copy at a tenth of the full size while the full image loads.
        Glide.with(this.root)
                .load(image)
                .thumbnail(0.1f)
                .into((ImageView) getView(id));
    }

    public void setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

}
