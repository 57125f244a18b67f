/*
 * Holds back login screens until privacy consent is stored. attach builds an instance only when
 * consent is missing; its constructor passes itself and any delayed hooks to reflect.invoke.
 * callApplicationOnCreate only records the app, which defers Application.onCreate. newActivity
 * either redirects to PrivacyActivity or revokes the hooks, runs the deferred onCreate and creates
 * the requested activity.
 */
package privacy;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import com.ralvefen.ecarrywater.activity.LoginActivity;
import com.ralvefen.ecarrywater.utlis.SpUtil;

public class PrivacyInstrumentation extends Instrumentation {

    private Application mApp;

    private InstrumentationReflect mReflect;

    protected PrivacyInstrumentation(Application application, InstrumentationReflect reflect,
                                     InstrumentationReflect.IDelayHook... delayedHooks) {
        mApp = application;
        mReflect = reflect;
        // Hooks are handed over at construction, so they are active before any activity is
        // created.
        reflect.invoke(this, delayedHooks);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // The app is stored without calling super, so Application.onCreate waits for newActivity's
        // else branch.
        mApp = app;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        boolean confirmPrivacy = hasConfirmPrivacy(mApp);
        // 登录页
        boolean isLoginActivity = LoginActivity.class.getCanonicalName().equals(className);
        // 微信登录页
        boolean isWxEntryActivity = "com.wuba.wxapi.WXEntryActivity".equals(className);

        // 未同意隐私协议时，拦截登录页和微信登录页，改为打开隐私协议页
        if (!confirmPrivacy && (isLoginActivity || isWxEntryActivity)) {
            Intent realIntent = new Intent();
            String packageName = PrivacyActivity.class.getPackage().getName();
            String privacyClassName = PrivacyActivity.class.getName();
            realIntent.setClassName(packageName, privacyClassName);
            realIntent.putExtra(PrivacyActivity.LAUNCH_INTENT, intent);
            return mReflect.newActivity(cl, privacyClassName, realIntent);
        } else {
            // Revoking first means hooked components such as the file provider are restored before
            // the application's onCreate runs.
            mReflect.revoke();
            super.callApplicationOnCreate(mApp);
            return mReflect.newActivity(cl, className, intent);
        }
    }

    /**
     * A null context counts as consented. Otherwise the stored "privacy_agreement" flag is read,
     * defaulting to false.
     */
    static boolean hasConfirmPrivacy(Context context) {
        if (null == context)
            return true;
        return (Boolean) SpUtil.getData("privacy_agreement", false);
    }


    public static void attach(Application app) {
        if (hasConfirmPrivacy(app)) {
            return;
        }
        new PrivacyInstrumentation(app, new InstrumentationReflect(), new WubaFileProvider.DelayedHook());

    }
}
