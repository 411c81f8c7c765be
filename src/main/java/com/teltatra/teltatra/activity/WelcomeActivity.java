/*
 * Shows the guidance-page layout and nothing else; no listeners or navigation are set up here.
 */
package com.teltatra.teltatra.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teltatra.teltatra.R;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_page);
    }

}
