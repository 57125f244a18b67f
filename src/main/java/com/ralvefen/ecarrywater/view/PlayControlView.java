package com.ralvefen.ecarrywater.view;

import android.content.Context;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * The bottom control bar (play, progress, time) whose full-screen button can be hidden.
 */
public class PlayControlView extends VodControlView {

    public PlayControlView(Context context) {
        super(context);
    }

    public void setFullScreen(boolean show) {
        // The id comes from the R class of the controller library, whose layout holds the button.
        findViewById(xyz.doikki.videocontroller.R.id.fullscreen).setVisibility(show ? VISIBLE : GONE);
    }
}
