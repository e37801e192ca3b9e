/*
 * Stops any listening playback and its animation, then runs the pager's submit check.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class PagerListenResetListener implements View.OnClickListener {

    final UITestPager pager;

    PagerListenResetListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View arg0) {
        if (pager.mediaPlayer != null && pager.listenAnimation != null) {
            // The player is reset only while it is playing; a paused player keeps its
            // playPosition.
            if (pager.mediaPlayer.isPlaying()) {
                pager.needPrepare = true;
                pager.playPosition = 0;
                pager.mediaPlayer.reset();
            }
            if (pager.listenAnimation.isRunning()) {
                pager.listenAnimation.stop();
            }
        }
        // checkSubmit runs even when the player or the animation is null.
        pager.checkSubmit();
    }
}
