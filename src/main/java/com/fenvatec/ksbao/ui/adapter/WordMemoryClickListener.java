/*
 * Saves a subject-and-index string under the "word_lirary" app property, then starts UIWordMemory.
 * The "wordid" value is parsed as an integer and reduced by one, so wordid 12 in a subject whose
 * English name is X sets the property to X[11]. A non-numeric wordid throws NumberFormatException
 * before anything is stored.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ui.UIWordMemory;

class WordMemoryClickListener implements View.OnClickListener {
	final WordListAdapter adapter;
	
	private final int position;
	WordMemoryClickListener(final WordListAdapter wordListAdapter, int position) {
		adapter = wordListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int wordid = Integer.parseInt(adapter.items.get(position).get("wordid").toString());

		String wordbook = AppContext.getInstance().getSessionState().getSubjectInfo().getSubjectEnglishName();

		AppContext
				.getInstance()
				.setProperty("word_lirary",
						wordbook + "[" + (wordid - 1) + "]");

		Intent intent = new Intent(adapter.context, UIWordMemory.class);

		adapter.context.startActivity(intent);
	}

}
