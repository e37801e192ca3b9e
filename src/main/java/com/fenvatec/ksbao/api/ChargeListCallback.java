/*
 * Converts the price and charge pairs in the reply's "Body" array into display rows for a Handler.
 * Each row is a map of four strings: "time", "day", "money" and "dailyPay". A STATE_ERROR reply is
 * posted as makeMessage built it; a JSON error or a network failure is posted as an exception
 * message.
 */
package com.fenvatec.ksbao.api;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.request.http.ResponseCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChargeListCallback extends ResponseCallback {

	final PaymentManager outer;

	private final Handler handler;

	ChargeListCallback(PaymentManager paymentManager, Handler handler) {
		super();
		this.outer = paymentManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, String responseStr) {
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Message msg = outer.makeMessage(responseStr);
		if(msg.what!=BaseApiController.STATE_ERROR){
			try {
				JSONObject jo = new JSONObject(responseStr);
				// A missing "Body" throws JSONException, so the handler gets the exception message
				// instead of a list.
				JSONArray jsonarray = jo.getJSONArray("Body");
				Map<String,Object> map = new HashMap<String,Object>();
				for(int i=0;i<jsonarray.length();i++){
			         String price_str =jsonarray.getJSONObject(i).getString("Price");
			         String charge_str = jsonarray.getJSONObject(i).getString("Charge");
			         // A fresh map for each row keeps the list entries distinct; reusing one map
			         // would make every entry the same object.
			         map = new HashMap<String,Object>();
			         double price = 0;
			         double charge = 0;
			         try{
			        	 price = Double.parseDouble(price_str);
			        	 charge = Double.parseDouble(charge_str);
			         }catch(Exception e){
			        	 	// An unparsable Price or Charge sets both to 0 for that row, and 0/0
			        	 	// then makes day NaN; a Charge of 0 with a positive Price makes it
			        	 	// infinite.
			        	 	price = 0;
							charge = 0;
			         }
				    // Example: Price "62" and Charge "31" give day 2.0 and dailyPay "￥2.00", time
				    // "1", day "31" and money "￥62"; the "day" key holds the charge, not this
				    // quotient.
				    double day = price/charge;
			        DecimalFormat decimalFormat =new DecimalFormat("0");
			        DecimalFormat decimalFormat2 =new DecimalFormat("0.00");
			        // DecimalFormat rounds half-even to a whole number: a charge of 90 gives 90/31
			        // = 2.90, shown as "3".
			        map.put("time", decimalFormat.format(charge/31));
					map.put("day", decimalFormat.format(charge));
					map.put("money", "￥"+decimalFormat.format(price));
					map.put("dailyPay", "￥"+decimalFormat2.format(day));
					list.add(map);
				}
				// what becomes 1 only after every row has parsed; an empty "Body" array gives what
				// 1 with an empty list.
				msg.what = 1;
				msg.obj = list;
			} catch (JSONException e) {
				handler.sendMessage(outer.makeExceptionMessage(ResultCallback.jsonError(e)));
				return;
			}
		} 
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String responseStr) {
		handler.sendMessage(outer.makeExceptionMessage(ResultCallback.networkError(error)));
	}
}
