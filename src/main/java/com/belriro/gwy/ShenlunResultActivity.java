/*
 * Shows the shenlun grading result layout; onCreate only sets the content view, with no data or
 * input handling.
 */
package com.belriro.gwy;

import android.os.Bundle;

/**
 * @describe  申论批改结果
 */
public class ShenlunResultActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_result);
    }
}
