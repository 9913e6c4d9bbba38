// Stand-in for the wcy HtmlText library (not served by any registry).
// Taps on images (all image URLs in order and the tapped index) and links.
package me.wcy.htmltext;

import android.content.Context;

import java.util.List;

public interface OnTagClickListener {
    void onImageClick(Context context, List<String> imageUrlList, int position);

    void onLinkClick(Context context, String url);
}
