// Stand-in for the Umeng share SDK (unserved): the share platforms, with the name the share panel shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA
{
	QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), TENCENT("腾讯微博"), SINA("新浪微博"),
	EMAIL("邮件"), SMS("短信"), RENREN("人人网"), DOUBAN("豆瓣");

	private final String label;

	SHARE_MEDIA(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
