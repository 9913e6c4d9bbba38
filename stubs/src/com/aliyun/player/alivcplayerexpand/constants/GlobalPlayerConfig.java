// Stand-in for the Aliyun player UI kit (not served by any registry).
// Shared player settings: the region used for STS sources and the download sub-folder.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public static String mRegion = "cn-shanghai";
    public static final String DOWNLOAD_DIR_PATH = "/video_download";
}
