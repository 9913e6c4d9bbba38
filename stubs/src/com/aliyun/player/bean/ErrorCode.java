// Stand-in for the Aliyun player SDK (not served by any registry).
// Error codes reported by the simulated player and downloader; each carries an int value.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(1),
    ERROR_DATASOURCE_EMPTY(2),
    ERROR_SERVER_POP_TOKEN_EXPIRED(3),
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME(4),
    ERROR_NETWORK_UNKNOWN(5),
    ERROR_DOWNLOAD_NO_SOURCE(6),
    ERROR_DOWNLOAD_FILE_IO(7);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
