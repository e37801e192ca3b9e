/*
 * Turns the server's subject-expiry list into the pay-success screen's validity period. On
 * STATE_OK the message carries a list of maps, whose "Value" and "Time" entries are copied into
 * two parallel lists. The entry whose Value matches the current subject's English name is found,
 * its Time is parsed as yyyy-MM-dd, and days is added to give the end date. Error codes either
 * show the callback's error or a toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ExpireDateHandler extends Handler {
	final UIPaySuccess owner;

	ExpireDateHandler(UIPaySuccess uipaysuccess, int i) {
		owner = uipaysuccess;
		days = i;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == BaseApiController.STATE_OK) {
			List list = (List) message.obj;
			String s = owner.getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
			List arraylist = new ArrayList();
			List arraylist1 = new ArrayList();
			if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					arraylist.add(i, ((Map) list.get(i)).get("Value")
							.toString());
					arraylist1.add(i, ((Map) list.get(i)).get("Time").toString());
				}

			}
			// Only the first case-insensitive match is used, since the method returns right after
			// it; with no match both texts stay unchanged.
			for (int i = 0; i < arraylist.size(); i++) {
				if (s.equalsIgnoreCase((String) arraylist.get(i))) {
					s = (String) arraylist1.get(i); 
					Date date = new Date();
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyy.MM.dd");
					SimpleDateFormat simpledateformat1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					try {
						date = simpledateformat1.parse(s);
						System.out.println((new StringBuilder(
								"\u73B0\u5728\u7684\u65E5\u671F\u662F\uFF1A"))
								.append(date).toString());
						Date date1 = UIPaySuccess.addDays(date, days);
						System.out.println((new StringBuilder(
								"\u589E\u52A0\u5929\u6570\u4EE5\u540E\u7684\u65E5\u671F\uFF1A"))
								.append(simpledateformat.format(date1))
								.toString());
						// The duration shows start and end joined by a dash, each through
						// owner.formatDate; a Time that fails to parse throws before this line, so
						// both texts keep their old values.
						owner.durationText.setText((new StringBuilder(
								String.valueOf(owner.formatDate(date))))
								.append("-").append(owner.formatDate(date1))
								.toString());
						owner.expirationText.setText(owner.formatDate(date1));

					} catch (Exception exception) {
						exception.printStackTrace();
					}
					return;
				}
			}

		} else {
			// Code 10 is dropped without any message.
			if (message.what == 10)
				return;
			if (message.what == BaseApiController.STATE_EXCEPTION) {
				((ResultCallback) message.obj).showError(owner.getAppContext());
				return;
			} else if (message.what == BaseApiController.STATE_ERROR) {
				CommonUtils.showToast(owner.getAppContext(), message.obj.toString());
				return;
			}
		}
	}

	/**
	 * Days added to the matched start date, fixed at construction.
	 */
	private final int days;
}
