/*
 * Opens the tapped category by passing its node and row position to UINavigation.showCategory.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.MenuNode;

class NavItemClickListener implements AdapterView.OnItemClickListener {
	private final UINavigation navigation;

	NavItemClickListener(UINavigation navigation) {
		this.navigation = navigation;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes currentCategory's children directly, so the adapter must list
		// them in the same order.
		MenuNode category = (MenuNode) navigation.currentCategory.getChildren().get(position);
		navigation.showCategory(category, position);
	}
}
