// Stand-in for the wcy HtmlText library (not served by any registry).
// HtmlText.from(html).setImageLoader(..).setOnTagClickListener(..).into(textView): renders the
// HTML with android.text.Html, shows each <img> as the loader's default drawable until its
// bitmap arrives (error drawable on failure), and reports taps on images and links.
// Without a tag listener, links open with ACTION_VIEW.
package me.wcy.htmltext;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HtmlText {

    /** The latest rendering of each TextView, so late images from an older one are dropped. */
    private static final Map<TextView, Object> RENDERS = new WeakHashMap<>();

    private final String html;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener tagClickListener;

    private HtmlText(String html) {
        this.html = html == null ? "" : html;
    }

    public static HtmlText from(String html) {
        return new HtmlText(html);
    }

    public HtmlText setImageLoader(HtmlImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener l) {
        tagClickListener = l;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView tv) {
        final Object token = new Object();
        RENDERS.put(tv, token);
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final HolderDrawable holder = new HolderDrawable();
                if (imageLoader == null) {
                    return holder;
                }
                Drawable placeholder = imageLoader.getDefaultDrawable();
                if (placeholder != null) {
                    holder.set(placeholder, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
                }
                imageLoader.loadImage(source, new HtmlImageLoader.Callback() {
                    @Override
                    public void onLoadComplete(final Bitmap bitmap) {
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (RENDERS.get(tv) != token || bitmap == null) {
                                    return;
                                }
                                int max = imageLoader.getMaxWidth();
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                if (max > 0 && (imageLoader.fitWidth() || w > max)) {
                                    h = (int) ((long) h * max / Math.max(1, w));
                                    w = max;
                                }
                                holder.set(new BitmapDrawable(tv.getResources(), bitmap), w, h);
                                tv.setText(tv.getText());
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable err = imageLoader.getErrorDrawable();
                                if (RENDERS.get(tv) != token || err == null) {
                                    return;
                                }
                                holder.set(err, err.getIntrinsicWidth(), err.getIntrinsicHeight());
                                tv.setText(tv.getText());
                            }
                        });
                    }
                });
                return holder;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (tagClickListener != null) {
                        tagClickListener.onLinkClick(widget.getContext(), url);
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }, s, e, flags);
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
                    if (tagClickListener != null) {
                        tagClickListener.onImageClick(widget.getContext(), images, index);
                    }
                }
            }, text.getSpanStart(imageSpans[i]), text.getSpanEnd(imageSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Stands in for an image until it has loaded. */
    private static final class HolderDrawable extends Drawable {
        private Drawable inner;

        void set(Drawable d, int w, int h) {
            w = Math.max(w, 1);
            h = Math.max(h, 1);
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
