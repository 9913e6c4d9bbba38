// Stand-in for the Aliyun player SDK (not served by any registry).
// Creates the simulated players (see SimulatedPlayer).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    /** Duration the simulated player gives a source whose real length cannot be read, in ms. */
    public static long defaultDurationMs = 60_000L;

    public static AliPlayer createAliPlayer(Context context) {
        return new SimulatedPlayer(context);
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new SimulatedPlayer(context);
    }
}
