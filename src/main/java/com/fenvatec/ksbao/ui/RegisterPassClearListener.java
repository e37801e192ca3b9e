/*
 * Shared click listener for the three clear icons on the pass registration screen; the clicked
 * view's id picks which field is emptied.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

import com.fenvatec.ksbao.siliuji.R;

class RegisterPassClearListener implements View.OnClickListener {
    private final UIRegisterPass pass;

    RegisterPassClearListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch without effect.
        switch (view.getId()) {
            case R.id.registPass_imgDelPass:
                pass.passEdit.setText("");
                break;
            case R.id.registPass_imgDelPassword:
                pass.passwordEdit.setText("");
                break;
            case R.id.registPass_imgDelConfirimPass:
                pass.confirmEdit.setText("");
                break;
        }
    }
}
