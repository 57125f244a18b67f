package com.ralvefen.ecarrywater.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ralvefen.ecarrywater.R;

/**
 * The privacy agreement dialog; its content is set here, so its views can be looked up before
 * show(). Only its own buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
