/*
 * Instrumentation test that launches the subject center activity and checks that the application's
 * AppContext holds subject information once the activity is up.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.test.ActivityInstrumentationTestCase2;

import com.fenvatec.ksbao.AppContext;

public class UISubjectCenterTest extends
		ActivityInstrumentationTestCase2<UISubjectCenter> {
	public UISubjectCenterTest() {
		super(UISubjectCenter.class);
	}

	private Activity activity;
	private AppContext appContext;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		activity=getActivity();
		// The Application object is cast to AppContext, so the test only runs in an app configured
		// with that class.
		appContext=(AppContext) activity.getApplication();
	}

	public void testSubjectNotNull() {
		assertNotNull(appContext.getSessionState().getSubjectInfo());
	}
}
