/*
 * Implements the activity lifecycle callbacks and the component callbacks with empty bodies, so
 * registering it changes nothing yet.
 */
package cn.valleria.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Registered by KKBaseApplication for the activities' and the application's callbacks. It only
 * receives them.
 */
public class ApplicationLifeCycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * onConfigurationChanged and onLowMemory belong to ComponentCallbacks, and the seven methods
     * above belong to Application.ActivityLifecycleCallbacks; every body is empty.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
