// Stand-in for the Aliyun player SDK (not served by any registry).
// The single-source player type handed out by AliPlayerFactory.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
