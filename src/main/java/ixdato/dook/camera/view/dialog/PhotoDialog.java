/*
 * Shows one image full-screen in a dialog: setImagePath stores the path, chained before showing,
 * and onCreateView loads it into an ImageView built in code.
 */
package ixdato.dook.camera.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the photo at the given path.
 */
public class PhotoDialog extends DialogFragment {
    private String imagePath;

    public PhotoDialog setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(imagePath).into(imageView);
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after super.onStart, when the dialog and its window exist; it stretches
        // the window to the full screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
