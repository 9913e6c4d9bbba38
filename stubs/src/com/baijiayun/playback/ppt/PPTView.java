// Stand-in for the Baijiayun SDK (no registry serves it): the playback courseware (PPT) view, a
// plain FrameLayout that keeps its settings and the room it is attached to; it draws no slides.
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.playback.PBRoom;

public class PPTView extends FrameLayout {
    private PBRoom room;
    private boolean animPPTEnable = true;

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
        this.animPPTEnable = enable;
    }

    public void attachRoom(PBRoom room) {
        this.room = room;
    }

    public void destroy() {
        room = null;
        removeAllViews();
    }

    public PBRoom getRoom() {
        return room;
    }
}
