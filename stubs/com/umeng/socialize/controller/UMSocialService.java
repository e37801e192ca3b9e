// Stand-in for the Umeng share SDK (unserved): holds the share content and opens the share panel,
// a plain list of the configured platforms, each with the content set for it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService
{
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private String text;

	public SocializeConfig a()
	{
		return config;
	}

	/** Text shared on platforms without content of their own. */
	public void a(String text)
	{
		this.text = text;
	}

	/** A platform's own content; an image (shared on the others) the panel doesn't show. */
	public void a(UMediaObject media)
	{
		if (media instanceof BaseShareContent)
			contents.put(((BaseShareContent) media).getPlatform(), (BaseShareContent) media);
	}

	/** Opens the share panel. */
	public void a(Activity activity, boolean forceLogin)
	{
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] items = new String[platforms.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = platforms.get(i) + "：" + getContentText(platforms.get(i));
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, null).show();
	}

	/** Title (if any) and text that a platform would share. */
	private String getContentText(SHARE_MEDIA media)
	{
		BaseShareContent content = contents.get(media);
		String title = content != null ? content.getTitle() : config.getTitle(media);
		String body = content != null ? content.getText() : text;
		return title != null ? title + " " + body : body;
	}
}
