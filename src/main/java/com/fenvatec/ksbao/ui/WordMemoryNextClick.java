/*
 * Moves the word memory screen on by one word and marks the word being left as not remembered. The
 * position is kept as a property in the form bookCode[n]. The code advances it, fixes the old
 * word's status through wordDao, downloads the next word's sound and redraws.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

class WordMemoryNextClick implements View.OnClickListener
{
	final UIWordMemory	memory;

	WordMemoryNextClick(UIWordMemory uiWordMemory)
	{
		memory = uiWordMemory;
	}

	@Override
	public void onClick(View v)
	{
		// Gives the sound icon a fresh pronunciation listener before the word changes.
		memory.soundIcon.setOnClickListener(memory.new PronunciationClickListener());

		int nowNum = memory.parseWordIndex(memory.getAppContext().getProperty("word_lirary"));

		// The next word is read at nowNum + 1; the last word is marked but the index stays on it.
		boolean last = nowNum >= memory.words.size() - 1;
		if (last)
		{
			Toast.makeText(memory.getApplicationContext(), "这已经是最后一个词汇了哟~", Toast.LENGTH_SHORT).show();
		}

		// nowNum is read again before the property is written, so all later lookups use the word
		// being left.
		nowNum = memory.parseWordIndex(memory.getAppContext().getProperty("word_lirary"));
		memory.getAppContext().setProperty("word_lirary", memory.bookCode + "[" + (last ? nowNum : nowNum + 1) + "]");

		memory.explainView.setVisibility(View.GONE);
		memory.showButton.setVisibility(View.VISIBLE);

		// An empty or "null" IsRemember value counts as 0, so only a stored 1 causes an update.
		String rowString = String.valueOf(((Map) memory.words.get(nowNum)).get("IsRemember").toString());
		int isRemember = (rowString.equals("") || rowString.equals("null")) ? 0 : Integer
				.parseInt(((Map) memory.words.get(nowNum)).get("IsRemember").toString());

		// 已记住的单词改回未记住
		if (isRemember == 1)
		{
			if (!memory.wordDao.updateRememberStatus(Integer.parseInt(((Map) memory.words.get(nowNum)).get("wordid")
					.toString()), 0))
			{
				Toast.makeText(memory.getApplicationContext(), "未记住单词失败", Toast.LENGTH_SHORT).show();
			}
			// rememberedCount drops by one after the update call, whatever that call returns.
			memory.rememberedCount--;
		}

		// 最后一个单词只标记，不再前进
		if (last)
		{
			memory.showCurrentWord();
			return;
		}

		String url = ((Map) memory.words.get(nowNum + 1)).get("sound").toString();
		String[] urlParts = url.split("sound/");

		memory.downloadSound(url, memory.audioDirectory + urlParts[1]);
		memory.showCurrentWord();
	}
}
