/*
 * Shows the category screen's progress dialog and then asks it to load categories. This listener
 * never dismisses the dialog.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class ShowProgressClickListener implements android.view.View.OnClickListener {

    final UISubjectCategory category;

    ShowProgressClickListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        category.progressDialog.show();
        category.loadCategories();
    }
}
