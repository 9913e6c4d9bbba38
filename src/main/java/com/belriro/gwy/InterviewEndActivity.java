/*
 * After a submission, optionally counts down to the release of results using the CD extra and
 * updates tv_countdown every second. Both back controls simply finish. The timer is created only
 * for a positive CD and is cancelled in onDestroy.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.util.TimeZoneUtil;

/**
 * 面试作答已提交：提示正在批改；带 "CD"（距公布成绩的毫秒数）时显示倒计时
 */
public class InterviewEndActivity extends NewBaseActivity {
    private TextView tvCountdown;
    /**
     * Null unless CD was positive, which is why onDestroy checks it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_end);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        tvCountdown = findViewById(R.id.tv_countdown);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(back);
        findViewById(R.id.btn_back).setOnClickListener(back);

        // CD 可能以 int 或 long 放入
        long cd = 0;
        // Guarded because getExtras returns null when the intent carries no extras; a missing or
        // non-numeric CD leaves cd at 0.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get("CD");
        if (value instanceof Number) {
            cd = ((Number) value).longValue();
        }
        // Zero or negative values hide the label and start no timer.
        if (cd > 0) {
            tvCountdown.setVisibility(View.VISIBLE);
            showCountdown(cd);
            // Counts down cd milliseconds with a tick every 1000 ms; onFinish replaces the
            // countdown with the release message.
            mCountDownTimer = new CountDownTimer(cd, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showCountdown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    tvCountdown.setText("成绩已公布，请返回查看");
                }
            };
            mCountDownTimer.start();
        } else {
            tvCountdown.setVisibility(View.GONE);
        }
    }

    private void showCountdown(long millis) {
        // Remaining time is truncated to whole seconds, so 90500 ms becomes 90 before Second2Time
        // formats it.
        tvCountdown.setText("距公布成绩还有 " + TimeZoneUtil.Second2Time((int) (millis / 1000)));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
