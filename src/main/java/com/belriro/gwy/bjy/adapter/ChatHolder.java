/*
 * Formats one live-class chat message as HTML in a text view. For teacher or assistant messages
 * only, it makes the text open the first web link it contains. The text comes from
 * ChatUtils.getChatContent and is rendered by Html.fromHtml with LocalImageGetter, which turns
 * integer img sources into drawable resources from this holder's context. On a tap, a link
 * containing "course/" opens the course detail screen with the trailing number as course_id, and
 * any other http link opens the web screen.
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

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.WebActivity;
import com.belriro.util.ChatUtils;

import java.util.regex.Matcher;

public class ChatHolder extends RecyclerView.ViewHolder {
    private TextView mContentTv;
    private Context context;

    public ChatHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mContentTv = itemView.findViewById(R.id.tv_content);
    }

    public void setIMessageModel(final IMessageModel mMessageModel) {
        String headString = "<font color='#2B91D5'>" + mMessageModel.getFrom().getName() + ": </font>";
        String content = headString + mMessageModel.getContent() + "<img src='2131231042'><img src='2131231044'>";
        mContentTv.setText(Html.fromHtml(ChatUtils.getChatContent(mMessageModel),
                new LocalImageGetter(), null));
        // Only teacher and assistant senders get a click action; every other sender falls to the
        // else branch.
        if (mMessageModel.getFrom().getType() == LPConstants.LPUserType.Teacher || mMessageModel.getFrom().getType() == LPConstants.LPUserType.Assistant) {
            mContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = mMessageModel.getContent();
                    // find() takes only the first URL-shaped match in the raw content, so later
                    // links in the same message are ignored.
                    Matcher m = Patterns.WEB_URL.matcher(s);
                    String httpUrl = "";
                    if (m.find()) {
                        httpUrl = m.group();
                        LogUtil.e("TAG","httpUrl == " + httpUrl);
                    }
                    // A match without "http" in it, such as a bare host name, leads to no action.
                    if(!TextUtils.isEmpty(httpUrl) && httpUrl.contains("http")){
                        if(httpUrl.contains("course/")){
                            //打开课程详情
                            try{
                                // The id is everything after "course/", which is 7 characters
                                // long. Text ending in "course/42" gives "42" and course_id 42. A
                                // suffix such as "42?x=1" makes parseInt throw, and the catch only
                                // logs it, so nothing opens.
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
            // Clearing the listener matters because holders are recycled: without it, a student
            // message could inherit the link action of an earlier teacher message.
            mContentTv.setOnClickListener(null);
        }
    }

    private final class LocalImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                // A source that is not a number, or that names no resource, makes this method
                // return null.
                int id = Integer.parseInt(source);
                drawable = context.getResources().getDrawable(id);
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Each inline image is fixed at 40 by 40 pixels; a drawable with no bounds set would
            // draw at zero size.
            drawable.setBounds(0, 0, 40, 40);
            return drawable;
        }
    }
}
