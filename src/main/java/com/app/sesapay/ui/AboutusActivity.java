/*
 * Shows the about-us layout with its action bar hidden. A back image on the screen acts like the
 * system Back key.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;

public class AboutusActivity extends AppCompatActivity {

    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        getSupportActionBar().hide();

        ivBack = findViewById(R.id.ivBack);

        // This static flag is shared with every screen that reads BaseActivity.isCallWS, so
        // opening this screen resets it for them too.
        BaseActivity.isCallWS = false;

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
