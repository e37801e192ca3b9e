/*
 * Marks the current word as remembered, raises rememberedCount and moves on to the next word. Like
 * WordMemoryNextClick, it writes the property as bookCode[n] and stays on the last word. It then
 * downloads the next sound and redraws.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

class WordMemoryRememberClick implements View.OnClickListener
{
	final UIWordMemory	memory;

	WordMemoryRememberClick(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void onClick(View v)
	{
		memory.soundIcon.setOnClickListener(memory.new PronunciationClickListener());

		int nowNum = memory.parseWordIndex(memory.getAppContext().getProperty("word_lirary"));

		// With 20 words, index 19 is the last one, so the property keeps 19 instead of moving to
		// 20.
		boolean last = nowNum >= memory.words.size() - 1;
		if (last)
		{
			Toast.makeText(memory.getApplicationContext(), "这已经是最后一个词汇了哟~", Toast.LENGTH_SHORT).show();
		}

		nowNum = memory.parseWordIndex(memory.getAppContext().getProperty("word_lirary"));
		memory.getAppContext().setProperty("word_lirary", memory.bookCode + "[" + (last ? nowNum : nowNum + 1) + "]");

		// 记住单词的数目
		memory.rememberedCount++;
		memory.explainView.setVisibility(View.GONE);
		memory.showButton.setVisibility(View.VISIBLE);

		// Updates the word at the old index, the one just marked, not the word now shown.
		if (!memory.wordDao.updateRememberStatus(Integer.parseInt(((Map) memory.words.get(nowNum)).get("wordid")
				.toString()), 1))
		{
			Toast.makeText(memory.getApplicationContext(), "记住单词失败", Toast.LENGTH_SHORT).show();
		}

		// The last word is only marked; the index stays on it.
		if (last)
		{
			memory.showCurrentWord();
			return;
		}

		// The url must contain "sound/", because the part after it, urlParts[1], names the local
		// file.
		String url = ((Map) memory.words.get(nowNum + 1)).get("sound").toString();
		String[] urlParts = url.split("sound/");

		memory.downloadSound(url, memory.audioDirectory + urlParts[1]);
		memory.showCurrentWord();
	}
}
