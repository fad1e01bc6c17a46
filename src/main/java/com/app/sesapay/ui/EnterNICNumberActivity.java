/*
 * Shows one input screen whose confirm button runs a length check on the entered text and warns by
 * toast when it is too short. The API interface is built from APIClient, which, unlike
 * BaseActivity's APIHeaderClient, takes no context.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;

public class EnterNICNumberActivity extends AppCompatActivity {

    EditText edt_Mobile_No;
    Button btn_Confr_no;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_mobile);

        getSupportActionBar().hide();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        edt_Mobile_No = findViewById(R.id.edt_NIC_No);
        btn_Confr_no = findViewById(R.id.btn_Confr_no);

        btn_Confr_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isValid();

            }
        });
    }

    /**
     * Only the length is tested: for example "12345" has 5 characters and returns false with the
     * toast, while any text of 10 or more characters returns true.
     */
    public boolean isValid() {
        if (edt_Mobile_No.getText().toString().length() < 10) {
            Toast.makeText(this, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
