/*
 * Play/pause toggle for the listen button. A click while audio plays pauses it and saves the
 * position; otherwise playback is started through playListen.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PagerListenToggleListener implements View.OnClickListener {

    final UITestPager pager;

    PagerListenToggleListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_listen_topic) {
            if (pager.mediaPlayer.isPlaying()) {
                pager.mediaPlayer.pause();
                view.setBackgroundResource(R.drawable.btn_listen_bg);
                if (pager.listenAnimation != null) {
                    pager.listenAnimation.stop();
                }
                // The position is read after pause, so the saved offset is where playback stopped.
                pager.playPosition = pager.mediaPlayer.getCurrentPosition();
            } else {
                pager.playListen(view);
                // needPrepare is cleared only after playListen has run.
                pager.needPrepare = false;
            }
        }
    }
}
