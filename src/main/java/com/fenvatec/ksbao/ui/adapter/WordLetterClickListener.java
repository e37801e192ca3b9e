/*
 * Opens UIWordLibrary from the library activity, passing the clicked item's "content" text as the
 * "ZM" extra; WordLibraryAdapter installs it only on rows whose "color" value is not "no".
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.ui.UIWordLibrary;

class WordLetterClickListener implements View.OnClickListener {
	final WordLibraryAdapter adapter;

	private final int position;
	WordLetterClickListener(final WordLibraryAdapter wordLibraryAdapter, int position) {
		adapter = wordLibraryAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, UIWordLibrary.class);
		intent.putExtra("ZM", adapter.items.get(position).get("content").toString());
		adapter.activity.startActivity(intent);
	}
}
