// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): wraps
// com.bumptech.glide.request.RequestOptions.
package com.baijiayun.glide.request;

public class RequestOptions {
    private com.bumptech.glide.request.RequestOptions delegate = new com.bumptech.glide.request.RequestOptions();

    public RequestOptions placeholder(int resourceId) {
        delegate = delegate.placeholder(resourceId);
        return this;
    }

    /** The served Glide's options these stand for. */
    public com.bumptech.glide.request.RequestOptions toGlide() {
        return delegate;
    }
}
