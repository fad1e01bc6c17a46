// A local stand-in for the third-party country-code picker widget
// (com.rilixtech.widget.countrycodepicker.CountryCodePicker), which no registry serves.
// The app only inflates it and looks it up, so it is a plain text view showing Senegal's code.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountryCodePicker extends AppCompatTextView {

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed; the library lets users choose.
        setText("+221");
    }
}
