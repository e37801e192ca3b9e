/*
 * Click handler that does nothing; WordLibraryAdapter puts it on dimmed rows so a recycled icon
 * loses its earlier listener.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final WordLibraryAdapter adapter;

	EmptyClickListener(final WordLibraryAdapter wordLibraryAdapter) {
		adapter = wordLibraryAdapter;
	}

	@Override
	public void onClick(View v) {
	}
}
