/*
 * Lists provinces from RegionDao and records a chosen city as the session profile's address.
 * onCreate copies the first two columns of every cursor row into provinces, then shows the
 * non-null second-column values in a ListView whose item clicks go to RegionItemClickListener.
 * When a started activity returns an Intent, saveCity writes its "cityname" extra to the session
 * profile and this screen finishes. UIPersonalDataAccording.loadNickname later reads that address
 * from the session.
 */
package com.fenvatec.ksbao.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvatec.ksbao.common.RegionDao;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UIRegion extends BaseActivity {
    Context context;
    ListView listView;
    String[][] provinces; // 行
    int provinceCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_region);
        context = this;

        listView = (ListView) findViewById(R.id.listview_province);
        Cursor cursor = new RegionDao(this).queryProvinces();
        provinceCount = cursor.getCount();
        provinces = new String[provinceCount][2];
        // Reads columns 0 and 1 at the current cursor row, then advances, for provinceCount rows.
        for (int row = 0; row < provinceCount; row++) {
            provinces[row][0] = cursor.getString(0);
            provinces[row][1] = cursor.getString(1);
            cursor.moveToNext();
        }
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, getCityNames());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new RegionItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent is used whatever the resultCode, and super is not called.
        if (data != null) {
            saveCity(data.getStringExtra("cityname"));
        }
    }

    void saveCity(String cityName) {

        // 保存原籍
        getAppContext().getSessionState().getProfile().setAddress(cityName);
        this.finish();
    }

    public List<String> getCityNames() {
        List<String> cityNames = new ArrayList<String>();
        cityNames = filterCityNames(provinces);
        return cityNames;

    }

    /**
     * Loops to provinceCount rather than to the array's length. Null names are skipped, so after
     * the first null, list positions no longer match provinces rows.
     */
    public List<String> filterCityNames(String[][] provinces) {
        List<String> cityNames = new ArrayList<String>();
        for (int row = 0; row < provinceCount; row++) {
            String province = provinces[row][1];
            if (province != null) {
                cityNames.add(province);
            }
        }
        return cityNames;
    }

}
