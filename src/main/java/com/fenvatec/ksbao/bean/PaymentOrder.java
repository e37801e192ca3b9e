/*
 * Serializable order record that keeps its duration and price as strings and the pay type as an
 * int code.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/**
 * 支付订单
 */
public class PaymentOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productName;
	/**
	 * A new order defaults to 0, the online top-up case, until setPayType changes it.
	 */
	private int payType;// 0 在线充值，1 购买充值卡号
	private String duration;// 天数
	private String price;
	private String orderNo;
	/**
	 * There is no setter in this class, so nothing here assigns extraInfo.
	 */
	private String extraInfo;// 激活码
	/**
	 * Can be set but has no getter in this class.
	 */
	private String payResult;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}
}
