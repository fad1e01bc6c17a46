// A local stand-in for the third-party searchable spinner widget
// (com.toptoche.searchablespinnerlibrary.SearchableSpinner), which no registry serves.
// The app uses it as a plain Spinner, so it is one.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * No search dialog, unlike the library's.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
