/*
 * Shows the activity_dbusing_room layout and has no other behavior.
 */
package com.app.sesapay.temp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;

public class DBUsingROOMActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbusing_room);
    }
}
