/*
 * Stand-in for bilibili Boxing 1.0.x (boxing-impl, JCenter only, not served): the picker screen
 * Boxing.start opens. It hosts a BoxingViewFragment with the BoxingConfig from the intent and
 * finishes with the pictures picked there (see Boxing.getResult).
 */
package com.bilibili.boxing_impl.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BoxingConfig config = getIntent().getParcelableExtra(Boxing.EXTRA_CONFIG);
            if (config == null) config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, BoxingViewFragment.newInstance(config))
                    .commit();
        }
    }
}
