// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): a target that
// receives the loaded resource; RequestBuilder.into adapts it to the served Glide's SimpleTarget.
package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {
    /** Load at the resource's own size. */
    public static final int SIZE_ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

    private final int width;
    private final int height;

    public SimpleTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    /** Called when the load fails; does nothing unless overridden. */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
