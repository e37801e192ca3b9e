/*
 * Starts the purchase flow from the trial end-of-questions dialog by building a payment order and
 * opening UISelectPayMoney with it.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.ksbao.bean.PaymentOrder;
import com.fenvatec.ksbao.util.StringUtils;

class PagerBuyDialogListener implements DialogInterface.OnClickListener {

    final PagerArrowClickListener arrowListener;

    PagerBuyDialogListener(PagerArrowClickListener arrowListener) {
        this.arrowListener = arrowListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        String subjectsoverdue = arrowListener.pager.getAppContext().getSessionState().getUserInfo().getOverdueSubject();
        // The overdue subject is preferred as the product name; when it is blank, the user's
        // current subject is used instead.
        if (StringUtils.isBlank(subjectsoverdue)) {
            subjectsoverdue = arrowListener.pager.getAppContext().getSessionState().getUserInfo().getSubject();
        }
        // The new order is stored in the pager's paymentOrder field before it is sent, so that
        // field holds the order passed under orderInfo.
        arrowListener.pager.paymentOrder = new PaymentOrder();
        arrowListener.pager.paymentOrder.setProductName(subjectsoverdue);
        arrowListener.pager.paymentOrder.setPayType(0);
        Intent intent = new Intent(arrowListener.pager, UISelectPayMoney.class);
        intent.putExtra("orderInfo", arrowListener.pager.paymentOrder);
        arrowListener.pager.startActivity(intent);
    }
}
