/*
 * Stand-in for Baidu's ad SDK (no registry serves it), only the members the app calls. There is
 * no ad server: the splash is a plain grey view that presents and is dismissed after a countdown.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final long COUNTDOWN_MILLIS = 3000;

    public static void setAppSid(Context context, String appSid) {
        AdView.setAppSid(context, appSid);
    }

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener,
                    String placeId, boolean canClick) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (AdView.appSid == null || placeId == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("no app sid or place id");
                }
            });
            return;
        }
        View splash = new View(context);
        splash.setBackgroundColor(Color.DKGRAY);
        container.addView(splash);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, COUNTDOWN_MILLIS);
    }
}
