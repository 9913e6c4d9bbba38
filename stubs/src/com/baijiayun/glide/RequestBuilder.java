// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): wraps and
// delegates to com.bumptech.glide.RequestBuilder; targets of this package are adapted to Glide's.
package com.baijiayun.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;

public class RequestBuilder<T> {
    private com.bumptech.glide.RequestBuilder<T> delegate;

    RequestBuilder(com.bumptech.glide.RequestBuilder<T> delegate) {
        this.delegate = delegate;
    }

    public RequestBuilder<T> load(String url) {
        delegate = delegate.load(url);
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        delegate = delegate.load(resourceId);
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        delegate = delegate.apply(options.toGlide());
        return this;
    }

    public void into(ImageView view) {
        delegate.into(view);
    }

    public <Y extends SimpleTarget<T>> Y into(final Y target) {
        // Each call wraps the target in a new Glide target, so unlike Glide, a second into on one
        // target does not cancel the first load.
        delegate.into(new com.bumptech.glide.request.target.SimpleTarget<T>(target.getWidth(), target.getHeight()) {
            @Override
            public void onResourceReady(T resource, com.bumptech.glide.request.transition.Transition<? super T> transition) {
                target.onResourceReady(resource, transition == null ? null : new Transition.Wrapper<T>(transition));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }
        });
        return target;
    }
}
