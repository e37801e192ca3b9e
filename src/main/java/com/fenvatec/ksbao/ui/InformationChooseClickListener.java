/*
 * Opens UITestInformation with the URL of the information site or the product site, chosen by
 * which image view was clicked. It also logs a matching statistics event.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

//ImageView点击事件开启相应的webView查看
class InformationChooseClickListener implements View.OnClickListener {
	final UIInformationChoose owner;

	InformationChooseClickListener(UIInformationChoose owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, UITestInformation.class);
        // For any other view id no url extra or event is added, yet the activity still starts.
        switch (v.getId()) {
            case R.id.imageView_information:
                //信息站
                intent.putExtra("url", owner.getString(R.string.info_station));
                StatisticsHelper.logEvent(owner, "InformationStation");
                break;
            case R.id.imageView_product:
                //产品站
                intent.putExtra("url", owner.getString(R.string.info_product));
                StatisticsHelper.logEvent(owner, "ProductStation");
                break;
        }
        //启动活动
        owner.startActivity(intent);
    }
}
