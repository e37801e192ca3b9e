package com.fenvatec.ksbao.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;

/**
 * Result of the phone account check. On what == 200, arg1 == 1 clears the hint and any other arg1
 * shows message.obj as a red hint. -4 shows the ResultCallback's error; other codes carry the
 * server's message text.
 */
class PhoneBindCodeHandler extends Handler {
    final PhoneBindClickListener phoneBindListener;

    PhoneBindCodeHandler(PhoneBindClickListener phonebindlistener) {
        phoneBindListener = phonebindlistener;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 200) {
            if (message.arg1 == 1) {
                phoneBindListener.binding.setHintStyle("", Color.BLACK, R.drawable.transparent, phoneBindListener.binding.phoneHint, phoneBindListener.binding.phoneEdit);
                phoneBindListener.binding.phoneHint.setVisibility(View.GONE);
            } else {
                phoneBindListener.binding.phoneHint.setVisibility(View.VISIBLE);
                phoneBindListener.binding.setHintStyle(message.obj.toString(), Color.RED, R.drawable.transparent, phoneBindListener.binding.phoneHint, phoneBindListener.binding.phoneEdit);
            }
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(phoneBindListener.binding.getAppContext());
        else
            CommonUtils.showToast(phoneBindListener.binding.getAppContext(), (String) message.obj);
    }
}
