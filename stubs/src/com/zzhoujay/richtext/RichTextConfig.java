// Stand-in for the zzhoujay RichText library (not served by any registry).
// Settings for one rendering (setters return this) and the renderer itself (into).
// Images are fitted to the TextView width when autoFix is on or the width is Integer.MAX_VALUE,
// otherwise only shrunk to fit; autoPlay, showBorder, scaleType and resetSize have no effect.
package com.zzhoujay.richtext;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichTextConfig {

    /** The latest rendering of each TextView, so late images from an older one are dropped. */
    private static final Map<TextView, Object> RENDERS = new WeakHashMap<>();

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

    @SuppressWarnings("deprecation")
    public RichText into(final TextView tv) {
        final Object token = new Object();
        RENDERS.put(tv, token);
        final Context appContext = tv.getContext().getApplicationContext();
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final HolderDrawable holder = new HolderDrawable();
                if (source == null || source.length() == 0) {
                    return holder;
                }
                Glide.with(appContext).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> t) {
                        if (RENDERS.get(tv) != token) {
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
                        holder.set(new BitmapDrawable(tv.getResources(), bitmap), w, h);
                        tv.setText(tv.getText());
                    }
                });
                return holder;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(span.getURL()), s, e, flags);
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
                public void onClick(@NonNull View widget) {
                    if (imageClick != null) {
                        imageClick.imageClicked(images, index);
                    }
                }
            }, text.getSpanStart(imageSpans[i]), text.getSpanEnd(imageSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        if (clickable && text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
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
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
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

    /** Stands in for an image until it has loaded. */
    private static final class HolderDrawable extends Drawable {
        private Drawable inner;

        void set(Drawable d, int w, int h) {
            inner = d;
            d.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
