/*
 * Replaces the Instrumentation of the current ActivityThread through reflection so another
 * Instrumentation sees activity launches, then puts the saved one back. invoke must come before
 * revoke or newActivity, since both use mBase and the field found there, and revoke undoes the
 * hooks given to the last invoke.
 */
package privacy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.lang.reflect.Field;

/**
 * Swaps the ActivityThread's Instrumentation for another one and puts the original back; the
 * delayed hooks are invoked with the swap and revoked with the restore.
 */
public class InstrumentationReflect {

    private Object mActivityThread;
    private Field mInstrumentationField;
    private Instrumentation mBase;
    private IDelayHook[] mHooks = new IDelayHook[0];

    public interface IDelayHook {
        void invoke();

        void revoke();
    }

    public void invoke(Instrumentation instrumentation, IDelayHook... hooks) {
        try {
            // ActivityThread and its mInstrumentation field are hidden platform API, reached by
            // name; any lookup failure becomes IllegalStateException before any hook runs.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            mActivityThread = activityThread.getMethod("currentActivityThread").invoke(null);
            mInstrumentationField = activityThread.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            mBase = (Instrumentation) mInstrumentationField.get(mActivityThread);
            mInstrumentationField.set(mActivityThread, instrumentation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot replace the Instrumentation", e);
        }
        // Hooks run only after the swap succeeded, in the order given.
        mHooks = hooks;
        for (IDelayHook hook : hooks) {
            hook.invoke();
        }
    }

    public void revoke() {
        try {
            mInstrumentationField.set(mActivityThread, mBase);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot restore the Instrumentation", e);
        }
        // Hooks are revoked after the original Instrumentation is back.
        for (IDelayHook hook : mHooks) {
            hook.revoke();
        }
    }

    /**
     * Creates the activity with the original Instrumentation.
     */
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return mBase.newActivity(cl, className, intent);
    }
}
