/*
 * Device helpers: a device identifier with fallbacks, dp/px conversion by screen density, and
 * bitmap decoding that first measures the resource and then decodes it downsampled to roughly the
 * requested size.
 */
package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.util.CommonUtils;

import java.util.UUID;

/**
 * 该类是App通用的帮助类
 */
public class AppUtils {
	/**
	 * 获得设备唯一ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getUniqueId(AppContext context) {
		// Tries the IMEI first; if there is none, a generated ID kept as the "uniqueID" property
		// is reused across calls, and "88888888" is the last resort.
		String uniqueId = getDeviceId(context);
		if (CommonUtils.isBlank(uniqueId)) {
			if (!context.containsProperty("uniqueID")) {
				String uniqueID = UUID.randomUUID().toString();
				// Cutting at the first dash drops the leading 8-character group; e.g.
				// 123e4567-e89b-12d3-a456-426614174000 becomes e89b12d3a456426614174000 once the
				// dashes are stripped.
				uniqueID = uniqueID.substring(uniqueID.indexOf("-"));
				uniqueID = uniqueID.replaceAll("-", "");
				context.setProperty("uniqueID", uniqueID);
			}
			uniqueId = context.getProperty("uniqueID");
		}
		if (CommonUtils.isBlank(uniqueId)) {
			uniqueId = "88888888";
		}
		return uniqueId;
	}

	/**
	 * 获取设备IMEI
	 * 
	 * @param context
	 */
	public static String getDeviceId(AppContext context) {
		// 获得IMEI码
		TelephonyManager telephonyMngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		PackageManager pm = context.getPackageManager();
		/* 判断应用是否拥有读取IMEI码需要的权限 */
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				"android.permission.READ_PHONE_STATE", context.getPackageName()));

		/* 没有权限则返回null */
		String imei = null;
		// Without READ_PHONE_STATE this returns null, which getUniqueId treats as blank.
		if (permission) {
			imei = telephonyMngr.getDeviceId();
		}
		return imei;
	}

	/**
	 * 将dp值转换成px值，主要用于View的大小在代码中动态设置
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest for positive values: 11dp at density 1.5
		// gives 16.5 + 0.5 = 17px.
		return (int) (value * scale + 0.5f);
	}

	/**
	 * 将px值转换成dp值，主要用于View的大小在代码中动态设置
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static int pxToDp(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value / scale + 0.5f);
	}

	public static Bitmap decodeSampledBitmap(Resources res, int srcResId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();// 选项
		// This pass only fills outWidth and outHeight without allocating pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, srcResId, options);

		// 算出实际时要缩放的比例
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, srcResId, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			// Takes the smaller rounded ratio so neither side drops far below the request; e.g. a
			// 2000x1000 source for 400x400 gives ratios 3 and 5, so 3.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
