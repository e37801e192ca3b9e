/*
 * Hosts the two ranking lists, wrong-question and favorite, as child activities of an
 * ActivityGroup. A top GridView shows one title per tab. Selecting a tab starts its child through
 * the LocalActivityManager and places the child's window view in the container. Tab 0 is shown on
 * creation.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.TextGridAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivityGroup;

public class UITestRanking extends BaseActivityGroup{
    public LinearLayout contentContainer;
    /**
     * Order fixes the tab positions: 0 is UITestRankingWrong and 1 is UITestRankingCollection. The
     * grid's column count and item width come from this length.
     */
    int[] tabTitles = { R.string.ranking_wrong, R.string.ranking_collection };
    private GridView tabGrid;
    private TextGridAdapter tabAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event (repeat count 0) closes the group.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tab_grid);
        tabGrid = (GridView) findViewById(R.id.tabGrid_gvTopBar);
        tabGrid.setNumColumns(tabTitles.length);
        tabGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tabGrid.setGravity(Gravity.CENTER);
        tabGrid.setVerticalSpacing(0);
        // Each tab gets an equal share of the display width, for example 720 / 2 = 360 pixels, and
        // a twelfth of the display height.
        int itemWidth = getWindowManager().getDefaultDisplay().getWidth() / tabTitles.length;
        int itemHeight = getWindowManager().getDefaultDisplay().getHeight() / 12;
        tabAdapter = new TextGridAdapter(this,tabTitles,itemWidth,itemHeight,0);
        tabGrid.setAdapter(tabAdapter);
        tabGrid.setOnItemClickListener(new TabItemClickListener());
       
        contentContainer= (LinearLayout) findViewById(R.id.tabGrid_lltContainer);
        
        selectTab(0);
        this.setTitle("试题排行");
    }
    
    
    class TabItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            selectTab(position);
        }

    }
    
    /**
     * index must be 0 or 1, since no other value gets an Intent.
     */
    void selectTab(int index) {
        tabAdapter.select(index);
        contentContainer.removeAllViews();

        Intent intent = null;
        switch (index) {
        case 0:
            intent = new Intent(this, UITestRankingWrong.class);
            break;
        case 1:
            intent = new Intent(this, UITestRankingCollection.class);
            break;
        }
        // The short class name serves as the child's id, so each tab keeps one id. With CLEAR_TOP,
        // reselecting a tab replaces its running child instead of reusing it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window subWindow = this.getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent);

        // removeAllViews above leaves only the newly started child visible, filling the container.
        contentContainer.addView(subWindow.getDecorView(), FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    }
    
    View.OnClickListener tabClickListener = new RankingFinishClick(this);

}
