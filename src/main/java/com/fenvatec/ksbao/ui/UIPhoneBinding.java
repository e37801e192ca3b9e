/*
 * Handles binding or unbinding a phone number for the account. bindViews reads the "binding" and
 * "Email" extras: "未绑定" means no phone is bound, and any other value is shown as a masked bound
 * number. bindViews also loads a captcha into the web view through AccountApi.fetchGuid and
 * fetches the profile. checkPhone accepts the typed number only when it equals the "binding"
 * extra, after which sendCode asks NoticeService to unbind. submitPhone sends the profile field
 * through NoticeService.submit, and phone format checks use a regular expression on phoneEdit's
 * text.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.api.AccountApi;
import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.ImgRightEditText;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIPhoneBinding extends BaseActivity {

    TextView bindingHint;
    ImgRightEditText phoneEdit;
    TextView phoneHint;
    EditText codeEdit;
    Button submitButton;
    WebView captchaWeb;
    private ImgRightEditText phoneVerifyEdit;
    private EditText verificationEdit;
    private LinearLayout phoneCodeLayout;
    private LinearLayout webCodeLayout;
    private TextView codeText;
    private ProgressDialog progressDialog;
    AccountApi verifyService;
    /**
     * Sent as-is by submitPhone.
     */
    UserProfile profile;

    Handler handler = new MessageHandler(this);

    String phoneInput = "";
    String email;
    private UIRegisterPhone.CodeCountDownTimer phoneState;
    private int phoneStatus;
    private long lastClickTime;
    private NoticeService userService;

    private View.OnClickListener submitListener = new PhoneBindClickListener(this);

    /**
     * This is the listener bindViews attaches to submitButton.
     */
    private View.OnClickListener codeListener = new PhoneBindingActionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_phone_binding);

        verifyService = (AccountApi) getAppContext().getService(AccountApi.class);
        userService = (NoticeService) getAppContext().getService(NoticeService.class);
        bindViews();
    }

    /**
     * Calls NoticeService.unbindPhone; PhoneBindingFinishHandler receives the result.
     */
    private void sendCode() {
        userService.unbindPhone(new PhoneBindingFinishHandler(this));
    }

    final void submitPhone() {
        userService.submit(profile, new PhoneBindingHandler(this));
    }

    /**
     * Only an exact match with the "binding" extra passes. For example, with binding 13812345678,
     * typing 13812345679 shows the red hint and nothing is sent.
     */
    final void checkPhone() {
        String urllogName = this.getIntent().getStringExtra("binding");
        if (this.phoneEdit.getText().toString().equals(urllogName)) {
            setHintStyle("", Color.BLACK, R.drawable.transparent, phoneHint,
                    phoneEdit);
            phoneHint.setVisibility(View.GONE);
            this.sendCode();
        } else {
            phoneHint.setVisibility(View.VISIBLE);
            setHintStyle("请使用正确的手机号", Color.RED, R.drawable.transparent,
                    phoneHint, phoneEdit);
        }
    }

    final void loadCaptcha() {
        verifyService.fetchGuid(new PhoneBindingCaptchaHandler(this));
    }

    private void bindViews() {
        bindingHint = (TextView) findViewById(R.id.tvPhoneBinding);
        phoneEdit = (ImgRightEditText) findViewById(R.id.etPhone);
        phoneHint = (TextView) findViewById(R.id.tvPhone);
        codeEdit = (EditText) findViewById(R.id.etVerificationCode);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(codeListener);
        captchaWeb = (WebView) findViewById(R.id.webVerificationCode);
        verificationEdit = (EditText) findViewById(R.id.etVerification);
        phoneCodeLayout = (LinearLayout) findViewById(R.id.lineayPhoneCode);
        webCodeLayout = (LinearLayout) findViewById(R.id.lineayWebCode);
        phoneVerifyEdit = (ImgRightEditText) findViewById(R.id.registPass_etPass);
        codeText = (TextView) findViewById(R.id.tvCode);
        codeText.setOnClickListener(new PhoneBindingSubmitListener(this));
        captchaWeb.setWebViewClient(new PhoneBindingWebViewClient(this));
        // The captcha request goes out before the intent extras are read.
        loadCaptcha();
        Intent localIntent = this.getIntent();
        String urllogName = localIntent.getStringExtra("binding");
        email = localIntent.getStringExtra("Email");
        // The "binding" extra must be present. When it is not "未绑定", it needs at least 11
        // characters for the masking substrings below.
        if (urllogName.equals("未绑定")) {
            // INVISIBLE rather than GONE, so the hint keeps its layout space.
            bindingHint.setVisibility(View.INVISIBLE);
            phoneEdit.setHint("请输入你要绑定的手机号码");
            submitButton.setText("下一步");
        } else {
            bindingHint.setVisibility(View.VISIBLE);
            // Keeps characters 0 to 2 and 7 to 10 of the number: 13812345678 shows as 138****5678
            // after the e-mail text.
            bindingHint.setText(email + "已绑定手机号" + urllogName.toString().substring(0, 3) + "****" + urllogName.toString().substring(7, 11));
            phoneEdit.setHint("请输入你要解除绑定的手机号码");
            submitButton.setText("下一步");
        }
        phoneEdit.setOnFocusChangeListener(new PhoneBindingPhoneFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneBindingTextWatcher(this));
        // The profile fetch runs last, after every listener is attached.
        PhoneBindInfoHandler handler = new PhoneBindInfoHandler(this);
        userService.fetchProfile(handler);
    }

    /**
     * Sets the hint text and its color on textView. checkPhone passes Color.RED with an error
     * message, or Color.BLACK with empty text to clear the hint.
     */
    final void setHintStyle(String text, int color, int icon,
                            TextView textView, ImgRightEditText edit) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    /**
     * Returns 2 when isValidPhone accepts the number, otherwise 0.
     */
    public int phoneStatusCode(String phone) {
        if (isValidPhone(phone)) {
            return 2;
        }
        return 0;
    }

    public boolean isValidPhone(String phone) {
        // The pattern, compiled on each call, needs 11 digits: a 1, then 3, 5, 8 or 4, then nine
        // more. 13812345678 passes, while 12812345678 and 1381234567 fail.
        Pattern p = Pattern.compile("^[1][3584]\\d{9}$"); // 验证手机号
        // The matched text comes from phoneEdit; appending "" turns its Editable into a String.
        String number = phoneEdit.getText() + "";
        Matcher m = p.matcher(number);
        return m.matches();
    }

}
