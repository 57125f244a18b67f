/*
 * Base activity that tracks pause, saved-state and destroy flags from its lifecycle callbacks and
 * uses them to decide input and navigation. Touches are swallowed while paused. Back presses are
 * dropped after state is saved or when a registered, visible fragment refuses them. It also
 * applies custom open and close transitions and resets any non-default font scale.
 */
package privacy;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvefen.ecarrywater.R;

import java.util.ArrayList;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * True from onSaveInstanceState or onStop until the next onCreate, onStart or onResume; while
     * true, onBackPressed does nothing.
     */
    private boolean mStateSaved;
    /**
     * Set only after super.onDestroy completes, and returned by isDestroyed in place of the
     * framework's own answer.
     */
    private boolean isDestroy = false;
    /**
     * Fragment tags checked on each back press; duplicates are allowed and only repeat the same
     * lookup.
     */
    private ArrayList<String> mBackPressedList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        mStateSaved = false;
    }

    private boolean isPause;

    @Override
    protected void onPause() {
        // Set before super.onPause so that touches arriving during the pause are already dropped.
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close animation applies to this closing activity.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Called after the super call so the open animation applies to the activity just launched.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true marks the event as consumed, so no view sees touches while paused.
        if (isPause) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroy;
    }

    public void addBackPressedFragmentByTag(String tag) {
        mBackPressedList.add(tag);
    }

    public interface OnBackPressedListener {
        boolean isAllowBackPressed();
    }

    @Override
    public void onBackPressed() {
        boolean allow = true;
        // The first fragment that is found, visible, implements OnBackPressedListener and returns
        // false blocks the press. Fragments that are missing, hidden or not listeners are skipped.
        // For example, with tags "a" and "b", a hidden "a" and a visible "b" that refuses give
        // allow = false.
        for (String tag : mBackPressedList) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isVisible() && f instanceof OnBackPressedListener && !((OnBackPressedListener) f).isAllowBackPressed()) {
                allow = false;
                break;
            }
        }

        if (allow && !mStateSaved) {
            super.onBackPressed();
        }
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // 防止系统字体大小导致app界面变形
        float fontScale = config.fontScale;
        // A scale such as 1.3 is replaced by a default configuration, and this Resources object is
        // updated. Later calls then see 1 and skip the update.
        if (fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
