/*
 * Shows a recorded lesson's title, room id and how far it has been watched, all taken from the
 * launch extras; without extras the page closes at once.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.widget.TextView;

import com.belriro.util.StringUtils;

/**
 * 多贝云直播回放。其 SDK 不在本工程里，这是个替身：只显示要回放的课时和观看进度
 */
public class CusomizedPlayBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        initToolbar(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        setToolbarTitle(bundle.getString("title"));
        ((TextView) findViewById(R.id.tv_room)).setText("回放房间：" + bundle.getString("roomId"));
        String learnStatus = bundle.getString("learnStatus");
        String info;
        // A missing or unknown learnStatus falls to the last branch and shows the not-watched
        // text.
        if ("finished".equals(learnStatus)) {
            info = "已看完";
        } else if ("learning".equals(learnStatus)) {
            // learnTime is multiplied by 1000L before StringUtils.getCountDown, e.g. 90 becomes
            // 90000; the L suffix makes the product long, so values above about 2.1 million do not
            // overflow int.
            info = "观看至：" + StringUtils.getCountDown(bundle.getInt("learnTime") * 1000L);
        } else {
            info = "未观看";
        }
        ((TextView) findViewById(R.id.tv_info)).setText(info);
    }
}
