// Stand-in for the Umeng share SDK (unserved): QZone sign-in handler; there is no QZone client to sign in with.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler
{
	public QZoneSsoHandler(Activity activity)
	{
	}
}
