/*
 * Item click handler for the collection list that opens UIWrongRedoTestList for the tapped
 * subject, copying the row's SbjId, Subject and TestNum values into the intent.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class MyCollectionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Rows must be Map<String, String> holding those keys; any other row type fails the casts in
     * onItemClick.
     */
    private final List items;
    final UIMyCollection collection;

    MyCollectionItemClickListener(UIMyCollection collection, List items) {
        this.collection = collection;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(collection, UIWrongRedoTestList.class);
        intent.putExtra("sbjId", ((Map<String, String>) items.get(position))
                .get("SbjId"));
        intent.putExtra("title", ((Map<String, String>) items.get(position))
                .get("Subject"));
        intent.putExtra("testNum", ((Map<String, String>) items.get(position))
                .get("TestNum"));
        // redoKind is the fixed value 33 for every row.
        intent.putExtra("redoKind", 33);
        collection.startActivity(intent);
    }

}
