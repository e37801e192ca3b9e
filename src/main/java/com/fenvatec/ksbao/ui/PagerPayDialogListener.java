/*
 * Pay button handler that builds a payment order named after the user's overdue subject, or the
 * current subject when that is blank, and opens UISelectPayMoney with it.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.util.StringUtils;

class PagerPayDialogListener implements DialogInterface.OnClickListener {

    final UITestPager pager;

    PagerPayDialogListener(UITestPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String subjectsoverdue = pager.getAppContext().getSessionState().getUserInfo().getOverdueSubject();
        if (StringUtils.isBlank(subjectsoverdue)) {
            subjectsoverdue = pager.getAppContext().getSessionState().getUserInfo().getSubject();
        }
        // Each click replaces pager.paymentOrder with a new order, always with pay type 0, before
        // it is put under orderInfo.
        pager.paymentOrder = new PaymentOrder();
        pager.paymentOrder.setProductName(subjectsoverdue);
        pager.paymentOrder.setPayType(0);
        Intent intent = new Intent(pager, UISelectPayMoney.class);
        intent.putExtra("orderInfo", pager.paymentOrder);
        pager.startActivity(intent);
    }
}
