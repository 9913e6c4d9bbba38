// Stand-in for the Baijiayun SDK (no registry serves it): the playback courseware (PPT) view, a
// plain FrameLayout; it draws no slides and keeps neither its settings nor the room attached.
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.playback.PBRoom;

public class PPTView extends FrameLayout {

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimPPTEnable(boolean enable) {
    }

    public void attachRoom(PBRoom room) {
    }

    public void destroy() {
        removeAllViews();
    }
}
