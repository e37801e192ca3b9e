// Stand-in for the Umeng share SDK (unserved): the WeChat handler, which sets the share titles.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler
{
	private final SocializeConfig config;

	public UMWXHandler(SocializeConfig config)
	{
		this.config = config;
	}

	/** Title of a WeChat share. */
	public void c(String title)
	{
		config.setTitle(SHARE_MEDIA.WEIXIN, title);
	}

	/** Title of a WeChat moments share. */
	public void d(String title)
	{
		config.setTitle(SHARE_MEDIA.WEIXIN_CIRCLE, title);
	}
}
