/*
 * Confirms logout from the personal center. It marks the session logged out, lets a
 * UISubjectCenter held by the service locator run its own logout, clears stored cookies and closes
 * the personal center.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.request.http.CookieHelper;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
	final PersonalCenterMenuListener owner;

	LogoutConfirmListener(PersonalCenterMenuListener personalcentermenulistener) {
		owner = personalcentermenulistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		owner.owner.getAppContext().getSessionState().setLoggedIn(false);
		UISubjectCenter uisubjectcenter = (UISubjectCenter) ServiceLocator
				.getInstance().getActivity(UISubjectCenter.class);
		if (uisubjectcenter != null)
			uisubjectcenter.logout();
		CookieHelper.clearCookies();
		owner.owner.finish();
	}
}
