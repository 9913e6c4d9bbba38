// Stand-in for the Aliyun player SDK (not served by any registry).
// A player over a list of sources keyed by uid; moveTo* loads and prepares the item given.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

public interface AliListPlayer extends AliPlayer {

    void addVid(String vid, String uid);

    void addUrl(String url, String uid);

    void removeSource(String uid);

    void clear();

    String getCurrentUid();

    void setPreloadCount(int count);

    /** Plays the url item with this uid. */
    boolean moveTo(String uid);

    /** Plays the item with this uid, vid items using these credentials. */
    boolean moveTo(String uid, StsInfo stsInfo);

    boolean moveToNext(StsInfo stsInfo);

    boolean moveToPrev(StsInfo stsInfo);
}
