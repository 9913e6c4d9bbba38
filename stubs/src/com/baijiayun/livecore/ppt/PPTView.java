// Stand-in for the Baijiayun SDK (no registry serves it): the live courseware (PPT) view, a plain
// FrameLayout that keeps its settings and the room it is attached to; it draws no slides.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;

public class PPTView extends FrameLayout {
    private LiveRoom liveRoom;
    private boolean pageViewHidden;
    private LPConstants.LPPPTShowWay showWay = LPConstants.LPPPTShowWay.SHOW_COVERED;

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
        pageViewHidden = true;
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        this.showWay = showWay;
    }

    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void destroy() {
        liveRoom = null;
        removeAllViews();
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
}
