// Stand-in for the Baijiayun SDK (no registry serves it): an error reported by the playback room.
package com.baijiayun.playback.context;

public class LPError {
    private final int code;
    private final String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
