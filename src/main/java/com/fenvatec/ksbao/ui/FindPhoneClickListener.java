/*
 * Forwards any click on its view to UIFindPhone.refreshVerifyCode and ignores which view was
 * clicked.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class FindPhoneClickListener implements View.OnClickListener {
    final UIFindPhone owner;
    
    FindPhoneClickListener(UIFindPhone owner) {
        this.owner = owner;
    }
    
    /* 刷新验证码 */
    @Override
    public void onClick(View v) {
        owner.refreshVerifyCode();
    }
}
