/*
 * Receives the loaded category tree for UINavigation and shows its top level in the chapter list.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.MenuNode;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.ui.adapter.NavigationListAdapter;

class NavDataHandler extends Handler {
	private final UINavigation navigation;

	NavDataHandler(UINavigation navigation) {
		this.navigation = navigation;
	}

	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			// The received node replaces currentCategory, which the back and item listeners then
			// walk.
			navigation.currentCategory = (MenuNode) message.obj;
			NavigationListAdapter adapter = new NavigationListAdapter(navigation, navigation.currentCategory);
			navigation.chapterListView.setAdapter(adapter);
		} else if (message.what == BaseApiController.STATE_ERROR) {
			// Any result other than OK or error is ignored here and leaves the list unchanged.
			CommonUtils.showToast(navigation.getAppContext(), message.obj.toString());
		}
	}
}
