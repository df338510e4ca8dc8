/*
 * Stand-in for GDT's ad SDK (no registry serves it), only the members the app calls. There is no
 * ad server: the splash is a plain grey view that presents and is dismissed after a countdown.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public static final long COUNTDOWN_MILLIS = 3000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (appId == null || posId == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(-1);
                }
            });
            return;
        }
        View splash = new View(activity);
        splash.setBackgroundColor(Color.DKGRAY);
        container.addView(splash);
        listener.onADPresent();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, COUNTDOWN_MILLIS);
    }
}
