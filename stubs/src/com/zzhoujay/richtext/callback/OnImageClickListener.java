// Stand-in for the zzhoujay RichText library (not served by any registry).
// An image in the rendered text was tapped: all image URLs in order and the tapped index.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
