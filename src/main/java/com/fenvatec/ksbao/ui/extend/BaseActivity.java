/*
 * Base for screens. onCreate registers the activity with ServiceLocator, restores a session from
 * the "session" cache or creates a new one when the app has none, and sends the user to UILogin
 * when needLogin is set and no logged-in session exists. setContentView wraps the layout in a
 * vertical LinearLayout with the custom title bar on top, and its back button reaches onBackClick
 * through onClick. The flags are read in onCreate and setContentView, so subclasses must set them
 * before calling super.onCreate. onDestroy removes the activity's class from ServiceLocator.
 */
package com.fenvatec.ksbao.ui.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UILogin;
import com.fenvatec.ksbao.util.CacheUtils;

/**
 * 界面基类：标题栏、会话与登录检查、在 ServiceLocator 中登记。
 * 子类在 super.onCreate 之前设置下面的开关。
 */
public class BaseActivity extends Activity implements View.OnClickListener
{
	public static String TAG = "BaseActivity";
	/**夜间模式*/
	public static boolean IS_NIGHT_MODEL = false;

	/**没有登录时转到登录界面*/
	protected boolean needLogin = false;
	protected boolean needCheck = true;
	/**没有会话时恢复缓存的会话*/
	protected boolean checkSession = true;
	protected boolean checkNotice = true;
	/**打印生命周期日志*/
	protected boolean DEBUG = true;
	/**隐藏系统标题（标题栏代替它）*/
	protected boolean hideTitle = true;
	/**在内容上方显示标题栏*/
	protected boolean showTitleBar = true;
	/**全屏*/
	protected boolean fullScreen = false;

	/**标题栏*/
	private LinearLayout titleBar;
	public TextView titleView;
	public Button backButton;
	public Button titleRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// FLAG_FULLSCREEN is set before super.onCreate, ahead of any content.
		if (fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (DEBUG)
			Log.d(TAG, getClass().getSimpleName() + " onCreate");
		ServiceLocator.getInstance().register(this);
		// 会话不存在时从缓存恢复，缓存中也没有则新建
		if (checkSession && getAppContext().getSessionState() == null)
		{
			SessionState session = (SessionState) CacheUtils.loadCache(getAppContext(), "session", true);
			getAppContext().setSessionState(session != null ? session : new SessionState());
		}
		// With checkSession on, the session is non-null here; otherwise a null session counts as
		// logged out.
		if (needLogin && (getAppContext().getSessionState() == null || !getAppContext().getSessionState().isLoggedIn()))
		{
			startActivity(new Intent(this, UILogin.class));
			// finish takes this screen off the back stack, so going back from UILogin does not
			// return to a screen that required login.
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		ServiceLocator.getInstance().remove(getClass());
		super.onDestroy();
	}

	public AppContext getAppContext()
	{
		return (AppContext) getApplication();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Inflating with a null parent sends layout ids through setContentView(View), so both
		// entry points get the title bar.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	/**界面没有用 FEATURE_NO_TITLE 去掉标题时，把标题栏加在内容上方；嵌在 ActivityGroup 里的界面（其窗口没有标题）也加，组有自己标题栏时子界面设 showTitleBar = false*/
	@Override
	public void setContentView(View view)
	{
		// The feature test runs before requestWindowFeature below, so it reflects the window as it
		// was before this call.
		boolean withTitleBar = showTitleBar && (isChild() || !getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		if (hideTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!withTitleBar)
		{
			super.setContentView(view);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_title_and_button, root, false);
		root.addView(titleBar);
		// Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
		titleView = (TextView) titleBar.findViewById(R.id.custom_titile);
		// The bar starts with the activity title, and setTitle keeps it in step afterwards.
		titleView.setText(getTitle());
		backButton = (Button) titleBar.findViewById(R.id.custom_title_left_btn);
		backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);
		backButton.setOnClickListener(this);
		titleRightButton = (Button) titleBar.findViewById(R.id.custom_title_right_btn);
		// The right button starts hidden; it is public so other code can show it and set its
		// action.
		titleRightButton.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		if (titleView != null)
			titleView.setText(title);
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public LinearLayout getTitleBar()
	{
		return titleBar;
	}

	public View getBackView()
	{
		return backButton;
	}

	/**MessageHandler 转来的消息*/
	public void handleMessage(Message msg)
	{
	}

	/**标题栏返回按钮*/
	public void onClick(View v)
	{
		onBackClick(v);
	}

	public void onBackClick(View v)
	{
		finish();
	}
}
