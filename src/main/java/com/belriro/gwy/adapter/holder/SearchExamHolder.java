/*
 * Renders one SearchExamInfo as rich text in a single TextView. setSearchExam formats the type
 * name, matched text and source into an HTML string, and loadHtml hands it to HtmlText, which
 * parses it into the view. Images found in the HTML are fetched through Glide as bitmaps and
 * returned to HtmlText through its callback, with the maximum width derived from the screen. The
 * context given to the constructor is used for both Glide and resource lookups.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.belriro.entity.SearchExamInfo;
import com.belriro.gwy.R;
import com.belriro.util.SysUtils;

import java.util.List;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

public class SearchExamHolder extends RecyclerView.ViewHolder {

    private TextView mContentTv;
    private Context context;

    public SearchExamHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        mContentTv = itemView.findViewById(R.id.content);
    }

    public void setSearchExam(SearchExamInfo searchExamInfo) {
        // String.format turns a null field into the text null. The matched text is inserted as it
        // is, so any markup it contains is rendered along with the template.
        String descText = String.format("<font color = '#ff4dc57e' size = 5>[%s]</font> %s<br/><font color= 'grey' size = 2>来源: %s</font>",
                searchExamInfo.getTypeName(), searchExamInfo.getMatch(), searchExamInfo.getSource());
        loadHtml(descText, mContentTv);
    }

    private void loadHtml(String html, TextView tvText) {
        HtmlText.from(html)
                .setImageLoader(new HtmlImageLoader() {
                    @Override
                    public void loadImage(String url, final Callback callback) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.placeholder_default);
                        // Only onResourceReady is overridden, so the callback is invoked solely
                        // when a bitmap arrives. The placeholder here is a Glide option, separate
                        // from the drawables HtmlText asks for below.
                        Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                callback.onLoadComplete(resource);
                            }
                        });
                    }

                    @Override
                    public Drawable getDefaultDrawable() {
                        return ContextCompat.getDrawable(context, R.drawable.image_placeholder_loading);
                    }

                    @Override
                    public Drawable getErrorDrawable() {
                        return ContextCompat.getDrawable(context, R.drawable.image_placeholder_fail);
                    }

                    @Override
                    public int getMaxWidth() {
                        // SysUtils.dip2px converts the 24 to pixels for this context. If it yields
                        // 72 on a 1080 px wide screen, the limit is 1080 - 72 = 1008.
                        return context.getResources().getDisplayMetrics().widthPixels - SysUtils.dip2px(context, 24);
                    }

                    @Override
                    public boolean fitWidth() {
                        return false;
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onImageClick(Context context, List<String> imageList, int position) {
                    }

                    @Override
                    public void onLinkClick(Context context, String url) {
                    }
                }).into(tvText);
    }
}
