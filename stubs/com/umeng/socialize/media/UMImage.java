// Stand-in for the Umeng share SDK (unserved): an image to share, from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject
{
	public UMImage(Context context, int resId)
	{
	}
}
