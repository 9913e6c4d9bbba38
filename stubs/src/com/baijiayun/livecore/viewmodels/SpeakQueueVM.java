// Stand-in for the Baijiayun SDK (no registry serves it): the speakers (published audio/video)
// of the live room. Replies and publish events arrive on the main thread.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final List<IMediaModel> activeUsers = new ArrayList<>();
    private final PublishSubject<List<IMediaModel>> activeUsersSubject = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaPublishSubject = PublishSubject.create();

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersSubject;
    }

    /** Answers on getObservableOfActiveUsers with the current speakers. */
    public void requestActiveUsers() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                activeUsersSubject.onNext(new ArrayList<>(activeUsers));
            }
        });
    }

    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublishSubject;
    }

    /** Adds or replaces a speaker and announces it (used by LiveRoom.teacherPublishMedia). */
    public void publishMedia(final IMediaModel media) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                for (int i = activeUsers.size() - 1; i >= 0; i--) {
                    if (activeUsers.get(i).getMediaId().equals(media.getMediaId())) {
                        activeUsers.remove(i);
                    }
                }
                activeUsers.add(media);
                mediaPublishSubject.onNext(media);
            }
        });
    }
}
