/*
 * Plays the "sound" value of a word item each time its icon is clicked. Each click gets a new
 * MediaPlayer, which releases itself when playback completes or when loading fails with
 * IOException.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import java.io.IOException;

class PronunciationClickListener implements View.OnClickListener {
	final WordListAdapter adapter;
	private final int position;

	PronunciationClickListener(final WordListAdapter wordListAdapter, int position) {
		adapter = wordListAdapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Because every click creates its own player, clicks that overlap play side by side, and
		// each player frees itself.
		final MediaPlayer mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		try {
			mp.setDataSource(adapter.items.get(position).get("sound").toString());
			// prepare() blocks until the source is ready; an IOException is logged and the player released.
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			Log.v("AUDIOHTTPPLAYER", e.getMessage());
			mp.release();
		}
	}
}
