// Stand-in for the wcy HtmlText library (not served by any registry).
// HtmlText.from(html).setImageLoader(..).setOnTagClickListener(..).into(textView): renders the
// HTML with android.text.Html, shows each <img> as the loader's default drawable until its
// bitmap arrives (error drawable on failure), and reports taps on images and links.
// Without a tag listener, links open with ACTION_VIEW. The rendering itself is HtmlRenderer's.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Passes HtmlRenderer the image loader and tag listener. Each <img> first gets the default
 * drawable without a redraw. The bitmap or error drawable is then posted to the TextView, dropped
 * if the view was rendered again, and shown at least 1 x 1 px. A bitmap is scaled to getMaxWidth
 * with its aspect kept, up when fitWidth is on, otherwise only down. Without a loader, images stay
 * empty, and LinkMovementMethod is set only when some span is clickable.
 */
public class HtmlText {

    private static final HtmlRenderer RENDERER = new HtmlRenderer();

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

    public void into(final TextView tv) {
        SpannableStringBuilder text = RENDERER.render(tv, html, new HtmlRenderer.ImageLoader() {
            @Override
            public void load(String source, final HtmlRenderer.Image image) {
                if (imageLoader == null) {
                    return;
                }
                Drawable placeholder = imageLoader.getDefaultDrawable();
                if (placeholder != null) {
                    set(image, false, placeholder, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
                }
                imageLoader.loadImage(source, new HtmlImageLoader.Callback() {
                    @Override
                    public void onLoadComplete(final Bitmap bitmap) {
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!image.isCurrent() || bitmap == null) {
                                    return;
                                }
                                int max = imageLoader.getMaxWidth();
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                if (max > 0 && (imageLoader.fitWidth() || w > max)) {
                                    h = (int) ((long) h * max / Math.max(1, w));
                                    w = max;
                                }
                                set(image, true, new BitmapDrawable(tv.getResources(), bitmap), w, h);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable err = imageLoader.getErrorDrawable();
                                if (!image.isCurrent() || err == null) {
                                    return;
                                }
                                set(image, true, err, err.getIntrinsicWidth(), err.getIntrinsicHeight());
                            }
                        });
                    }
                });
            }
        }, new HtmlRenderer.LinkSpans() {
            @Override
            public ClickableSpan create(final String url) {
                return new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (tagClickListener != null) {
                            tagClickListener.onLinkClick(widget.getContext(), url);
                            return;
                        }
                        HtmlRenderer.openUrl(widget, url);
                    }
                };
            }
        }, new HtmlRenderer.ImageClick() {
            @Override
            public void onImageClick(View widget, List<String> images, int index) {
                if (tagClickListener != null) {
                    tagClickListener.onImageClick(widget.getContext(), images, index);
                }
            }
        });
        if (HtmlRenderer.hasClickable(text)) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Images are at least 1 x 1 px here; show also redraws the text. */
    private static void set(HtmlRenderer.Image image, boolean show, Drawable d, int w, int h) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        if (show) {
            image.show(d, w, h);
        } else {
            image.set(d, w, h);
        }
    }
}
