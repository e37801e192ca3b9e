/*
 * Holds application-wide state for the process. onCreate stores the instance, opens the
 * "app_config" preferences and installs the crash handler, and other classes then reach this
 * object through the static getInstance. getService is a lazy registry that keeps one instance per
 * class, gives each BaseContextHolder this context, and releases it again in removeService.
 * Properties are saved in SharedPreferences. The cache, the session state and the current paper
 * live only in memory. The path helpers build directories under the app's external files
 * directory.
 */
package com.fenvatec.ksbao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamPaper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局应用程序类：配置属性、对象缓存、服务注册、当前会话
 */
public class AppContext extends Application {

	/**
	 * Set in onCreate, so static callers that run before the Application is created get null.
	 */
	private static AppContext instance;

	private SharedPreferences properties;//配置属性，保存在SharedPreferences中
	/**
	 * Keyed by the exact class passed to getService. An entry stays until removeService is called
	 * for that class.
	 */
	private final Map<Class, Object> services = new HashMap<Class, Object>();
	/**
	 * A value is either the object itself or a SoftReference wrapping it, as chosen in
	 * putCacheObject. getCacheObject unwraps the reference.
	 */
	private final Map<String, Object> cache = new HashMap<String, Object>();
	private SessionState session;//当前会话，BaseActivity在没有会话时恢复或新建
	private ExamPaper currentPaper;//当前试卷

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		properties = getSharedPreferences("app_config", Context.MODE_PRIVATE);
		// getAppExceptionHandler is evaluated before setDefaultUncaughtExceptionHandler runs, so
		// the handler it builds captures the previous default handler and can fall back to it.
		Thread.setDefaultUncaughtExceptionHandler(ResultCallback.getAppExceptionHandler());
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 每个类只创建一个实例，创建后传入本Context
	 */
	public Object getService(Class clazz) {
		Object service = services.get(clazz);
		if (service == null) {
			try {
				// Needs an accessible no-argument constructor. Any failure, including an exception
				// thrown by the constructor, becomes an unchecked RuntimeException naming the
				// class.
				service = clazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("创建服务失败：" + clazz.getName(), e);
			}
			// Registered before setContext, so lookups made from setContext find it.
			services.put(clazz, service);
			if (service instanceof BaseContextHolder) {
				((BaseContextHolder) service).setContext(this);
			}
		}
		return service;
	}

	public void removeService(Class clazz) {
		Object service = services.remove(clazz);
		// Only BaseContextHolder services are released. Removing a class that was never registered
		// finds null and does nothing.
		if (service instanceof BaseContextHolder) {
			((BaseContextHolder) service).release(this);
		}
	}

	public String getProperty(String key) {
		// Returns null when the key has never been set.
		return properties.getString(key, null);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		properties.edit().putString(key, value).commit();
	}

	public boolean containsProperty(String key) {
		return properties.contains(key);
	}

	public void removeProperties(String[] keys) {
		// One editor and one commit serve all the keys, so the removals are written together.
		SharedPreferences.Editor editor = properties.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public Object getCacheObject(String key) {
		Object value = cache.get(key);
		if (value instanceof SoftReference) {
			// Once the collector clears the referent this returns null, the same result as a
			// missing key, so callers must be ready to rebuild the value.
			return ((SoftReference) value).get();
		}
		return value;
	}

	/**
	 * soft为true时只保留软引用，内存不足时可被回收
	 */
	public void putCacheObject(String key, Object value, boolean soft) {
		// Replaces any earlier entry under the same key.
		cache.put(key, soft ? new SoftReference<Object>(value) : value);
	}

	public ExamPaper getCurrentExamPaper() {
		return currentPaper;
	}

	public void setCurrentPaper(ExamPaper paper) {
		this.currentPaper = paper;
	}

	public String getStoragePath() {
		// The result ends with a separator, so the helpers below append names directly, e.g.
		// ".../files/" + "data" + "/".
		return getExternalFilesDir(null).getAbsolutePath() + File.separator;
	}

	public String getDataPath() {
		return getStoragePath() + "data" + File.separator;
	}

	public String getImageDir() {
		return getStoragePath() + "images" + File.separator;
	}

	/**
	 * 通知的根路径 "/包名"：AccountApi 去掉开头的 "/"，再接上登录返回的路径，作为 get_notice 的参数。
	 */
	public String getBaseUrl() {
		// For a package named "com.example.app" this gives "/com.example.app".
		return "/" + getPackageName();
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 0：无网络，1：WIFI，2：其他网络
	 */
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected network other than Wi-Fi, such as mobile data, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public SessionState getSessionState() {
		return session;
	}

	public void setSessionState(SessionState session) {
		this.session = session;
	}

	// 以下标志只有设置，没有读取，所以不保存
	public void setLoggedIn(boolean loggedIn) {
	}

	public void setPending(boolean pending) {
	}

	public void setUpdated(boolean updated) {
	}

	public void setInitialized(boolean initialized) {
	}

	public void setFlag(boolean flag) {
	}

	public void setDataSynced(boolean dataSynced) {
	}

	public void setDataLoaded(boolean dataLoaded) {
	}
}
