// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): wraps and
// delegates to com.bumptech.glide.RequestManager.
package com.baijiayun.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final com.bumptech.glide.RequestManager delegate;

    RequestManager(com.bumptech.glide.RequestManager delegate) {
        this.delegate = delegate;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(delegate.asBitmap());
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(delegate.load(url));
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(delegate.load(resourceId));
    }

    public void pauseRequests() {
        delegate.pauseRequests();
    }

    public void resumeRequests() {
        delegate.resumeRequests();
    }
}
