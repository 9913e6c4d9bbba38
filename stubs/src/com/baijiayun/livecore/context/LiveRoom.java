// Stand-in for the Baijiayun SDK (no registry serves it): an entered live room, held in process.
// Chat, speakers, quizzes, lotteries and the announcement live here; the public teacher* methods
// play the teacher's side and deliver their events to the app on the main thread.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPAnnouncementModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveRoom {
    private final long roomId;
    private final LPUserModel currentUser;
    private final LPUserModel teacher = new LPUserModel("teacher", "老师", "", LPConstants.LPUserType.Teacher);
    private final ChatVM chatVM;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private final ToolBoxVM toolBoxVM = new ToolBoxVM();
    private final LPPlayer player = new LPPlayer();
    private final PublishSubject<IAnnouncementModel> announcementSubject = PublishSubject.create();
    private IAnnouncementModel announcement = new LPAnnouncementModel("", "");
    private volatile boolean quit;

    public LiveRoom(long roomId, LPUserModel currentUser) {
        this.roomId = roomId;
        this.currentUser = currentUser;
        this.chatVM = new ChatVM(this);
    }

    public long getRoomId() {
        return roomId;
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    /** Answers on getObservableOfAnnouncementChange with the current announcement ("" if none). */
    public void requestAnnouncement() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (!quit) {
                    announcementSubject.onNext(announcement);
                }
            }
        });
    }

    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return announcementSubject;
    }

    /** Leaves the room; later sends and teacher events are dropped. */
    public void quitRoom() {
        quit = true;
    }

    public boolean isQuit() {
        return quit;
    }

    // ---- teacher side (test hooks) ----

    /** Teacher hook: a chat message from the teacher. */
    public void teacherSendMessage(String content) {
        chatVM.receiveMessage(teacher, content);
    }

    /** Teacher hook: a chat message from any other user (e.g. an assistant or another student). */
    public void userSendMessage(LPUserModel from, String content) {
        chatVM.receiveMessage(from, content);
    }

    /** Teacher hook: sets the announcement and delivers it to subscribers. */
    public void teacherSetAnnouncement(String content, String link) {
        announcement = new LPAnnouncementModel(content, link);
        requestAnnouncement();
    }

    /** Teacher hook: starts a quiz; emits on ToolBoxVM.getObservableOfAnswerStart. */
    public void teacherSendAnswerSheet(LPAnswerModel answerSheet) {
        if (!quit) {
            toolBoxVM.startAnswer(answerSheet);
        }
    }

    /** Teacher hook: ends the quiz; emits on ToolBoxVM.getObservableOfAnswerEnd. */
    public void teacherEndAnswerSheet() {
        if (!quit) {
            toolBoxVM.endAnswer(false);
        }
    }

    /**
     * Teacher hook: draws a lottery with the given winners; emits on ToolBoxVM.getObservableOfLottery.
     * Returns the draw's begin time, which sendLotteryResult must quote.
     */
    public long teacherStartLottery(List<LPUserModel> winners) {
        LPLotteryResultModel result = new LPLotteryResultModel();
        result.beginTime = System.currentTimeMillis();
        result.hitList = winners == null ? new ArrayList<LPUserModel>() : new ArrayList<>(winners);
        if (!quit) {
            toolBoxVM.drawLottery(result);
        }
        return result.beginTime;
    }
}
