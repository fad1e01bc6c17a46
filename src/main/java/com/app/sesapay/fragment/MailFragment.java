/*
 * Fragment that inflates the mail layout and, as HomeFragment does, sets up preferences, an API
 * client and the device IP in onCreateView. Those fields stay null until the view has been
 * created.
 */
package com.app.sesapay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

public class MailFragment extends Fragment
{
    View content;

    PreferenceUtils pref;

    APIInterface apiInterfaceHeader;

    String ipAddress;


    /**
     * Returns a new fragment with no arguments bundle set, whatever values are passed in.
     */
    public static MailFragment newInstance(String param1, String param2)
    {
        return new MailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent and returned as the fragment's root view.
        content = inflater.inflate(R.layout.fragment_mail, null);

        apiInterfaceHeader = APIHeaderClient.getClient(getActivity()).create(APIInterface.class);

        pref =  new PreferenceUtils(getContext());

        ipAddress = Utils.getDeviceIpAddress(getActivity());

        return content;
    }
}
