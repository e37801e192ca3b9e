/*
 * When listening audio finishes, resets the shared player and its stored offset, and puts the
 * btn_listen_bg background back on the view given at construction.
 */
package com.fenvatec.ksbao.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final UITestPager pager;
    private final View view;

    PlaybackCompletionListener(UITestPager pager, View view) {
        this.pager = pager;
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        pager.needPrepare = true;
        pager.playPosition = 0;
        pager.mediaPlayer.reset();
        view.setBackgroundResource(R.drawable.btn_listen_bg);
    }
}
