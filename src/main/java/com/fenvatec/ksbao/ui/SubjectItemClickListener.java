/*
 * Handles taps in the category list according to the type of the tapped child of currentCategory.
 * A subject record goes to confirmSelection, a tutorial node is loaded through categoryService,
 * and any other entry is posted to the screen's handler as message 1.
 */
package com.fenvatec.ksbao.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.bean.CategoryItem;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.bean.TutorialNode;
import com.fenvatec.ksbao.common.CommonUtils;

class SubjectItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final UISubjectCategory category;

    SubjectItemClickListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position,
            long l) {
        // With no children there is nothing to index, so a toast is shown instead. Position maps
        // straight onto the children list, so the adapter must show the children in the same
        // order.
        if (!this.category.currentCategory.getChildren().isEmpty()) {
            // 从列表中取出对应的目录节点
            CategoryItem item = (CategoryItem) this.category.currentCategory.getChildren()
                    .get(position);

            if (item instanceof PracticeRecord) {
                PracticeRecord practice = (PracticeRecord) item;
                this.category.confirmSelection(practice);
            } else if (item instanceof TutorialNode) {
                // Shown only if it is not already open, so repeated taps do not call show again.
                if (!this.category.progressDialog.isShowing()) {
                    category.progressDialog.show();
                }
                this.category.categoryService.loadNode(item,
                        this.category.handler);
            } else {
                // Posted rather than handled here, so the handler processes it after this callback
                // returns.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = item;
                this.category.handler.sendMessage(msg);
            }
        } else {
            CommonUtils.showToast(category.getAppContext(), "列表不存在，请先查看其它科目。");
        }

    }
}
