/*
 * When pronunciation playback ends, stops the speaker animation, releases the player and restores
 * the sound icon's image. It then gives the icon a new PronunciationClickListener so it can be
 * tapped again.
 */
package com.fenvatec.ksbao.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.fenvatec.ksbao.siliuji.R;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener
{
	final UIWordMemory.PronunciationClickListener	clickListener;
	private final AnimationDrawable					drawable;

	SoundCompletionListener(UIWordMemory.PronunciationClickListener pronunciationClickListener,
			AnimationDrawable animationDrawable)
	{
		clickListener = pronunciationClickListener;
		drawable = animationDrawable;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		drawable.stop();
		// The MediaPlayer is released here, so it cannot be used after completion.
		mp.release();
		clickListener.memory.soundIcon.setBackgroundResource(R.drawable.pic_fayin);
		clickListener.memory.soundIcon
				.setOnClickListener(clickListener.memory.new PronunciationClickListener());
	}
}
