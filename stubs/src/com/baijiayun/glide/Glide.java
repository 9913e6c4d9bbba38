// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): a thin wrapper
// that hands every call on to the served Glide 4.8.0 (com.bumptech.glide).
package com.baijiayun.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
