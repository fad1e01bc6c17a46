/*
 * Shows the contact screen with a back arrow that behaves like the system back button. Clearing
 * BaseActivity.isCallWS in onCreate means that returning to BaseActivity does not fetch the
 * profile again.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;

public class ContactusActivity extends AppCompatActivity {

    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        getSupportActionBar().hide();
        ivBack = findViewById(R.id.ivBack);

        BaseActivity.isCallWS = false;

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
