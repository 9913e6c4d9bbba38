// Stand-in for the Baijiayun SDK (no registry serves it): the live courseware (PPT) view, a plain
// FrameLayout; it draws no slides and keeps neither its settings nor the room attached.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;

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

    public void hidePageView() {
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
    }

    public void attachLiveRoom(LiveRoom liveRoom) {
    }

    public void destroy() {
        removeAllViews();
    }
}
