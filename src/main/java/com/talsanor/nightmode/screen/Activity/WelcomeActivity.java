package com.talsanor.nightmode.screen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.R;

/**
 * The launcher and the help screen. The help shows on the first launch, after which the main
 * screen opens at once; opened from the main screen ("fromMainActivity") its button only closes it.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean fromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
        if (!fromMainActivity && !AppPref.isFirstTimeLaunch(this)) {
            startActivity(new Intent(this, Main2Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_got_it).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!fromMainActivity) {
                    AppPref.setFirstTimeLaunch(false, WelcomeActivity.this);
                    startActivity(new Intent(WelcomeActivity.this, Main2Activity.class));
                }
                finish();
            }
        });
    }
}
