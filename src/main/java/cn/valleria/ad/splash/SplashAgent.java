/*
 * Base class for splash agents. loadAd stores the splash activity, and startMainActivity opens the
 * configured main activity class, finishes the splash activity and drops the reference. The jump
 * and lifecycle hooks do nothing here so that subclasses can override them.
 */
package cn.valleria.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

public abstract class SplashAgent {

    private Activity activity;
    private Class mainActivityClass;

    public void setMainActivityClass(Class clazz) {
        this.mainActivityClass = clazz;
    }

    public void startMainActivity() {
        // Even with no main class set, the splash activity is still finished.
        if (this.mainActivityClass != null) {
            activity.startActivity(new Intent(activity, getMainActivityClass()));
        }
        activity.finish();
        activity = null;
    }

    public Class getMainActivityClass() {
        return mainActivityClass;
    }

    public void jump2MainActivity() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void loadAd(Activity activity, ViewGroup adContainerView, KKAdSettings adSettings) {
        this.activity = activity;
    }
}
