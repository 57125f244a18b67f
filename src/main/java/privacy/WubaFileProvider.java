/*
 * FileProvider whose onCreate can be postponed. DelayedHook.invoke sets a static skip flag, so
 * onCreate returns true without setting up. revoke clears the flag and reruns onCreate once on the
 * last constructed instance.
 */
package privacy;

import android.content.ContentProvider;
import android.util.Log;

import androidx.core.content.FileProvider;

public class WubaFileProvider extends FileProvider {

    public WubaFileProvider() {
        sInstance = this;
    }

    private static ContentProvider sInstance;

    private static boolean skip = false;

    @Override
    public boolean onCreate() {
        Log.i("Instrumentation", "call provider onCreate: " + skip);
        // While skip is true, super.onCreate is never reached, so provider setup waits for revoke.
        return skip || super.onCreate();
    }

    public static class DelayedHook implements InstrumentationReflect.IDelayHook {
        @Override
        public void invoke() {
            skip = true;
        }

        @Override
        public void revoke() {
            skip = false;
            if (sInstance != null) {
                sInstance.onCreate();
                // Clearing the reference stops later revoke calls from running onCreate again.
                sInstance = null;
            }
        }
    }
}
