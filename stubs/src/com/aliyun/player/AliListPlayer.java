// Stand-in for the Aliyun player SDK (not served by any registry).
// A player over a list of vids keyed by uid; moveTo loads and prepares the item given.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

public interface AliListPlayer extends AliPlayer {

    void addVid(String vid, String uid);

    void clear();

    void setPreloadCount(int count);

    /** Plays the item with this uid, with these credentials. */
    boolean moveTo(String uid, StsInfo stsInfo);
}
