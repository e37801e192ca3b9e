/*
 * Shows the splash layout for two seconds, then restores the saved session and opens the next
 * screen. restoreSession rebuilds the chosen subject and, when auto login is stored as "true", the
 * login info from stored properties. navigateNext picks the next screen from the first-start flag,
 * the cached subject and the classification_type resource, and then finishes the splash.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenvatec.ksbao.bean.LoginInfo;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**启动界面*/
public class UIStart extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		IS_NIGHT_MODEL=false;
		startSplashAnimation();
	}
	
	private void startSplashAnimation()
	{
		View view = View.inflate(this, R.layout.ui_start, null);
		/**设置界面*/
		setContentView(view);
		
		/**停留两秒的动画*/
		AlphaAnimation aa = new AlphaAnimation(1f,1f);
		// The AlphaAnimation from 1 to 1 leaves the view unchanged; it only acts as a 2000 ms
		// timer. When it ends, restoreSession runs before navigateNext, so the session is ready
		// before the next screen starts.
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() 
		{
			/**下个界面的跳转*/
			public void onAnimationEnd(Animation animation) 
			{
				restoreSession();
				navigateNext();
			}
			
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
			
			public void onAnimationStart(Animation animation) 
			{
				
			}
		});
	}
	
	/**还原用户的登录状态和缓存的科目*/
	final void restoreSession()
	{
		/**判定缓存数据中，是否有选择的科目数据*/
		if(getAppContext().containsProperty("subject_ename"))
		{
			// The chosen subject is rebuilt from its stored name, English name and series English
			// name.
			PracticeRecord provider = new PracticeRecord();
			
			provider.setName(getAppContext().getProperty("subject_name"));
			provider.setSubjectEnglishName(getAppContext().getProperty("subject_ename"));
			provider.setSeriesEnglishName(getAppContext().getProperty("cate_ename"));
			getAppContext().getSessionState().setSubjectInfo(provider);
		}
		
		/** 自动登录 */
		if (getAppContext().containsProperty("auto_login") && getAppContext().getProperty("auto_login").equals("true"))
		{
			LoginInfo info = new LoginInfo();
			/**自动登录开始新的会话：上次会话的 Cookie 不再带给首页的请求*/
			CookieHelper.clearCookies();
			
			// The stored username and password fill the login info that the session will use.
			info.setUserName(getAppContext().getProperty("username"));
			info.setPassword(getAppContext().getProperty("password"));
			
			/**是否记住密码值*/
			String remberPassword = getAppContext().getProperty("remb_pwd");
			info.setRememberPassword(remberPassword != null &&	remberPassword.equalsIgnoreCase("true") ? true: false);
			
			/**是否自动登录*/
			String autoLogin = getAppContext().getProperty("auto_login");
			// This branch runs only when auto_login is exactly "true", so setAutoLogin here always
			// gets true.
			info.setAutoLogin(autoLogin != null &&
					autoLogin.equalsIgnoreCase("true") ? true : false);
			
			getAppContext().getSessionState().setUserInfo(info);
		}
	}
	
	/**根据是否首次启动以及缓存的科目跳转到下一个界面*/
	final  void navigateNext()
	{
		Intent intent = new Intent();
		//如果有阅读过启动的帮助界面
		if (getAppContext().containsProperty("firsk_start"))
		{
			/**判断缓存数据中，是否有选择的科目*/
			if(!getAppContext().containsProperty("subject_ename"))
			{
				// When no subject is cached and classification_type is "3", the subject comes from
				// string resources and the subject center opens directly. Otherwise the user is
				// sent to pick a subject.
				if(getString(R.string.classification_type).equals("3"))
				{
					/**使用资源中配置的科目*/
					PracticeRecord provider = new PracticeRecord();
					provider.setName(getString(R.string.subject_sname));
					provider.setSubjectEnglishName(getString(R.string.subject_ename));
					provider.setSeriesEnglishName(getString(R.string.series_ename));
					
					getAppContext().getSessionState().setSubjectInfo(provider);
					intent.setClass(this, UISubjectCenter.class);
				}else
				{
					intent.setClass(this, UIChooseSubject.class);
				}
			}else
			 {
				intent.setClass(this, UISubjectCenter.class);
			 }
			
		}else 
		{
			intent.setClass(this, UIFirstStart.class);
			// Only the presence of firsk_start is checked, so any stored value, here "false",
			// marks the first-start screen as seen.
			getAppContext().setProperty("firsk_start", "false");
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		UIStart.this.finish();
	}

}
