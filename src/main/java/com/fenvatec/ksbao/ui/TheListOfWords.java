/*
 * Shows the ui_about_us2 layout and nothing else, with no state, data loading or listeners.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class TheListOfWords extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_about_us2);


    }
}
