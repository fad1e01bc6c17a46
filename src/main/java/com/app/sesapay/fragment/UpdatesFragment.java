/*
 * Fragment for the updates tab; it shows the static fragment_updates layout and holds no data or
 * state.
 */
package com.app.sesapay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.sesapay.R;

/**
 * Updates tab; onCreateView only inflates the layout.
 */
public class UpdatesFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_updates, container, false);
    }
}
