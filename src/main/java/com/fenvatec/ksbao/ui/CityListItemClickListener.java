package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.AdapterView;

class CityListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final UICityList list;

    CityListItemClickListener(UICityList uicitylist) {
        list = uicitylist;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Row i of cities must match the list order; column 1 holds the value stored as the city.
        list.getAppContext().getSessionState().getProfile().setAddress(list.cities[i][1]);
        // Closes the picker once the city is set; UIRegion gets the city name back.
        list.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("cityname", list.cities[i][1]));
        list.finish();
    }
}
