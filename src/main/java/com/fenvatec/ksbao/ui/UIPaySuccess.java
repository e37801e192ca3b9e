/*
 * Shows the result of a completed purchase and records an analytics event for it. The order is the
 * serialized PaymentOrder passed under the intent extra "orderInfo", and the event carries the
 * session's subject with the order's duration, price and pay type. onCreate loads the order before
 * binding views, because every later step reads orderInfo. Pay type 1 (purchase by code) shows the
 * activation code from the order's extra info and hides the time block; pay type 0 (online
 * payment) hides the code row. Leaving by back key or click opens another screen, and every finish
 * also calls CommonUtils.hideSubjectCenter.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.api.ApiService;
import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.StatisticsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 在线充值成功页
 */
@SuppressLint("HandlerLeak")
public class UIPaySuccess extends BaseActivity {

    private TextView orderIdText; // 订单号
    private TextView moneyText; // 支付金额
    private TextView softNameText;
    private TextView activationCodeText;

    private TextView userNameText; // 帐号

    private LinearLayout activationCodeLayout;

    TextView durationText; // 支付时长
    TextView expirationText;

    private Button useNowButton;
    private Button myAccessButton;

    /**
     * Shared by the use-now and my-access buttons in bindViews.
     */
    View.OnClickListener clickListener = new SuccessClickListener(this);
    // 支付成功实体对象
    PaymentOrder orderInfo;
    private ApiService orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_pay_success);
        // Must be set before bindViews, because showExpirationTime sends its request through this
        // service.
        orderService = (ApiService) getAppContext().getService(ApiService.class);

        initTitle();
        loadOrderInfo();
        bindViews();
        // Pay type 1 is the code purchase; for it the whole time block is hidden.
        if (orderInfo.getPayType() == 1) {
            findViewById(R.id.timeBlock).setVisibility(View.GONE);
        }
        getAppContext().setFlag(false);
    }

    private void initTitle() {
        TextView titleView = getTitleView();
        titleView.setText(""); // avoid default value
        titleView.append("在线支付");
    }

    private void loadOrderInfo() {
        orderInfo = (PaymentOrder) getIntent().getSerializableExtra(
                "orderInfo");
        // The session's subject is expected to be present; its name and English name tag the
        // event.
        PracticeRecord subjectInfo = getAppContext().getSessionState().getSubjectInfo();
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("科目", subjectInfo.getName());
        eventMap.put("科目英文", subjectInfo.getSubjectEnglishName());
        eventMap.put("购买时长", orderInfo.getDuration()+"天");
        eventMap.put("价格", orderInfo.getPrice());
        // Any pay type other than 0 is logged as a code purchase, including values the back key
        // treats as unrecognised.
        eventMap.put("购买方式", orderInfo.getPayType() == 0 ? "在线充值" : "充值码购买");
        StatisticsHelper.logEventWithParams(this, "ActivationPaySuccess", eventMap);
    }

    private void bindViews() {
        orderIdText = (TextView) this.findViewById(R.id.paySuccess_tvOrderid);
        softNameText = (TextView) this
                .findViewById(R.id.paySuccess_tvSoftName);
        userNameText = (TextView) this
                .findViewById(R.id.paySuccess_tvUserName);
        durationText = (TextView) this
                .findViewById(R.id.paySuccess_tvDuration);
        moneyText = (TextView) this.findViewById(R.id.paySuccess_tvMoney);
        expirationText = (TextView) this
                .findViewById(R.id.paySuccess_tvExpirationTime);
        activationCodeLayout  = (LinearLayout) this
                .findViewById(R.id.paySuccess_lltActivationCode);
        activationCodeText = (TextView) this
                .findViewById(R.id.paySuccess_tvActivationCode);

        useNowButton = (Button) findViewById(R.id.paySuccess_btnUseNow);
        myAccessButton = (Button) findViewById(R.id.paySuccess_btnMyAccess);
        // 设置内容
        orderIdText.setText(orderInfo.getOrderNo());
        softNameText.setText(orderInfo.getProductName());
        userNameText.setText(getAppContext().getSessionState().getUserInfo().getUserName());

        // 计算过期时间
        showExpirationTime(Integer.parseInt(orderInfo.getDuration()));

        moneyText.setText(orderInfo.getPrice());

        useNowButton.setOnClickListener(clickListener);
        myAccessButton.setOnClickListener(clickListener);
        // The code text is cleared in the other branch, so no stale code stays in the hidden row.
        if (orderInfo.getPayType() == 1) {
            activationCodeLayout.setVisibility(View.VISIBLE);
            activationCodeText.setText(orderInfo.getExtraInfo());
        } else {
            activationCodeLayout.setVisibility(View.GONE);
            activationCodeText.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not auto-repeats. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back from a code purchase reopens UISelectPayMoney with the same order, and back
            // from an online payment opens UISubjectCenter. Any other pay type only shows a toast.
            // finish() runs in all three cases, and returning false leaves the event unconsumed.
            if (orderInfo.getPayType() == 1) {
                Intent intent = new Intent(this, UISelectPayMoney.class);
                intent.putExtra("orderInfo", orderInfo);
                startActivity(intent);
            } else if (orderInfo.getPayType() == 0) {
                startActivity(new Intent(this, UISubjectCenter.class));
            } else {
            	CommonUtils.showToast(this, "不能识别支付方式");
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SimpleDateFormat")
    private void showExpirationTime(int duration) {
        // Without an enabled session no request is made, so the expiry is not filled in here;
        // ExpireDateHandler gets the purchased duration in days.
        if (getAppContext().getSessionState().isEnabled()) {
            orderService.loadPurchasedSubjects(new ExpireDateHandler(this, duration));
        }
    }

    /**
     * Produces a four-digit year, two-digit month and two-digit day joined by dots; a new
     * formatter is built on each call.
     */
    String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",
                Locale.ENGLISH);
        return sdf.format(date);
    }

    // add days for date
    public static Date addDays(Date date, long days) throws ParseException {
        // 毫秒ms
        long millisecond = date.getTime() + 24 * days * 60 * 60 * 1000;
        // days is a long, so the product is computed in long and does not wrap. For example, 30
        // days adds 24 × 30 × 3,600,000 = 2,592,000,000 ms, which is beyond the int range.
        return new Date(millisecond);
    }

    @Override
    public void finish() {
        // Every exit through finish, the back-key path included, also calls
        // CommonUtils.hideSubjectCenter after the activity is finished.
        super.finish();
        CommonUtils.hideSubjectCenter();
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches here opens UISubjectCenter after the base handling; this activity
        // itself is not finished.
        super.onClick(v);
        Intent intent = new Intent();
        intent.setClass(UIPaySuccess.this, UISubjectCenter.class);
        startActivity(intent);
    }

}
