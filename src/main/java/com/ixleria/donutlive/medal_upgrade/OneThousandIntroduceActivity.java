/*
 * Shows a fixed explanatory screen: onCreate inflates its layout, sets the shared header title to
 * 学习目标 and makes the header back button finish the activity, which returns the user to the
 * previous screen.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;

/**
 * Explains the study-hour goals of the study-streak page (the "目标" button).
 */
public class OneThousandIntroduceActivity extends BaseActivity {

    /**
     * Starts the screen from any activity with a plain explicit intent carrying no extras, so the
     * page needs no input.
     */
    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, OneThousandIntroduceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_thousand_introduce);
        ((TextView) findViewById(R.id.public_header_title)).setText("学习目标");
        findViewById(R.id.public_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
