// Stand-in for the zzhoujay RichText library (not served by any registry).
// RichText.from(html) returns a RichTextConfig; its into(TextView) renders the HTML with
// android.text.Html, makes links and images clickable and loads <img> pictures with Glide.
package com.zzhoujay.richtext;

public class RichText {

    RichText() {
    }

    public static RichTextConfig from(String html) {
        return new RichTextConfig(html);
    }
}
