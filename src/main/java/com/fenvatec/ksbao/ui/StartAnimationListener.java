/*
 * Ties the start screen's work to its animation. When the animation starts it queues the DNS check
 * and restores the session, and when it ends it moves on. Nothing waits for the DNS task, so it
 * may still be running when navigateNext is called.
 */
package com.fenvatec.ksbao.ui;

import android.view.animation.Animation;

import com.fenvatec.ksbao.util.BackgroundExecutor;

class StartAnimationListener implements
        android.view.animation.Animation.AnimationListener {

    final UIStart activity;

    StartAnimationListener(UIStart start) {
        activity = start;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 对启动页动画开始事件进行监听，尝试使用异步操作对域名进行解析
        BackgroundExecutor.submit(new DomainResolveTask(this));
        activity.restoreSession();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.navigateNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
