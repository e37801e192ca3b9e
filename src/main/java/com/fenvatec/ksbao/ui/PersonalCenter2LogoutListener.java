/*
 * Confirms logout from the second personal center. It marks the session logged out, lets a
 * UISubjectCenter held by the service locator run its own logout, clears stored cookies and closes
 * the screen.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.request.http.CookieHelper;

class PersonalCenter2LogoutListener implements android.content.DialogInterface.OnClickListener {
	final PersonalCenter2MenuListener owner;

	PersonalCenter2LogoutListener(PersonalCenter2MenuListener personalcenter2menulistener) {
		owner = personalcenter2menulistener;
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
