// Stand-in for the Umeng share SDK (unserved): the content shared on one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject
{
	private String title;
	private String text;

	public abstract SHARE_MEDIA getPlatform();

	public void a(String title)
	{
		this.title = title;
	}

	public void e(String text)
	{
		this.text = text;
	}

	/** The image: the panel shows no images. */
	public void a(UMImage image)
	{
	}

	/** The link: the panel opens no links. */
	public void b(String targetUrl)
	{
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
