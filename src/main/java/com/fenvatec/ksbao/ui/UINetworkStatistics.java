/*
 * Shows today's data usage as a text total and as a per-day bar chart. onCreate takes the traffic
 * services and shows a loading dialog; initViews then writes today's figure and asks the
 * TrafficManager to fill trafficList and report through the handler. That handler is created with
 * the object, so it already exists at that point. handleMessage draws the bars only when the
 * result is STATE_OK, but it cancels the dialog for any message. computeBarHeight scales each bar
 * against the largest of today's live count and the list's values.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.TrafficManager;
import com.fenvatec.ksbao.bean.TrafficDay;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.request.TrafficService;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 流量统计
 */
public class UINetworkStatistics extends BaseActivity {
	private TrafficService trafficService;

	private TrafficManager statisticsService;

	private TextView todayTrafficView;
	private TextView promptView;
	private ProgressDialog progressDialog;

	HorizontalScrollView scrollView;
	int today;
	private List<TrafficDay> trafficList = new ArrayList<TrafficDay>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_network_statistics);
		this.getAppContext().setProperty("gprs_on", "false");
		this.trafficService = (TrafficService) this.getAppContext().getService(TrafficService.class);
		this.statisticsService = (TrafficManager) this.getAppContext().getService(TrafficManager.class);
		this.progressDialog = CommonUtils.showLoadingDialog(this, null);
		this.initViews();
	}

	private void initViews() {

		this.todayTrafficView = (TextView) this.findViewById(R.id.trafficStatistics_tvToday);
		this.promptView = (TextView) findViewById(R.id.traffic_prompt);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		// Local byte count that hides the day-of-month field of the same name.
		long today = trafficService.getTodayTraffic();
		double tMB = today / 1024.0 / 1024.0;
		// At 0.99 MB or more the figure shows in MB, and below that in whole KB. For example,
		// 512,000 bytes is about 0.49 MB and so shows as 500KB.
		if (tMB >= 0.99) {
			this.todayTrafficView.setText("已使用流量：" + StringUtil.formatDouble(tMB, ".##") + "MB");
		} else {
			long tKB = today / 1024;
			this.todayTrafficView.setText("已使用流量：" + tKB + "KB");
		}
		// 请求数据，然后在Handle中处理
		this.statisticsService.parseTrafficList(this.trafficList, handler);
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == BaseApiController.STATE_OK) { // 数据已经取回
			Calendar c = Calendar.getInstance();
			// The day of month is taken in GMT+8 and compared with each TrafficDay's day to pick
			// today's bar.
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			today = c.get(Calendar.DAY_OF_MONTH);
			this.drawBars();
			// The prompt shows only when today's usage is under 1 KB, since integer division
			// rounds it to 0, and the list holds no traffic either.
			if (trafficService.getTodayTraffic() / 1024 <= 0
					&& !statisticsService.hasTraffic(trafficList)) { // 判断是否有历史流量数据,或者当天流量
				this.promptView.setVisibility(View.VISIBLE);
			} else {
				this.promptView.setVisibility(View.GONE);
			}

			android.os.Handler handler = new android.os.Handler();
			handler.postDelayed(new ScrollRunnable(this), 10);
		}

		if (this.progressDialog.isShowing()) {
			this.progressDialog.cancel();
		}
	}

	public void drawBars() {
		LinearLayout container = (LinearLayout) findViewById(R.id.Layout2);
		/** 流量统计柱状图绘制 */
		for (int i = 0; i < this.trafficList.size(); i++) {
			// 创建RelativeLayout存放对应数据柱
			RelativeLayout BarLayout = new RelativeLayout(this);
			// 创建TextView显示日期
			TextView trafficTextView = new TextView(this);
			// Each bar sits in its own RelativeLayout, so the ABOVE rule below finds this label
			// within the same parent even though every label has id 1.
			trafficTextView.setId(1);
			trafficTextView.setWidth(AppUtils.dpToPx(this, 20.0F));
			trafficTextView.setHeight(AppUtils.dpToPx(this, 34.0F));
			trafficTextView.setTextSize(13);
			trafficTextView.setGravity(Gravity.CENTER);
			trafficTextView
					.setTextColor(getResources().getColor(R.color.traffic_word));
			trafficTextView.setText(String.valueOf(this.trafficList.get(i)
					.getDay()));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			BarLayout.addView(trafficTextView, params);

			// 创建TextView动态生成数据柱
			TextView trafficView = new TextView(this);
			int trafficHeight = computeBarHeight(this.trafficList.get(i).getTraffic()); // 获取流量所占高度
			if (today == this.trafficList.get(i).getDay()) { // 当前日期
				trafficView
						.setBackgroundResource(R.drawable.traffic_progress_orange);
				// Today's bar uses the live counter divided by 1024 instead of the list value.
				trafficHeight = computeBarHeight(trafficService.getTodayTraffic() / 1024);
			} else {
				trafficView
						.setBackgroundResource(R.drawable.traffic_progress_blue);
			}
			trafficView.setHeight(trafficHeight);
			trafficView.setWidth(AppUtils.dpToPx(this, 10.0F));
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ABOVE, 1); // 标识该View位置要位于上面view的上面
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			// The -7 bottom margin pulls the bar 7 px down onto the label, offsetting the 7 px
			// that computeBarHeight adds.
			params.setMargins(0, 0, 0, -7);

			// A height of 0 leaves the bar out, while the day label is still added.
			if (trafficHeight != 0) {// 过滤0流量
				BarLayout.addView(trafficView, params);
			}
			// 将此子元素添加到父元素
			container.addView(BarLayout);
		}
	}

	// 计算根据不同分辨率计算柱状图的高度
	public int computeBarHeight(double trafficValue) {
		// Values of 1.0 or less return 0. For the calls in drawBars, maxValue is at least
		// trafficValue, because it starts at today's KB and rises to the largest list value, so
		// the divisor is not zero. The usable height is the screen height minus height/1.8, about
		// 44%. For example, 1280 px gives 568, and with maxValue 2272 a value of 1136 gives
		// 1136*0.25+7 = 291 px.
		int elementHeight = 0;
		double maxValue = trafficService.getTodayTraffic() / 1024;
		if (trafficValue > 1.0) {
			for (TrafficDay traffictoday : this.trafficList) {
				if (maxValue < traffictoday.getTraffic()) {
					maxValue = traffictoday.getTraffic();
				}
			}
			// 对应分辨率屏的可以显示的高度,*参数 是用来平衡 图像之间的高度
			elementHeight = (int) ((this.getWindowManager().getDefaultDisplay()
					.getHeight())
					- ((this.getWindowManager().getDefaultDisplay().getHeight()) / 1.8));
			// 获取一份流量对应的多少dp格
			double valueHeight = elementHeight / maxValue;
			int h = (int) (trafficValue * valueHeight) + 7;
			System.out.println("dfsld     " + trafficValue + "   " + h + "   "
					+ elementHeight + "  " + valueHeight);
			return h;
		} else {
			return 0;
		}
	}

	private void setTitleText() {
		TextView title = this.getTitleView();
		title.setText("");
		title.append("流量统计");
	}

	private Handler handler = new MessageHandler(this);
}
