/*
 * Fades a view in or out with an alpha animation and settles its visibility once the animation
 * ends.
 */
package com.belriro.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 渐显 / 渐隐动画
 */
public class AnimationUtils {

	public enum AnimationState {
		STATE_SHOW,
		STATE_HIDDEN
	}

	/**
	 * 渐显（先设为可见，透明度 0 到 1）或渐隐（透明度 1 到 0，结束后设为 GONE）
	 */
	public static void showAndHiddenAnimation(final View view, final AnimationState state, long duration) {
		if (view == null) {
			return;
		}
		float from = state == AnimationState.STATE_SHOW ? 0f : 1f;
		float to = state == AnimationState.STATE_SHOW ? 1f : 0f;
		if (state == AnimationState.STATE_SHOW) {
			// The view must be visible before a fade-in starts, or the animation would run unseen.
			view.setVisibility(View.VISIBLE);
		}
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		// Keeps the final alpha after the animation, so the view does not flash back before the
		// end callback runs.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the held animation before setting the visibility returns the view to
				// plain visibility control.
				view.clearAnimation();
				view.setVisibility(state == AnimationState.STATE_SHOW ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
}
