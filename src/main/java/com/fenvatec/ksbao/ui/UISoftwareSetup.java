/*
 * Shows and edits display settings kept as string properties in the app context: font_size_flag
 * ("1" to "5"), and night_mode and chang_liang_screen ("true" or "false"). initViews reads them
 * into fields, or uses the defaults "2", "false" and "false" when no font_size_flag is stored. The
 * font dialog, the check boxes and the reset row then change those fields. saveSettings writes all
 * three; it runs on a font-size choice, and from saveAndExit on back or onClick when the fields
 * differ from what is stored. saveSettings also asks a live UITestPager to apply the new display
 * settings.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.StringHelper;

/**
 * 软件设置界面
 */
public class UISoftwareSetup extends BaseActivity
{

	/** 字体大小的布局. **/
	private LinearLayout fontSizeLayout;
	
	/** 屏幕常亮的布局. **/
	private LinearLayout screenBrightnessLayout;
	
	/** 夜晚模式的布局. **/
	private LinearLayout nightModeLayout;
	
	/** 恢复默认的布局. **/
	private LinearLayout restoreLayout;
	
	
	/** 设置当前的字体大小. **/
	private TextView currentFontSizeText;
	TextView currentScreenText;
	TextView currentNightModeText;
	
	/** 亮屏复选框. **/
	CheckBox screenCheckBox;
	
	/** 夜晚复选框. **/
	CheckBox nightModeCheckBox;
	
	
	/** 当前设置的字体大小标志. **/
	String fontSizeFlag;
	
	/** 屏幕常亮标志. **/
	String screenBrightness;
	
	/** 夜间模式标志. **/
	String nightMode;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_software_setup);
		initTitle();
		initViews();
		  
		String from = this.getIntent().getStringExtra("from");
		// When the screen is opened with the extra "from" equal to "testPager", the clear-data row
		// is hidden.
		if(!StringHelper.isEmpty(from)&&from.equals("testPager"))
		{
			this.findViewById(R.id.lay_clearData).setVisibility(View.GONE);
		}
	}
	  
	/**初始化设置关于流量管理，明暗屏布局，以及清除的布局。*/
	public void initViews()
	{
		// Only font_size_flag is checked here. The other two properties are read on the assumption
		// that they were stored together with it, as saveSettings does.
		if (getAppContext().containsProperty("font_size_flag"))
		{
			this.fontSizeFlag = getAppContext().getProperty("font_size_flag");
			this.screenBrightness = getAppContext().getProperty("chang_liang_screen");
			this.nightMode = getAppContext().getProperty("night_mode");
		} 
		else
		{
			this.fontSizeFlag = "2";
			this.screenBrightness = "false";
			this.nightMode = "false";
		}
		
		/**自定义的视图布局对象，初始化。*/
		fontSizeLayout = (LinearLayout) findViewById(R.id.lay_font_size);
		screenBrightnessLayout = (LinearLayout) findViewById(R.id.lay_chang_liang_screen);
		nightModeLayout = (LinearLayout) findViewById(R.id.lay_night_mode);
		restoreLayout = (LinearLayout) findViewById(R.id.lay_restore_the_default);
		
		/**自定义的视图布局对象里面的控件包括文字说明，复选框，...。初始化。*/
		currentFontSizeText = (TextView) findViewById(R.id.current_font_size);
		currentScreenText = (TextView) findViewById(R.id.current_chang_liang_screen);
		currentNightModeText = (TextView) findViewById(R.id.current_night_mode);
		
		screenCheckBox = (CheckBox) findViewById(R.id.chang_liang_screen_checkBox);
		nightModeCheckBox = (CheckBox) findViewById(R.id.night_mode_checkBox);
		
		// updateModeViews runs before setCheckListeners, so its setChecked calls do not reach the
		// listeners while the screen is being set up.
		setFontSize(fontSizeFlag);
		updateModeViews(screenBrightness, nightMode);
		
		// set the click listeners.设置点击事件
		setClickListeners();
		// set check listeners.设置复选框事件
		setCheckListeners();
		
		/**清除缓存的的那个控件的点击的事件*/
		this.findViewById(R.id.lay_clearData).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{   
				new ClearBankClickListener(UISoftwareSetup.this).onClick(v);
			}
		});
		
		/**流量管理的控件的点击的事件。*/
		this.findViewById(R.id.lay_flow_count).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				 new NetworkStatisticsClickListener(UISoftwareSetup.this).onClick(v);
			}
		});
		
	}

	public void setClickListeners()
	{
		this.fontSizeLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The list index is the flag minus one, so flag "3" preselects 大. Choosing index
				// which stores flag which + 1, saves all settings at once and closes the dialog.
				final AlertDialog alert = new AlertDialog.Builder(UISoftwareSetup.this)
						.setTitle("字号")
						.setSingleChoiceItems(new String[] {"小", "中", "大", "特大", "超大"},Integer.parseInt(fontSizeFlag) - 1,
								new DialogInterface.OnClickListener() 
								{
									
									public void onClick(DialogInterface dialog, int which) 
									{
										setFontSize(String.valueOf(which + 1));
										saveSettings();
										dialog.cancel();
									}
								}).create();
				alert.show();
			}
		});
		
		/**长亮屏的点击事件。*/
		screenBrightnessLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping the row toggles the check box, and the box's listener then updates
				// screenBrightness and the label.
				screenCheckBox.setChecked(!screenCheckBox.isChecked());
			}
		});
		
		nightModeLayout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				nightModeCheckBox.setChecked(!nightModeCheckBox.isChecked());
			}
		});
		
		/**点击恢复默认的设置****/
		restoreLayout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				resetSettings();
			}
		});
	}

	/**常亮屏或夜间模式复选框的选择事件*/
	public void setCheckListeners()
	{
		screenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				// This changes only the field and the label. The property is written by the next
				// saveSettings call.
				screenBrightness = "" + isChecked;
				currentScreenText.setText(isChecked ? "当前设置为：屏幕常亮" : "当前设置为：屏幕不常亮");
			}
		});
		
		nightModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				nightMode = "" + isChecked;
				currentNightModeText.setText(isChecked ? "当前模式：夜晚" : "当前模式：白天");
			}
		});
	}

	/**设置界面的字体大小和点击字号选项的文本控件的显示*/
	public void setFontSize(String size)
	{
		this.fontSizeFlag = size;
		// A value outside "1" to "5" is still stored in the field but leaves the label text
		// unchanged.
		if (fontSizeFlag.equals("1")) 
		{
			this.currentFontSizeText.setText("当前字体大小为：小");
		} 
		else if (fontSizeFlag.equals("2"))
		{
			this.currentFontSizeText.setText("当前字体大小为：中（默认）");
		} 
		else if (fontSizeFlag.equals("3")) 
		{
			this.currentFontSizeText.setText("当前字体大小为：大");
		}
		else if (fontSizeFlag.equals("4"))
		{
			this.currentFontSizeText.setText("当前字体大小为：特大");
		}
		else if (fontSizeFlag.equals("5"))
		{
			this.currentFontSizeText.setText("当前字体大小为：超大");
		}
	}

	/**根据常亮屏和夜间模式标志刷新复选框和文字*/
	public void updateModeViews(String s1, String s2)
	{
		// Only the exact string "true" counts as on; any other non-null value shows the off state.
		if (s2.equals("true"))
		{
			this.nightModeCheckBox.setChecked(true);
			this.currentNightModeText.setText("当前模式：夜晚");
		} 
		else 
		{
			this.nightModeCheckBox.setChecked(false);
			this.currentNightModeText.setText("当前模式：白天");
		}
		
		if (s1.equals("true")) 
		{
			this.screenCheckBox.setChecked(true);
			this.currentScreenText.setText("当前设置为：屏幕常亮");
		} 
		else 
		{
			this.screenCheckBox.setChecked(false);
			this.currentScreenText.setText("当前设置为：屏幕不常亮");
		}
		
	}

	public void saveSettings()
	{
		// The flag is mapped to the stored font_size: 1 gives 14, 2 gives 18, 3 gives 20, 4 gives
		// 22 and 5 gives 24. Any other number keeps 18.
		int size = 18;
		switch (Integer.parseInt(fontSizeFlag))
		{
			case 1:
				size = 14;
				break;
			case 2:
				size = 18;
				break;
			case 3:
				size = 20;
				break;
			case 4:
				size = 22;
				break;
			case 5:
				size = 24;
				break;
			default:break;
		}
		this.getAppContext().setProperty("font_size", "" + size);
		this.getAppContext().setProperty("font_size_flag", fontSizeFlag);
		this.getAppContext().setProperty("night_mode", nightMode);
		this.getAppContext().setProperty("chang_liang_screen", screenBrightness);
		
		// If a UITestPager is registered with ServiceLocator, it re-applies the display settings
		// at once. A null result means there is no such screen to update.
		UITestPager txtGroup = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
		if(txtGroup!=null)
		{
			txtGroup.applyDisplaySettings();
		}
	}
	
	public void resetSettings()
	{
		// Only the fields and views are reset, and nothing is stored until saveSettings runs.
		// Because the check listeners are already set by now, updateModeViews fires them with the
		// same values.
		fontSizeFlag = "2";
		nightMode = "false";
		screenBrightness = "false";
		setFontSize(fontSizeFlag);
		updateModeViews(screenBrightness, nightMode);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back with a repeat count of 0 saves if needed and finishes. Every key-up returns true,
		// so all key-up events are reported as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			saveAndExit(null);
		}
		return true;
	}

	@Override
	public void onClick(View view)
	{
		saveAndExit(view);
	}
	
	public void saveAndExit(View view)
	{
		// Settings are saved when nothing has been stored yet or when any of the three stored
		// values differs from its field. For example, if night_mode is stored as "false" and the
		// night box was checked, nightMode is "true", so the settings are saved.
		if (getAppContext().containsProperty("font_size_flag"))
		{
			if (!getAppContext().getProperty("font_size_flag").equals(fontSizeFlag) ||
				!getAppContext().getProperty("night_mode").equals(nightMode) ||
				!getAppContext().getProperty("chang_liang_screen").equals(screenBrightness))
			{
				progressDialog = CommonUtils.showLoadingDialog(this, null);
				saveSettings();
			}
		} 
		else
		{
			progressDialog = CommonUtils.showLoadingDialog(this, null);
			saveSettings();
		}
		// saveSettings runs synchronously, so the loading dialog is closed right after it.
		// progressDialog is null if this method never started one.
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.cancel();
		}
		this.finish();
	}

	 
	/** 初始化标题*/
	private void initTitle()
	{
			// The title text is cleared before appending, so the title reads only 设置管理.
			TextView titleTextView = getTitleView();
			titleTextView.setText("");
			titleTextView.append("设置管理");
			
	}
		
}
