/*
 * Moves the navigation list one level up on back, or closes the screen at the top level.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.ui.adapter.NavigationListAdapter;

class NavBackClickListener implements View.OnClickListener {
	private final UINavigation navigation;

	NavBackClickListener(UINavigation navigation) {
		this.navigation = navigation;
	}

	public void onClick(View v) {
		// A null category, or one without a parent, has no level above, so the activity finishes.
		if (navigation.currentCategory != null) {
			if (navigation.currentCategory.getParent() == null) {
				navigation.finish();
			} else {
				// The title takes the path of the node being left, which is read before
				// currentCategory moves to its parent.
				navigation.titleView.setText(navigation.currentCategory.getPath());
				navigation.currentCategory = navigation.currentCategory.getParent();

				NavigationListAdapter adapter = new NavigationListAdapter(navigation,
						navigation.currentCategory);
				navigation.chapterListView.setAdapter(adapter);
			}
		} else {
			navigation.finish();
		}
	}
}
