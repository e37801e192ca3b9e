// Stand-in for the Umeng share SDK (unserved): the content of a mail share.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent
{
	@Override
	public SHARE_MEDIA getPlatform()
	{
		return SHARE_MEDIA.EMAIL;
	}
}
