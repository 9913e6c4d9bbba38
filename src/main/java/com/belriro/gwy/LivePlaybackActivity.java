/*
 * Shows which recorded lesson and room are being replayed, using the toolbar and layout shared
 * with the live room. The title, room id and play mode are all read from Intent extras.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 直播回放。播放器 SDK 不在本工程里，这是个替身：只显示要回放的课时和房间
 */
public class LivePlaybackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        initToolbar(this);
        // The "title" extra becomes the toolbar title. A "playMod" of 0, or no such extra at all,
        // is shown as online playback, and any other value as offline.
        setToolbarTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_room)).setText("回放房间：" + getIntent().getStringExtra("roomId"));
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getIntExtra("playMod", 0) == 0 ? "在线回放" : "离线回放");
    }
}
