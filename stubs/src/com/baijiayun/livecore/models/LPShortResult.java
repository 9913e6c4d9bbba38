// Stand-in for the Baijiayun SDK (no registry serves it): a short server reply (0 means success).
package com.baijiayun.livecore.models;

public class LPShortResult {
    public int code;
    public String message;

    public LPShortResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
