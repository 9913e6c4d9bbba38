/*
 * Formats one playback chat message as HTML in a text view, using ChatUtils.getPlayBackChatContent
 * and the PBConstants user types. Inline img sources are resolved by LocalImageGetter as integer
 * drawable resource ids. When the sender is a teacher or assistant, tapping the text looks for the
 * first web link in the raw content. A link containing "course/" opens the course detail screen
 * with the number after it as course_id, and any other http link opens the web screen with that
 * link.
 */
package com.belriro.gwy.bjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.context.PBConstants;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.WebActivity;
import com.belriro.util.ChatUtils;

import java.util.regex.Matcher;

public class PlayBackChatHolder extends RecyclerView.ViewHolder {
    private TextView mContentTv;
    private Context context;

    public PlayBackChatHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mContentTv = itemView.findViewById(R.id.tv_content);
    }

    public void setIMessageModel(final IMessageModel mMessageModel) {
        String headString = "<font color='#2B91D5'>" + mMessageModel.getFrom().getName() + ": </font>";
        String content = headString + mMessageModel.getContent() + "<img src='2131231042'><img src='2131231044'>";
        mContentTv.setText(Html.fromHtml(ChatUtils.getPlayBackChatContent(mMessageModel),
                new LocalImageGetter(), null));
        // Only teacher and assistant messages become clickable; the else branch handles every
        // other sender type.
        if (mMessageModel.getFrom().getType() == PBConstants.LPUserType.Teacher || mMessageModel.getFrom().getType() == PBConstants.LPUserType.Assistant) {
            mContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = mMessageModel.getContent();
                    // Only the first URL-shaped match is used; any further links in the message
                    // never open.
                    Matcher m = Patterns.WEB_URL.matcher(s);
                    String httpUrl = "";
                    if (m.find()) {
                        httpUrl = m.group();
                        LogUtil.e("TAG","httpUrl == " + httpUrl);
                    }
                    // The match must contain "http", so scheme-less matches such as a bare host
                    // name do nothing.
                    if(!TextUtils.isEmpty(httpUrl) && httpUrl.contains("http")){
                        if(httpUrl.contains("course/")){
                            //打开课程详情
                            try{
                                // The 7 characters of "course/" are skipped and the rest is
                                // parsed. For example, text ending in "course/17" gives course_id
                                // 17. Any trailing text, such as a query string, makes parseInt
                                // throw, and the catch just prints the stack trace, so no screen
                                // opens.
                                int startIndex = httpUrl.indexOf("course/") + 7;
                                String courseIdText = httpUrl.substring(startIndex);
                                int course_id = Integer.parseInt(courseIdText);
                                Bundle bundle = new Bundle();
                                bundle.putInt("course_id",course_id);
                                context.startActivity(new Intent(context,CourseDetailActivity.class).putExtras(bundle));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            //打开web网站
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", httpUrl));
                        }
                    }
                }
            });
        } else {
            // Recycled holders would otherwise keep a listener from an earlier teacher message, so
            // it is cleared here for other senders.
            mContentTv.setOnClickListener(null);
        }
    }

    private final class LocalImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                // A non-numeric source, or an id with no matching resource, returns null from this
                // method.
                int id = Integer.parseInt(source);
                drawable = context.getResources().getDrawable(id);
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Every inline image gets fixed 40 by 40 pixel bounds, since a drawable without bounds
            // would render with no size.
            drawable.setBounds(0, 0, 40, 40);
            return drawable;
        }
    }
}
