// Stand-in for the Umeng share SDK (unserved): the content of a Tencent Weibo share.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent
{
	@Override
	public SHARE_MEDIA getPlatform()
	{
		return SHARE_MEDIA.TENCENT;
	}
}
