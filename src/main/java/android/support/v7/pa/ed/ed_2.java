/*
 * Drawable that passes drawing, bounds, level, state, alpha, color filter, tint, hotspot and size
 * queries straight to one wrapped drawable, so a view holding this object shows the wrapped
 * drawable. setWrappedDrawable makes the wrapper the inner drawable's callback. The three callback
 * methods then re-issue the inner drawable's invalidate and schedule requests as the wrapper's
 * own, so they reach whatever callback the wrapper has. The constructor argument must be non-null
 * before any delegating method runs, because those methods dereference the field without a check.
 */
package android.support.v7.pa.ed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class ed_2 extends Drawable implements Drawable.Callback {
    /**
     * The inner drawable that the delegating methods forward to; change it only through
     * setWrappedDrawable so the callback link stays consistent.
     */
    private Drawable wrappedDrawable;

    public ed_2(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        this.wrappedDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds set on the wrapper are copied onto the inner drawable, so it draws over the same
        // rectangle when draw is called.
        this.wrappedDrawable.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.wrappedDrawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return this.wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        this.wrappedDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.wrappedDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        this.wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.wrappedDrawable.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return this.wrappedDrawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return this.wrappedDrawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return this.wrappedDrawable.getState();
    }

    @Override
    public void jumpToCurrentState() {
        // DrawableCompat forwards these calls in a form that works across API levels rather than
        // calling the newer framework methods directly.
        DrawableCompat.jumpToCurrentState(this.wrappedDrawable);
    }

    @Override
    public Drawable getCurrent() {
        return this.wrappedDrawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Non-short-circuit: the wrapped drawable is told even when the wrapper's own state changed.
        return super.setVisible(visible, restart) | this.wrappedDrawable.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return this.wrappedDrawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return this.wrappedDrawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.wrappedDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.wrappedDrawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return this.wrappedDrawable.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Redraw requests from the inner drawable are raised as the wrapper's own, since the host
        // view only knows the wrapper; the who argument is ignored.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Animation frames scheduled by the inner drawable go through the wrapper's callback;
        // scheduleSelf does nothing when the wrapper has no callback set.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The framework calls this after storing the wrapper's own level; the inner drawable's
        // answer on whether it changed tells the framework whether to redraw.
        return this.wrappedDrawable.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.wrappedDrawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrappedDrawable);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompat.setTint(this.wrappedDrawable, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.wrappedDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.wrappedDrawable, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.wrappedDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.wrappedDrawable, left, top, right, bottom);
    }

    public Drawable getWrappedDrawable() {
        return this.wrappedDrawable;
    }

    public void setWrappedDrawable(Drawable drawable) {
        // Detach the old inner drawable first so it stops invalidating this wrapper once it has
        // been replaced.
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(null);
        }
        this.wrappedDrawable = drawable;
        // A null drawable is accepted here and leaves the wrapper without a delegate.
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }
}
