/*
 * Click handler that submits the answer card's paper only when hasAnswered returns true; otherwise
 * the click does nothing.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class CardTabClickListener implements View.OnClickListener {

    final UITestCardTab tab;

    CardTabClickListener(UITestCardTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (tab.hasAnswered()) {
            tab.submitPaper();
        }
    }
}
