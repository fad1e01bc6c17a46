/*
 * Handles PIN entry in three modes chosen by the "from" extra and the stored pin-set flag. With
 * "Update", the first field checks the old PIN and, on a match, reveals a second field whose PIN
 * replaces the stored one. Otherwise the first field either checks the PIN against the stored one
 * when the flag is "1", or stores the first PIN entered as the new PIN. Each successful path opens
 * BaseActivity and finishes this screen, while the settings menu item and the forgot link both
 * clear the stored PIN and flag and open LoginActivity.
 */
package com.app.sesapay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;

public class SetPINActivity extends AppCompatActivity
{
    /**
     * txt_pin_entry is bound to the view id txt_Set_PIN; it takes the current or old PIN, while
     * txt_Set_New_PIN takes the replacement PIN in update mode.
     */
    PinEntryEditText txt_pin_entry,txt_Set_New_PIN;
    TextView txt_PIN_lable,txt_Forgot_PIN,txt_NIC_NO,txt_Old_PIN,txt_New_PIN;
    PreferenceUtils pref;
    Intent intent;
    /**
     * Read from the "from" extra; only the value "Update" selects change mode, and any other
     * string selects enter-or-set mode.
     */
    String from;
    ImageView iv_Setting;
    LinearLayout lin_Forgot_PIN;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_pin);

        txt_pin_entry = findViewById(R.id.txt_Set_PIN);
        txt_PIN_lable = findViewById(R.id.txt_PIN_lable);
        txt_Forgot_PIN = findViewById(R.id.txt_Forgot_PIN);

        lin_Forgot_PIN = findViewById(R.id.lin_Forgot_PIN);
        txt_NIC_NO = findViewById(R.id.txt_NIC_NO);
        iv_Setting = findViewById(R.id.iv_Setting);

        txt_Old_PIN = findViewById(R.id.txt_Old_PIN);
        txt_New_PIN = findViewById(R.id.txt_New_PIN);
        txt_Set_New_PIN= findViewById(R.id.txt_Set_New_PIN);

        getSupportActionBar().hide();
        intent = getIntent();
        pref = new PreferenceUtils(SetPINActivity.this);
        from = intent.getStringExtra("from");
        txt_NIC_NO.setText(getResources().getString(R.string.nic_no_colon)+" "+pref.getNICNo());

        // In update mode the settings icon is hidden, so the sign-out path through the popup menu
        // is not offered while a PIN is being changed.
        if(from.equals("Update"))
        {
            iv_Setting.setVisibility(View.GONE);
            txt_Old_PIN.setVisibility(View.VISIBLE);
            txt_PIN_lable.setText(getResources().getString(R.string.change_pin_no));
        }
        else
        {
            txt_Old_PIN.setVisibility(View.GONE);
            // The flag is stored as a string; "1" means a PIN has been saved, and any other value,
            // such as the one written on sign-out, means none is set.
            if(pref.getIsPinSet().equals("1"))
            {
                txt_PIN_lable.setText(getResources().getString(R.string.enter_pin_no));
            }
            else
            {
                txt_PIN_lable.setText(getResources().getString(R.string.set_pin_no));
            }
        }

        if (txt_pin_entry != null)
        {
            txt_pin_entry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str)
                {
                    // The listener fires once the pin view reports a full entry; the branch taken
                    // depends on "from" and on the stored flag as read at that moment.
                    if(from.equals("Update"))
                    {
                        // The entered text is compared as a string with the stored PIN; only an
                        // exact match shows the new-PIN field and moves focus to it.
                        if (pref.getPin().equals(str.toString()))
                        {
                            txt_New_PIN.setVisibility(View.VISIBLE);
                            txt_Set_New_PIN.setVisibility(View.VISIBLE);
                            txt_pin_entry.clearFocus();
                            txt_Set_New_PIN.requestFocus();
                        }
                        else
                        {
                            // Clearing the field lets the user enter the old PIN again without
                            // deleting characters first.
                            txt_pin_entry.setText("");
                            Toast.makeText(SetPINActivity.this, getResources().getString(R.string.wron_password), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        if(pref.getIsPinSet().equals("1"))
                        {
                            if (pref.getPin().equals(str.toString()))
                            {
                                startActivity(new Intent(SetPINActivity.this, BaseActivity.class));
                                finish();
                            } else {
                                // In check mode a wrong PIN clears the field and reveals the
                                // forgot-PIN row rather than showing a toast.
                                txt_pin_entry.setText("");
                                lin_Forgot_PIN.setVisibility(View.VISIBLE);

                            }
                        }
                        else
                        {
                            // First-time setup: the flag and the PIN written here are read back on
                            // the next visit to this screen, which then checks instead of storing.
                            pref.setIsPinSet("1");
                            pref.setPin(str.toString());
                            startActivity(new Intent(SetPINActivity.this,BaseActivity.class));
                            finish();
                        }
                    }
                }
            });
        }

        if (txt_Set_New_PIN != null)
        {
            txt_Set_New_PIN.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {

                    // Replaces the stored PIN with no second confirmation entry; this field is set
                    // visible only when the old PIN has matched.
                    pref.setIsPinSet("1");
                    pref.setPin(str.toString());
                    startActivity(new Intent(SetPINActivity.this,BaseActivity.class));
                    finish();
                }
            });
        }

        // The popup handles only action_about, which signs the user out by clearing the PIN state;
        // any other item is consumed and does nothing.
        iv_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(SetPINActivity.this, iv_Setting);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_about:

                                // With the flag and PIN cleared, the next visit to this screen
                                // treats the user as having no PIN and stores the first one
                                // entered.
                                pref.setIsPinSet("");
                                pref.setPin("");
                                startActivity(new Intent(SetPINActivity.this, LoginActivity.class));
                                finish();
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });

        txt_Forgot_PIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same reset as the menu item: clears the PIN and flag, then opens login and
                // finishes so that Back does not return here.
                pref.setIsPinSet("");
                pref.setPin("");
                startActivity(new Intent(SetPINActivity.this, LoginActivity.class));
                finish();

            }
        });
    }
}
