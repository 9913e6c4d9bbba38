// Stand-in for the Baijiayun SDK (no registry serves it): quizzes (answer sheets) and lotteries of
// the live room. The teacher side starts them through LiveRoom; events arrive on the main thread.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    /** Winner contact details sent back through sendLotteryResult. */
    public static class LotteryContact {
        public final long beginTime;
        public final String name;
        public final String phone;

        public LotteryContact(long beginTime, String name, String phone) {
            this.beginTime = beginTime;
            this.name = name;
            this.phone = phone;
        }
    }

    private final PublishSubject<LPAnswerModel> answerStartSubject = PublishSubject.create();
    private final PublishSubject<LPAnswerEndModel> answerEndSubject = PublishSubject.create();
    private final PublishSubject<LPLotteryResultModel> lotterySubject = PublishSubject.create();
    private final List<LPAnswerModel> submittedAnswers = new ArrayList<>();
    private final List<LotteryContact> lotteryContacts = new ArrayList<>();
    private final List<Long> drawnLotteries = new ArrayList<>();
    private LPAnswerModel openAnswer;

    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return answerStartSubject;
    }

    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return answerEndSubject;
    }

    public Observable<LPLotteryResultModel> getObservableOfLottery() {
        return lotterySubject;
    }

    /** Hands in the answer (options marked isActive). False when no quiz is open. */
    public boolean submitAnswers(LPAnswerModel answer) {
        if (answer == null || openAnswer == null) {
            return false;
        }
        submittedAnswers.add(answer);
        return true;
    }

    /** Sends a winner's name and phone for the draw that began at beginTime; code 0 on success. */
    public Observable<LPShortResult> sendLotteryResult(long beginTime, String name, String phone) {
        if (!drawnLotteries.contains(beginTime)) {
            return Observable.just(new LPShortResult(-1, "no such lottery"));
        }
        lotteryContacts.add(new LotteryContact(beginTime, name, phone));
        return Observable.just(new LPShortResult(0, "ok"));
    }

    /** Opens a quiz (used by LiveRoom.teacherSendAnswerSheet). */
    public void startAnswer(final LPAnswerModel answer) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                openAnswer = answer;
                answerStartSubject.onNext(answer);
            }
        });
    }

    /** Closes the open quiz (used by LiveRoom.teacherEndAnswerSheet). */
    public void endAnswer(final boolean revoke) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                openAnswer = null;
                LPAnswerEndModel end = new LPAnswerEndModel();
                end.isRevoke = revoke;
                answerEndSubject.onNext(end);
            }
        });
    }

    /** Announces a draw result (used by LiveRoom.teacherStartLottery). */
    public void drawLottery(final LPLotteryResultModel result) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                drawnLotteries.add(result.beginTime);
                lotterySubject.onNext(result);
            }
        });
    }

    /** Test hook: answers handed in through submitAnswers. */
    public List<LPAnswerModel> getSubmittedAnswers() {
        return new ArrayList<>(submittedAnswers);
    }

    /** Test hook: contacts handed in through sendLotteryResult. */
    public List<LotteryContact> getLotteryContacts() {
        return new ArrayList<>(lotteryContacts);
    }
}
