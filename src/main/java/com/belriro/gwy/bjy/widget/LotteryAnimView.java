/*
 * Plays a three-stage lottery animation. An egg image drops in from above the screen, then the egg
 * and the countdown text pulse while a timer counts down, then a burst image fades out and the
 * host is told. startAnim begins the drop; the drop's end callback starts the pulse and the timer,
 * and the timer's onFinish runs the burst. Each stage keeps its animator in a field, so
 * destroyView can cancel whichever stages have been created. The host gets onAnimDismiss through
 * AnimListener when the burst ends or is cancelled.
 */
package com.belriro.gwy.bjy.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.playback.util.DisplayUtils;
import com.belriro.gwy.R;

/**
 * 摇奖动画
 * footNote:鸡蛋砸在屏幕上的动画，倒数以及然后摇奖脉冲动画
 */
public class LotteryAnimView extends FrameLayout {


    /**
     * Kept so startAnim can read the screen height when it builds the drop animation.
     */
    private Context context;

    /**
     * 鸡蛋掉落动画
     */
    private ObjectAnimator fallAnim;
    /**
     * 中间鸡蛋放大缩小
     */
    private AnimatorSet scaleAnimSet;
    /**
     * 鸡蛋爆炸动画
     */
    private AnimatorSet boomAnimSet;

    private ImageView ivEgg;
    private TextView tvCountDown;
    private ImageView ivEggBoom;
    private AnimListener animListener;
    /**
     * Created once in initView and started again at the end of each drop. It must exist before
     * startAnim runs, because the drop's end callback calls start on it with no null check.
     */
    private MyCountDownTimer mCountDownTimer;

    public LotteryAnimView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LotteryAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LotteryAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_view, this);
        ivEgg = mView.findViewById(R.id.ivEgg);
        tvCountDown = mView.findViewById(R.id.tvCountDown);
        ivEggBoom = mView.findViewById(R.id.ivEggBoom);
        // Runs for three seconds and ticks every 500 ms, the same length as one pulse, so the
        // shown number changes about once per shrink.
        mCountDownTimer = new MyCountDownTimer(3000, 500);
    }

    public void startAnim() {
        ivEgg.setVisibility(VISIBLE);
        ivEgg.setImageResource(R.drawable.bjy_ic_egg_fall);
        // Starts one full screen height above the resting position and ends at translation 0. The
        // egg therefore falls from off screen to its place in the layout over 400 ms, slowing as
        // it lands.
        fallAnim = ObjectAnimator.ofFloat(ivEgg, "translationY", -DisplayUtils.getScreenHeightPixels(context), 0);
        fallAnim.setDuration(400);
        fallAnim.setInterpolator(new DecelerateInterpolator());
        fallAnim.start();

        // The end callback drives the next stage; without it the egg would stay still and the
        // countdown would never start.
        fallAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Swaps in the countdown image and shows "3" before the timer's first tick
                // replaces the text.
                ivEgg.setImageResource(R.drawable.bjy_ic_egg_countdown);
                tvCountDown.setVisibility(VISIBLE);
                tvCountDown.setText("3");
                ObjectAnimator scaleXEgg = ObjectAnimator.ofFloat(ivEgg, "scaleX", 1.0f, 0.8f);
                // INFINITE repeats keep the egg and the text pulsing between full size and 80
                // percent until onFinish cancels the set. All four animators take the set's 500 ms
                // duration.
                scaleXEgg.setRepeatCount(ObjectAnimator.INFINITE);
                ObjectAnimator scaleYEgg = ObjectAnimator.ofFloat(ivEgg, "scaleY", 1.0f, 0.8f);
                scaleYEgg.setRepeatCount(ObjectAnimator.INFINITE);

                ObjectAnimator scaleXText = ObjectAnimator.ofFloat(tvCountDown, "scaleX", 1.0f, 0.8f);
                scaleXText.setRepeatCount(ObjectAnimator.INFINITE);
                ObjectAnimator scaleYText = ObjectAnimator.ofFloat(tvCountDown, "scaleY", 1.0f, 0.8f);
                scaleYText.setRepeatCount(ObjectAnimator.INFINITE);

                scaleAnimSet = new AnimatorSet();
                scaleAnimSet.setDuration(500);
                scaleAnimSet.setInterpolator(new LinearInterpolator());
                scaleAnimSet.playTogether(scaleXEgg, scaleYEgg, scaleXText, scaleYText);
                scaleAnimSet.start();

                // The timer starts only after the drop ends, so the three-second count is measured
                // from landing, not from the call to startAnim.
                mCountDownTimer.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }


    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvCountDown != null) {
                // Converts the remaining milliseconds to seconds before rounding. For example,
                // 2498 ms gives 2.498, which roundSeconds turns into 2.5, while 2000 ms gives 2.0.
                tvCountDown.setText(String.valueOf(roundSeconds(millisUntilFinished / 1000f)));
            }
        }

        @Override
        public void onFinish() {

            // Stops the infinite pulse; without this cancel it would keep running on the egg after
            // it is hidden.
            if (scaleAnimSet != null) {
                scaleAnimSet.cancel();
            }

            // The burst grows from 90 to 100 percent while fading from fully opaque to 0.3 alpha
            // over 300 ms.
            ObjectAnimator scaleXEgg = ObjectAnimator.ofFloat(ivEggBoom, "scaleX", 0.9f, 1.0f);
            ObjectAnimator scaleYEgg = ObjectAnimator.ofFloat(ivEggBoom, "scaleY", 0.9f, 1.0f);
            ObjectAnimator alphaEgg = ObjectAnimator.ofFloat(ivEggBoom, "alpha", 1.0f, 0.3f);
            boomAnimSet = new AnimatorSet();
            boomAnimSet.setDuration(300);
            boomAnimSet.setInterpolator(new LinearInterpolator());

            // The burst image is shown and the egg and countdown text are hidden before the burst
            // starts, so only the burst is visible.
            ivEggBoom.setVisibility(VISIBLE);

            tvCountDown.setVisibility(INVISIBLE);
            ivEgg.setVisibility(INVISIBLE);
            boomAnimSet.playTogether(scaleXEgg, scaleYEgg, alphaEgg);
            boomAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the burst and reports dismissal; unlike the cancel path, the listener
                    // stays set here.
                    ivEggBoom.setVisibility(GONE);
                    if (animListener != null) {
                        animListener.onAnimDismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled burst also hides the image and reports dismissal, so the host is
                    // told even when the burst is cut short. The end callback that follows a
                    // cancel then finds no listener, so the host is told once.
                    ivEggBoom.setVisibility(GONE);
                    if (animListener != null) {
                        animListener.onAnimDismiss();
                        animListener = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            boomAnimSet.start();


        }
    }

    /**
     * 保留一位小数，不是 0.5 的整数倍时取整
     */
    private double roundSeconds(double num) {
        // Rounds to one decimal by scaling by ten, then keeps the value only if it is a multiple
        // of 0.5. For example, 2.46 becomes 2.5 and is kept, while a value such as 2.3 is not a
        // half step and rounds to the whole number 2. The result stays a double, so whole values
        // print with a trailing .0, such as "2.0".
        double result = (double) (int) Math.round(num * 10) / 10;
        if (10 * result % 5 == 0) {
            return result;
        } else {
            return (int) Math.round(result);
        }
    }

    /**
     * Implemented by the host to learn when the whole sequence is over and the burst is gone.
     */
    public interface AnimListener {
        void onAnimDismiss();
    }

    /**
     * Each animator is cancelled before its listeners are removed, so a running burst still
     * reaches onAnimDismiss through its cancel callback. The countdown timer is cancelled last,
     * after a falling egg's cancel has started it.
     */
    public void destroyView() {
        if (fallAnim != null) {
            fallAnim.cancel();
            fallAnim.removeAllListeners();
        }
        if (scaleAnimSet != null) {
            scaleAnimSet.cancel();
            scaleAnimSet.removeAllListeners();
        }
        if (boomAnimSet != null) {
            boomAnimSet.cancel();
            boomAnimSet.removeAllListeners();
        }
        mCountDownTimer.cancel();
    }

}
