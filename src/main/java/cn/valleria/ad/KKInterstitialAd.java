/*
 * For users whose application is not pro, builds a Baidu interstitial agent for the activity,
 * registers this object as its listener and asks it to show the ad once loaded. The two listener
 * callbacks only log. Pro users get no agent at all.
 */
package cn.valleria.ad;

import android.app.Activity;
import android.util.Log;

import cn.valleria.ad.interstitial.BaiduInterstitialAgent;
import cn.valleria.ad.interstitial.InterstitialAgent;
import cn.valleria.common.KKBaseApplication;

/**
 * Shows an interstitial ad over the given activity once it is ready. Pro users get none.
 */
public class KKInterstitialAd implements InterstitialAgent.InterstitialAgentListener {

    private Activity activity;
    private KKAdSettings adSettings;
    private InterstitialAgent interstitialAgent;

    public KKInterstitialAd(Activity activity, KKAdSettings adSettings) {
        this.activity = activity;
        this.adSettings = adSettings;
    }

    public void showAdIfNeeded() {
        KKBaseApplication baseApp = (KKBaseApplication) activity.getApplication();
        if (!baseApp.isPro()) {
            // Each call makes a fresh agent and drops the one held before.
            interstitialAgent = new BaiduInterstitialAgent(activity, adSettings);
            interstitialAgent.setListener(this);
            interstitialAgent.showInterstitialWhenReady();
        }
    }

    @Override
    public void onAdShowing() {
        Log.i("KKInterstitialAd", "showing");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("KKInterstitialAd", "failed to load, code " + errorCode);
    }
}
