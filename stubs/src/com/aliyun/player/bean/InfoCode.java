// Stand-in for the Aliyun player SDK (not served by any registry).
// Kinds of info events; CurrentPosition carries the position in ms as the extra value.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    BufferedPosition,
    AutoPlayStart,
    LoopingStart
}
