/*
 * Opens the network statistics screen from the setup screen and then records a NetworkCount
 * statistics event, so the event is logged after startActivity returns.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.util.StatisticsHelper;

class NetworkStatisticsClickListener implements android.view.View.OnClickListener {

    final UISoftwareSetup activity;

    NetworkStatisticsClickListener(UISoftwareSetup setup) {
        activity = setup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UINetworkStatistics.class);
        activity.startActivity(intent);
        StatisticsHelper.logEvent(activity, "NetworkCount");
    }
}
