/*
 * Spins a view continuously about its centre. The rotation is built once and reused by each start,
 * and stop cancels whatever animation the view currently carries.
 */
package com.u17173.game.operation.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Loading 动画
 */
public class LoadingAnimator {

    /**
     * loading 图
     */
    private View view;

    /**
     * 自转动画
     */
    private Animation rotateAnimation;

    public LoadingAnimator(View view) {
        this.view = view;
    }

    /**
     * 自转动画
     */
    private Animation getRotateAnimation() {
        if (rotateAnimation == null) {
            // One full turn about the view's centre, repeated forever at constant speed, with 1500
            // ms per turn.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500);
        }

        return rotateAnimation;
    }

    /**
     * 开始播放
     */
    public void start() {
        view.startAnimation(getRotateAnimation());
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Cancels any animation attached to the view, not only the one started here.
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }
}
