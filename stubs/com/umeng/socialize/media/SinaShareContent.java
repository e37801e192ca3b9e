// Stand-in for the Umeng share SDK (unserved): the content of a Sina Weibo share.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent
{
	@Override
	public SHARE_MEDIA getPlatform()
	{
		return SHARE_MEDIA.SINA;
	}
}
