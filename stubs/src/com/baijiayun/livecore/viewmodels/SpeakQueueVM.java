// Stand-in for the Baijiayun SDK (no registry serves it): the speakers (published audio/video)
// of the live room. Nobody speaks in the simulated room: requestActiveUsers answers with an empty
// list on the main thread, and no media publish event is ever emitted.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final PublishSubject<List<IMediaModel>> activeUsersSubject = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaPublishSubject = PublishSubject.create();

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersSubject;
    }

    /** Answers on getObservableOfActiveUsers with the current speakers (none). */
    public void requestActiveUsers() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                activeUsersSubject.onNext(new ArrayList<IMediaModel>());
            }
        });
    }

    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublishSubject;
    }
}
