// Stand-in for the Umeng share SDK (unserved): hands out share services.
package com.umeng.socialize.controller;

public class UMServiceFactory
{
	public static UMSocialService getUMSocialService(String descriptor, RequestType type)
	{
		return new UMSocialService();
	}
}
