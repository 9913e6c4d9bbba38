// Stand-in helper shared by the htmltext (HtmlText) and zzhoujay RichText stand-ins (neither
// library is served by any registry): renders HTML into a TextView with android.text.Html, shows
// each <img> as a holder drawable until the caller's loader fills it, replaces the links with the
// caller's spans and makes images clickable. What differs between the libraries (loading, link
// handling, image click) comes in as parameters. Each library keeps its own instance, so a late
// image is dropped only when the same library rendered the TextView again.
package me.wcy.htmltext;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class HtmlRenderer {

    /** Starts loading one image; fills it through the Image given. */
    public interface ImageLoader {
        void load(String source, Image image);
    }

    /** Makes the span that replaces a link. */
    public interface LinkSpans {
        ClickableSpan create(String url);
    }

    public interface ImageClick {
        void onImageClick(View widget, List<String> images, int index);
    }

    /** The latest rendering of each TextView, so late images from an older one are dropped. */
    private final Map<TextView, Object> renders = new WeakHashMap<>();

    /**
     * Renders html into tv (setText) and returns the text set; the caller picks the movement
     * method.
     */
    @SuppressWarnings("deprecation")
    public SpannableStringBuilder render(final TextView tv, String html, final ImageLoader loader,
                                         LinkSpans links, final ImageClick imageClick) {
        final Object token = new Object();
        renders.put(tv, token);
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Image image = new Image(tv, token);
                loader.load(source, image);
                return image.holder;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(links.create(span.getURL()), s, e, flags);
        }
        final List<String> images = new ArrayList<>();
        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            images.add(span.getSource());
        }
        for (int i = 0; i < imageSpans.length; i++) {
            final int index = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    imageClick.onImageClick(widget, images, index);
                }
            }, text.getSpanStart(imageSpans[i]), text.getSpanEnd(imageSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        return text;
    }

    public static boolean hasClickable(Spanned text) {
        return text.getSpans(0, text.length(), ClickableSpan.class).length > 0;
    }

    /** Opens url with ACTION_VIEW, if anything handles it. */
    public static void openUrl(View widget, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** One image of a rendering: empty until set, then drawn at the size given. */
    public final class Image {
        private final TextView tv;
        private final Object token;
        private final HolderDrawable holder = new HolderDrawable();

        Image(TextView tv, Object token) {
            this.tv = tv;
            this.token = token;
        }

        public TextView view() {
            return tv;
        }

        /** False once the TextView has been rendered again. */
        public boolean isCurrent() {
            return renders.get(tv) == token;
        }

        /** Sets the drawable without redrawing the text (for a placeholder while rendering). */
        public void set(Drawable d, int w, int h) {
            holder.set(d, w, h);
        }

        /** Sets the drawable and redraws the text so the new size takes effect. */
        public void show(Drawable d, int w, int h) {
            holder.set(d, w, h);
            tv.setText(tv.getText());
        }
    }

    /** Stands in for an image until it has loaded. */
    private static final class HolderDrawable extends Drawable {
        private Drawable inner;

        void set(Drawable d, int w, int h) {
            inner = d;
            d.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
