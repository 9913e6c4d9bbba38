// Stand-in for the zzhoujay RichText library (not served by any registry).
// Settings for one rendering (setters return this) and the renderer itself (into).
// Images are fitted to the TextView width when autoFix is on or the width is Integer.MAX_VALUE,
// otherwise only shrunk to fit; autoPlay, showBorder, scaleType and resetSize have no effect.
// The rendering itself is the htmltext stand-in's HtmlRenderer.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.OnUrlLongClickListener;

import me.wcy.htmltext.HtmlRenderer;

import java.util.List;

/**
 * Collects settings through chained setters, and into passes the shared static HtmlRenderer three
 * callbacks: a Glide loader that drops a bitmap once the TextView has been rendered again and
 * sizes it against the view's inner width (the screen width before layout), link spans that try
 * urlClick before opening the URL, and a relay to imageClick. The long-press movement method is
 * set only when clickable is on and the rendered text has a clickable span.
 */
public class RichTextConfig {

    private static final HtmlRenderer RENDERER = new HtmlRenderer();

    private final String html;
    private boolean autoFix = true;
    private boolean clickable = true;
    private int width = Integer.MAX_VALUE;
    private OnImageClickListener imageClick;
    private OnUrlClickListener urlClick;
    private OnUrlLongClickListener urlLongClick;

    RichTextConfig(String html) {
        this.html = html == null ? "" : html;
    }

    public RichTextConfig autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichTextConfig autoPlay(boolean autoPlay) {
        return this;
    }

    public RichTextConfig showBorder(boolean showBorder) {
        return this;
    }

    public RichTextConfig scaleType(int scaleType) {
        return this;
    }

    /**
     * The height argument is ignored in this stub, while the library uses it for the image size;
     * the width kept here only decides whether images are stretched to the TextView.
     */
    public RichTextConfig size(int width, int height) {
        this.width = width;
        return this;
    }

    public RichTextConfig resetSize(boolean resetSize) {
        return this;
    }

    public RichTextConfig clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichTextConfig imageClick(OnImageClickListener l) {
        imageClick = l;
        return this;
    }

    public RichTextConfig urlClick(OnUrlClickListener l) {
        urlClick = l;
        return this;
    }

    public RichTextConfig urlLongClick(OnUrlLongClickListener l) {
        urlLongClick = l;
        return this;
    }

    public RichText into(final TextView tv) {
        final Context appContext = tv.getContext().getApplicationContext();
        SpannableStringBuilder text = RENDERER.render(tv, html, new HtmlRenderer.ImageLoader() {
            @Override
            public void load(String source, final HtmlRenderer.Image image) {
                if (source == null || source.length() == 0) {
                    return;
                }
                Glide.with(appContext).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> t) {
                        if (!image.isCurrent()) {
                            return;
                        }
                        int max = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
                        if (max <= 0) {
                            max = tv.getResources().getDisplayMetrics().widthPixels;
                        }
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        if (w > max || autoFix || width == Integer.MAX_VALUE) {
                            h = (int) ((long) h * max / Math.max(1, w));
                            w = max;
                        }
                        image.show(new BitmapDrawable(tv.getResources(), bitmap), w, h);
                    }
                });
            }
        }, new HtmlRenderer.LinkSpans() {
            @Override
            public ClickableSpan create(String url) {
                return new LinkSpan(url);
            }
        }, new HtmlRenderer.ImageClick() {
            @Override
            public void onImageClick(View widget, List<String> images, int index) {
                if (imageClick != null) {
                    imageClick.imageClicked(images, index);
                }
            }
        });
        if (clickable && HtmlRenderer.hasClickable(text)) {
            tv.setMovementMethod(new LongClickMovement());
        }
        return new RichText();
    }

    private final class LinkSpan extends ClickableSpan {
        final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (urlClick != null && urlClick.urlClicked(url)) {
                return;
            }
            HtmlRenderer.openUrl(widget, url);
        }

        boolean longClick() {
            return urlLongClick != null && urlLongClick.urlLongClick(url);
        }
    }

    /** LinkMovementMethod that hands long presses on links to the long-click listener first. */
    private static final class LongClickMovement extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView w, Spannable buf, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP
                    && e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()
                    && w.getLayout() != null) {
                int x = (int) e.getX() - w.getTotalPaddingLeft() + w.getScrollX();
                int y = (int) e.getY() - w.getTotalPaddingTop() + w.getScrollY();
                int line = w.getLayout().getLineForVertical(y);
                int off = w.getLayout().getOffsetForHorizontal(line, x);
                for (LinkSpan span : buf.getSpans(off, off, LinkSpan.class)) {
                    if (span.longClick()) {
                        return true;
                    }
                }
            }
            return super.onTouchEvent(w, buf, e);
        }
    }
}
