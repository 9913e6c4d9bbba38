// Stand-in for the wcy HtmlText library (not served by any registry).
// Supplies the pictures for <img> tags and their placeholder/error drawables and size limits.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }

    void loadImage(String url, Callback callback);

    Drawable getDefaultDrawable();

    Drawable getErrorDrawable();

    /** Widest an image may be shown, in pixels. */
    int getMaxWidth();

    /** true: every image is scaled to getMaxWidth(). */
    boolean fitWidth();
}
