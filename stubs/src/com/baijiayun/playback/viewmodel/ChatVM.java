// Stand-in for the Baijiayun SDK (no registry serves it): the chat replay of a playback. It holds
// the recording's messages and, as the play position moves, emits the list of those sent up to it.
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class ChatVM {
    private final List<IMessageModel> allMessages = new ArrayList<>();
    private final BehaviorSubject<List<IMessageModel>> subject =
            BehaviorSubject.createDefault(Collections.<IMessageModel>emptyList());
    private int shownCount;

    /** Emits the messages up to the current position: at once on subscribing, then on every change. */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return subject;
    }

    /** Sets the recording's messages (sorted by time). */
    public void setMessages(List<? extends IMessageModel> messages) {
        allMessages.clear();
        allMessages.addAll(messages);
        Collections.sort(allMessages, new Comparator<IMessageModel>() {
            @Override
            public int compare(IMessageModel a, IMessageModel b) {
                return a.getTime() - b.getTime();
            }
        });
        shownCount = -1;
    }

    /** Moves the replay to the given second (called from the player's time reports). */
    public void onPlayingTime(int second) {
        int count = 0;
        for (IMessageModel m : allMessages) {
            if (m.getTime() <= second) {
                count++;
            }
        }
        if (count != shownCount) {
            shownCount = count;
            subject.onNext(Collections.unmodifiableList(new ArrayList<>(allMessages.subList(0, count))));
        }
    }
}
