/*
 * Handles a tap on a province in UIRegion: it stores the province name in the session profile and
 * opens UICityList for a result, passing the province id and name as extras.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    private final UIRegion region;

    RegionItemClickListener(UIRegion region) {
        this.region = region;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(region.context, UICityList.class);
        // Each provinces row holds the id at index 0 and the name at index 1; i is the tapped list
        // position.
        intent.putExtra("provinceid", region.provinces[i][0]);
        intent.putExtra("provincename", region.provinces[i][1]);
        region.getAppContext().getSessionState().getProfile().setProvinceName(region.provinces[i][1]);
        // UIRegion 等 UICityList 返回所选城市后再关闭（onActivityResult）
        region.startActivityForResult(intent, 1);
        // Build.VERSION.SDK is the API level as a string, parsed here; the slide-in transition is
        // applied only from level 5.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            region.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
