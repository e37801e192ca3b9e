package com.fenvatec.ksbao.ui.adapter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Plays the row's "sound" source through a new MediaPlayer on each click.
 */
class PronunciationClickListener implements View.OnClickListener {
	final WordListAdapter adapter;
	private final int position;

	PronunciationClickListener(final WordListAdapter wordListAdapter, int position) {
		adapter = wordListAdapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(adapter.items.get(position).get("sound").toString());
			// prepare() blocks until the source is ready; an IOException is only logged.
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			Log.v("AUDIOHTTPPLAYER", e.getMessage());
		}
	}
}
