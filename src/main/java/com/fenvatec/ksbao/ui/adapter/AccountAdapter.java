/*
 * Shows a SubjectInfo's children as purchase-record rows, one child per order, with the account's
 * user name added to each order line. Order data is read from reused SubjectInfo fields: image URL
 * as product name, subject as activation flag, description as order number, level as amount, group
 * as recharge code, and subtitle and icon URL as the validity range.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.SubjectInfo;
import com.fenvatec.ksbao.siliuji.R;

/**
 * 我的帐户（购买记录）adapter：account的每个子节点是一条订单
 */
public class AccountAdapter extends BaseAdapter {

	private SubjectInfo account;

	private String userName;

	private LayoutInflater inflater;

	public AccountAdapter(Context context, SubjectInfo account, String userName) {
		this.account = account;
		this.userName = userName;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per child order; the account node itself is never a row.
		return account.getChildren().size();
	}

	@Override
	public Object getItem(int position) {
		return account.getChildren().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows come back through convertView for reuse, so every view below is set again on
			// each call.
			convertView = inflater.inflate(R.layout.item_account, null);
		}
		SubjectInfo order = (SubjectInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.account_tvSoftName)).setText(order.getImageUrl());
		// "1"为已激活
		((TextView) convertView.findViewById(R.id.account_tvState)).setText(
				"1".equals(order.getSubject()) ? R.string.account_activated : R.string.account_not_activated);
		((TextView) convertView.findViewById(R.id.account_tvOrder)).setText(
				"订单号：" + order.getDescription() + "    金额：￥" + order.getLevel() + "    通行证：" + userName);
		TextView code = (TextView) convertView.findViewById(R.id.account_tvCode);
		code.setText("充值码：" + order.getGroup());
		// A null or empty code hides the code line. Visibility is set on every bind, so a reused
		// row does not keep the previous order's state.
		code.setVisibility(order.getGroup() == null || order.getGroup().length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.account_tvPeriod)).setText(
				"有效期：" + order.getSubtitle() + " - " + order.getIconUrl());
		return convertView;
	}
}
