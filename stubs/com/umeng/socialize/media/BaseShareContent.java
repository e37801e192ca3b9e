// Stand-in for the Umeng share SDK (unserved): the content shared on one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject
{
	private String title;
	private String text;
	private UMImage image;
	private String targetUrl;

	public abstract SHARE_MEDIA getPlatform();

	public void a(String title)
	{
		this.title = title;
	}

	public void e(String text)
	{
		this.text = text;
	}

	public void a(UMImage image)
	{
		this.image = image;
	}

	public void b(String targetUrl)
	{
		this.targetUrl = targetUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public String getText()
	{
		return text;
	}
}
