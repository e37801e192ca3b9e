/*
 * Lets the user pick a paid period from a list loaded by PaymentManager and place an order for the
 * current subject. onCreate sets up the title bar, builds a PaymentOrder named after the subject,
 * wires the list and the top-up button, and then requests the products. handleMessage stores the
 * products and shows them through PayItemAdapter. The highlighted row is held in selectedIndex and
 * the itemBackgrounds array; the item click listener, selectPayOption and the adapter's getView
 * all read or change them, and every change updates both together. submitOrder sends the order
 * with its own result handler.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.PaymentManager;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UISelectPayMoney extends BaseActivity {

	List<Map<String, Object>> payItems = new ArrayList<Map<String, Object>>();

	private ListView listView;
	private boolean selectedFlag = false;

	ProgressDialog progressDialog;
	
	private Handler handler = new MessageHandler(this);

	private PaymentManager payManager;

	PaymentOrder order;
	private Button topUpButton;
	private Button titleRightButton;
	private Button titleLeftButton;

	/**
	 * itemBackgrounds holds one drawable id per pay item, indexed like payItems, set to either
	 * border or border_selected. getView applies it to each row.
	 */
	int[] itemBackgrounds;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		IS_NIGHT_MODEL = false;
		// requestWindowFeature must run before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_select_pay_money);
		// initPayManager and initListView must run before loadPayItems, which uses payManager and
		// whose result is shown in listView.
		initTitleBar();
		initPayManager();
		initListView();
		loadPayItems();
	}

	/**
	 * selectedIndex is the position of the highlighted row. It starts at 0, so the first item is
	 * highlighted as soon as the list is shown.
	 */
	int selectedIndex = 0;

	private void initTitleBar() 
	{
		titleLeftButton = (Button) findViewById(R.id.pay_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setText("");
		titleLeftButton.setBackgroundResource(R.drawable.btn_bg_effect);
		titleLeftButton.setPadding(24, 0, 24, 0);
		titleLeftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_back, 0, 0, 0);
		titleLeftButton.setOnClickListener(new View.OnClickListener()
		{
			
			
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		titleRightButton = (Button) findViewById(R.id.pay_title_right);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText("");
		titleRightButton.setBackgroundResource(R.drawable.btn_bg_effect);
		titleRightButton.setPadding(24, 0, 24, 0);
		titleRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_pay_title, 0, 0, 0);
		//充值记录界面
		titleRightButton.setOnClickListener(new View.OnClickListener()
		{
			
			
			public void onClick(View v) 
			{
				Intent intent = new Intent(UISelectPayMoney.this,UIMyAccount.class);
				startActivity(intent);
			}
		});
	}

	/** 初始化支付管理器  */
	private void initPayManager() 
	{
		payManager = (PaymentManager) getAppContext().getService(PaymentManager.class);

		// The subject's name becomes the product name, with its pay name as the fallback when the
		// name is empty.
		String productName = getAppContext().getSessionState().getSubjectInfo().getName();
		if (StringHelper.isEmpty(productName)) 
		{
			productName = getAppContext().getSessionState().getSubjectInfo().getPayName();
		}

		order = new PaymentOrder();
		order.setProductName(productName);
		order.setPayType(0);
	}

	/** 初始化列表对象   */
	private void initListView() 
	{
		listView = (ListView) findViewById(R.id.selectPay_lvSelectPay);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);

		topUpButton = (Button) findViewById(R.id.btTopUp);
		// The chosen period and price go into the order before it is placed.
		topUpButton.setOnClickListener(new ActivationSelectClickListener(this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
				{
				// A click moves the highlight. With selectedIndex 0 and a click on row 2, entry 0
				// goes back to border, entry 2 becomes border_selected, and selectedIndex becomes
				// 2.
				selectedFlag = true;

				//原来条目去掉高亮
				itemBackgrounds[selectedIndex] = R.drawable.border;

				//选中后,高亮
				itemBackgrounds[arg2] = R.drawable.border_selected;

				// invalidateViews makes getView run again for the visible rows, and that is where
				// the changed array entries are applied. selectedIndex must then be updated so the
				// next click clears the right row.
				listView.invalidateViews();
				
				selectedIndex = arg2;
			}
		});
	}

	/**下订单  */
	void submitOrder(final PaymentOrder order) 
	{
		// Only what 1 opens UIPayInfo, with the order number set on the order.
		progressDialog = CommonUtils.showLoadingDialog(UISelectPayMoney.this, null);
		
		// The reply is handled by a PayOrderHandler2 given this activity and the same order.
		payManager.submitOrder(order, new PayOrderHandler2(this, order));
	}

	/** 选中v所在的支付选项 */
	void selectPayOption(View v) 
	{
		// getPositionForView returns INVALID_POSITION when v is not inside a row currently in the
		// list, and then nothing changes. Otherwise the highlight moves the same way as on an item
		// click.
		int position = listView.getPositionForView(v);
		if (position != AdapterView.INVALID_POSITION) 
		{
			itemBackgrounds[selectedIndex] = R.drawable.border;
			itemBackgrounds[position] = R.drawable.border_selected;
			selectedIndex = position;
			listView.invalidateViews();
		}
	}

	/** 加载支付列表 */
	private void loadPayItems() 
	{
		progressDialog =	CommonUtils.showLoadingDialog(UISelectPayMoney.this, null);
		// The product list arrives later in handleMessage, which fills payItems and closes this
		// dialog.
		payManager.loadProducts(handler);
		progressDialog.show();
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) 
	{
		if (msg.what == BaseApiController.STATE_OK)
		{
			// STATE_OK carries the items as maps read by the keys time, dailyPay and money. The
			// array is rebuilt to the list's size with every entry unhighlighted, and getView then
			// adds the highlight for selectedIndex.
			payItems = (List<Map<String, Object>>) msg.obj;
			itemBackgrounds = new int[payItems.size()];
			
			for (int i = 0; i < payItems.size(); i++) 
			{
				itemBackgrounds[i] = R.drawable.border;
			}
			
			showPayItems();
		} 
		else if (msg.what == BaseApiController.STATE_EXCEPTION) 
		{
			((ResultCallback) msg.obj).showError(getAppContext());
		} 
		else
		{
			CommonUtils.showToast(getAppContext(), (String) msg.obj);
		}
		// The loading dialog is closed for every outcome.
		if (progressDialog.isShowing()) 
		{
			progressDialog.cancel();
		}
	}

	/** 显示支付选项列表 */
	private void showPayItems() {

		// selectable starts false, with the selected entry highlighted; a row click
		// (BorderSelectListener) moves the highlight.
		listView.setAdapter(new PayItemAdapter(UISelectPayMoney.this,
				payItems, false));
	}
	
	/** 支付选项列表的适配器 */
	public class PayItemAdapter extends BaseAdapter 
	{
		final UISelectPayMoney outer = UISelectPayMoney.this;
		List<Map<String, Object>> items;
		LayoutInflater inflater;
		Context context;
		/**
		 * When selectable is false, getView marks selectedIndex as highlighted in itemBackgrounds
		 * on every bind. showPayItems always passes false.
		 */
		boolean selectable;

		/** 构造方法 */
		public PayItemAdapter(Context context, List<Map<String, Object>> payItems,
				boolean selectable) 
		{
			items = payItems;
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.selectable = selectable;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;
			
			// Rows are recycled. A new view is inflated and its children are cached in a
			// ViewHolder tag only when convertView is null. The daily-pay text is hidden once here
			// and stays hidden in reused rows.
			if (convertView == null) 
				{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_select_pay2, null);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvTime);
				viewHolder.unitText = (TextView) convertView.findViewById(R.id.months);
				
				viewHolder.dailyPayText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvDailyPay);
				viewHolder.moneyText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvMoney);
				viewHolder.oldMoneyText = (TextView) convertView.findViewById(R.id.itemSelectPay_tvMoney_old);
				viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.relatyItemContent);
				viewHolder.dailyPayText.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final LinearLayout layout = viewHolder.contentLayout;
			// A new BorderSelectListener is attached on every bind, because a recycled view may
			// now show a different position.
			convertView.setOnClickListener(new BorderSelectListener(this, layout, position));
			
			// With selectable false, the selected entry is marked in the array on every bind.
			if (!selectable) 
			{
				layout.setBackgroundResource(R.drawable.border_selected);
				itemBackgrounds[selectedIndex] = R.drawable.border_selected;
			}
		
			// This replaces the background set above: the row's final background always comes from
			// itemBackgrounds[position].
			layout.setBackgroundResource(itemBackgrounds[position]);

			// A time of "12" is shown as 1 with the unit 年 and an old price of ￥72. Any other time
			// is shown as it is, with ￥20.
			if (items.get(position).get("time").toString().equals("12"))
			{
				viewHolder.unitText.setText("年");
				viewHolder.timeText.setText("1");
				viewHolder.oldMoneyText.setText("￥72");
				
			}else 
			{
				viewHolder.timeText.setText(items.get(position).get("time").toString());	
				viewHolder.oldMoneyText.setText("￥20");
			}
			
			// Each item map must hold non-null dailyPay and money values, or toString throws.
			viewHolder.dailyPayText.setText(items.get(position).get("dailyPay").toString());
			viewHolder.moneyText.setText(items.get(position).get("money").toString());
			
			return convertView;
		}

		public final class ViewHolder 
		{
			public TextView timeText;
			public TextView dailyPayText;
			public TextView moneyText;
			public TextView oldMoneyText;
			public TextView unitText;

			public LinearLayout contentLayout;
		}
	}
	
}
