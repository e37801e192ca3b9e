/*
 * Grid click handler that jumps the question pager to the tapped entry and closes the answer card.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.ServiceLocator;

class CardTabItemClickListener implements AdapterView.OnItemClickListener {

    final UITestCardTab tab;

    CardTabItemClickListener(UITestCardTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UITestPager pager = (UITestPager) ServiceLocator.getInstance().getActivity(UITestPager.class);
        // The row id, not the position, is used as the page index after being cast to int.
        pager.setPage((int) id);
        tab.finish();
    }
}
