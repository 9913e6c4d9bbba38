// Not in the Aliyun SDK: a helper shared by its stand-ins (not served by any registry). Aliyun's VOD
// service is played by the backend replacement at the app's SCHOOL_BASE_URL (SharedPreferences
// "config"): SimulatedPlayer asks it a vid's length (GET <base>vod/<vid>, data.Duration in ms) and
// AliyunDownloadManager fetches a vid's file from <base>media/<vid>.mp4.
package com.aliyun.player;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class VodService {

    private VodService() {
    }

    /** The URL of a vid's file. */
    public static String mediaUrl(Context context, String vid) {
        return base(context) + "media/" + vid + ".mp4";
    }

    /** A vid's length in ms; 0 when the service does not know it. Blocks: call it off the main thread. */
    static long duration(Context context, String vid) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base(context) + "vod/" + vid).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
                return data == null ? 0 : data.optLong("Duration");
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String base(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("SCHOOL_BASE_URL", "");
    }
}
