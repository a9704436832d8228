package android.support.v7.pa.ed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Forwards drawing, bounds, state, level, tint and hotspot calls to the wrapped drawable, and acts
 * as that drawable's callback so its redraw and scheduling requests reach this drawable's own
 * host.
 */
public class ed_2 extends Drawable implements Drawable.Callback {
    private Drawable ed;

    /**
     * Goes through the setter so the callback link is set up from the start.
     */
    public ed_2(Drawable drawable) {
        ed(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at whatever bounds onBoundsChange last passed down.
        this.ed.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.ed.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.ed.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return this.ed.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        this.ed.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.ed.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        this.ed.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.ed.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return this.ed.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return this.ed.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return this.ed.getState();
    }

    @Override
    public void jumpToCurrentState() {
        // DrawableCompat applies these calls only on platform levels that support them, so the
        // wrapper works on older releases too.
        DrawableCompat.jumpToCurrentState(this.ed);
    }

    @Override
    public Drawable getCurrent() {
        return this.ed.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Non-short-circuit: the wrapped drawable is told even when the wrapper's own state changed.
        return super.setVisible(visible, restart) | this.ed.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return this.ed.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return this.ed.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.ed.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.ed.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.ed.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.ed.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return this.ed.getPadding(padding);
    }

    /**
     * Requests from the wrapped drawable are re-issued as this drawable's own, so the host only
     * ever deals with the wrapper.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * The wrapped drawable's result decides whether the framework redraws after a level change.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return this.ed.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.ed, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.ed);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompat.setTint(this.ed, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.ed, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.ed, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.ed, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.ed, left, top, right, bottom);
    }

    public Drawable ed() {
        return this.ed;
    }

    /**
     * Unhooks the previous drawable first so it stops invalidating this wrapper. Null is accepted
     * and leaves no drawable attached.
     */
    public void ed(Drawable drawable) {
        if (this.ed != null) {
            this.ed.setCallback(null);
        }
        this.ed = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }
}
