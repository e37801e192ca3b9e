/*
 * Stores the profile loaded for the phone binding screen in binding.profile, which
 * PhoneVerifyHandler later edits and submits, and takes its e-mail when one is set. Errors show
 * the callback error or a toast.
 */
package com.fenvatec.ksbao.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.UserProfile;
import com.fenvatec.ksbao.common.CommonUtils;

class PhoneBindInfoHandler extends Handler {
    final UIPhoneBinding binding;

    PhoneBindInfoHandler(UIPhoneBinding uiphonebinding) {
        binding = uiphonebinding;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            // The profile is stored before the e-mail check, so it is kept even when email stays
            // unchanged.
            binding.profile = (UserProfile) message.obj;
            // email is replaced only by an e-mail that is neither empty nor the text "null".
            if (!binding.profile.getEmail().equals("") && !binding.profile.getEmail().equals("null"))
                binding.email = binding.profile.getEmail();
        } else if (message.what == BaseApiController.STATE_EXCEPTION)
            ((ResultCallback) message.obj).showError(binding.getAppContext());
        else
            CommonUtils.showToast(binding.getAppContext(), (String) message.obj);
    }
}
