/*
 * Marks one pay-amount row as selected by swapping border drawables in the outer screen's per-row
 * itemBackgrounds array, recording the new selectedIndex and asking the adapter to redraw every
 * row from that array.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.fenvatec.ksbao.siliuji.R;

class BorderSelectListener implements View.OnClickListener {

    final com.fenvatec.ksbao.ui.UISelectPayMoney.PayItemAdapter adapter;
    private final LinearLayout layout;
    private final int position;

    BorderSelectListener(com.fenvatec.ksbao.ui.UISelectPayMoney.PayItemAdapter adapter, LinearLayout layout, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Set directly so the tapped row changes before the adapter rebinds.
        layout.setBackgroundResource(R.drawable.border_selected);
        // Example: with selectedIndex 1, tapping row 3 gives [1]=border, [3]=border_selected and
        // selectedIndex 3. Tapping the selected row again leaves it selected, because the second
        // write wins.
        adapter.outer.itemBackgrounds[adapter.outer.selectedIndex] = R.drawable.border;
        adapter.outer.itemBackgrounds[position] = R.drawable.border_selected;
        adapter.outer.selectedIndex = position;
        adapter.selectable = true;
        adapter.notifyDataSetChanged();
    }
}
