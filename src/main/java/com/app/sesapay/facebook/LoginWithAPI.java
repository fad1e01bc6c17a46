/*
 * Checks login input in a fixed order: network, empty email, email format, empty token, then token
 * length. On the first failing check it shows that check's toast and returns, so only one message
 * appears per call.
 */
package com.app.sesapay.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

public class LoginWithAPI
{
    private Activity context;
    private PreferenceUtils pref;

    public LoginWithAPI(Activity context)
    {
        this.context = context;
        pref = new PreferenceUtils(context);

    }

    /**
     * email and oauth_token must not be null, since isEmpty() is called on them directly.
     */
    public void login(String email, String oauth_token, String open_id, String name, String profile_email, String sign_in_type)
    {

        if(!Utils.isNetworkAvailable(context))
        {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        else if(email.isEmpty())
        {
            Toast.makeText(context, context.getResources().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!Utils.isValidEmail(email))
        {
            Toast.makeText(context, context.getResources().getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
            return;
        }
        else if(oauth_token.isEmpty())
        {
            Toast.makeText(context, context.getResources().getString(R.string.enter_pass), Toast.LENGTH_SHORT).show();
            return;
        }
        else if(oauth_token.length()<6)
        {
            Toast.makeText(context, context.getResources().getString(R.string.password_greater), Toast.LENGTH_SHORT).show();
            return;
        }

    }

}
