/*
 * Requests a GDT splash ad into the given container and moves on to the main activity through the
 * inherited startMainActivity, either when the ad is dismissed or when no ad arrives. The base
 * loadAd runs first, and a missing splash id skips the request.
 */
package cn.valleria.ad.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GDTSplashAgent extends SplashAgent {

    private SplashAD gdtSplashAd;

    @Override
    public void loadAd(Activity activity, ViewGroup adContainerView, KKAdSettings adSettings) {
        super.loadAd(activity, adContainerView, adSettings);

        // With no splash id, no ad is requested and the main activity starts at once.
        if (adSettings.getGdtSplashId() == null) {
            startMainActivity();
            return;
        }

        gdtSplashAd = new SplashAD(activity, adContainerView, adSettings.getGdtAppId(),
                adSettings.getGdtSplashId(), new SplashADListener() {
            @Override
            public void onADPresent() {
                // Presenting alone does not move on; the splash waits for dismissal or for no ad.
                Log.i("GDTSplashAgent", "onADPresent");
            }

            @Override
            public void onADDismissed() {
                startMainActivity();
            }

            @Override
            public void onNoAD(int errorCode) {
                Log.i("GDTSplashAgent", "onNoAD " + errorCode);
                startMainActivity();
            }
        });
    }
}
