// Stand-in for the Umeng share SDK (unserved): which platforms the share panel lists, in which order,
// and the titles set for the WeChat platforms.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig
{
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	private final Map<SHARE_MEDIA, String> titles = new HashMap<SHARE_MEDIA, String>();

	/** Removes platforms from the panel. */
	public void c(SHARE_MEDIA... media)
	{
		platforms.removeAll(Arrays.asList(media));
	}

	/** Puts the given platforms first, in the given order; removed ones stay out. */
	public void b(SHARE_MEDIA... media)
	{
		List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA m : media)
			if (platforms.contains(m) && !ordered.contains(m))
				ordered.add(m);
		for (SHARE_MEDIA m : platforms)
			if (!ordered.contains(m))
				ordered.add(m);
		platforms.clear();
		platforms.addAll(ordered);
	}

	/** QQ app id, key and link: only a QQ client would use them, and there is none here. */
	public void a(Activity activity, String appId, String appKey, String targetUrl)
	{
	}

	/** QZone sign-in: there is no QZone client here. */
	public void d(QZoneSsoHandler handler)
	{
	}

	/** WeChat support; the returned handler sets the titles. */
	public UMWXHandler a(Activity activity, String appId, String targetUrl)
	{
		return new UMWXHandler(this);
	}

	/** WeChat moments support; the returned handler sets the titles. */
	public UMWXHandler b(Activity activity, String appId, String targetUrl)
	{
		return new UMWXHandler(this);
	}

	public List<SHARE_MEDIA> getPlatforms()
	{
		return platforms;
	}

	public void setTitle(SHARE_MEDIA media, String title)
	{
		titles.put(media, title);
	}

	public String getTitle(SHARE_MEDIA media)
	{
		return titles.get(media);
	}
}
