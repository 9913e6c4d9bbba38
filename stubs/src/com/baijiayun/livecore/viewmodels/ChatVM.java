// Stand-in for the Baijiayun SDK (no registry serves it): the live room's chat. A sent or received
// message goes into the room's history and out on the message stream, on the main thread. The
// history is kept per room id for the process (in place of the live server), so a later entry into
// the same room gets the earlier messages.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class ChatVM {
    /** The fixed expression set; there are no images behind them. */
    private static final String[] EXPRESSION_NAMES = {"微笑", "大笑", "害羞", "鼓掌", "点赞", "再见", "疑问", "流泪"};

    /** Room id to its messages, across entries (a test that starts anew may replace the map). */
    private static Map<Long, List<IMessageModel>> histories = new HashMap<>();

    private final LiveRoom room;
    private final List<IMessageModel> history;
    private final List<IExpressionModel> expressions = new ArrayList<>();
    private final PublishSubject<IMessageModel> receiveSubject = PublishSubject.create();
    /** Holds the latest history snapshot, so a new subscriber gets the history at once. */
    private final BehaviorSubject<List<IMessageModel>> dataChangeSubject;

    public ChatVM(LiveRoom room) {
        this.room = room;
        if (!histories.containsKey(room.getRoomId())) {
            histories.put(room.getRoomId(), new ArrayList<IMessageModel>());
        }
        history = histories.get(room.getRoomId());
        for (String name : EXPRESSION_NAMES) {
            expressions.add(new LPExpressionModel(name));
        }
        dataChangeSubject = BehaviorSubject.createDefault(snapshot());
    }

    /** Sends a text message as the current user. Empty text is ignored. */
    public void sendMessage(String content) {
        receiveMessage(room.getCurrentUser(), content);
    }

    /** Puts a message from any user into history and the message stream (used by the room's hooks). */
    public void receiveMessage(final IUserModel from, final String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (room.isQuit()) {
                    return;
                }
                LPConstants.MessageType type = LPConstants.MessageType.Text;
                for (IExpressionModel e : expressions) {
                    if (e.getBoxName().equals(content)) {
                        type = LPConstants.MessageType.Emoji;
                    }
                }
                LPMessageModel message = new LPMessageModel(from, content, type, "");
                history.add(message);
                receiveSubject.onNext(message);
                dataChangeSubject.onNext(snapshot());
            }
        });
    }

    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return receiveSubject;
    }

    /** Emits the whole history: at once on subscribing, then after every new message. */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return dataChangeSubject;
    }

    public List<IExpressionModel> getExpressions() {
        return Collections.unmodifiableList(expressions);
    }

    public int getMessageCount() {
        return history.size();
    }

    public IMessageModel getMessage(int index) {
        return history.get(index);
    }

    private List<IMessageModel> snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(history));
    }
}
