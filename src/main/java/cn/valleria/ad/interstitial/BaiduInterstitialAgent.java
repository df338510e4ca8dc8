/*
 * Loads a Baidu interstitial ad and shows it as soon as the SDK reports it ready, passing the
 * outcome to the inherited listener. Each showInterstitialWhenReady call registers the app id,
 * builds a fresh InterstitialAd for the configured placement, attaches the callbacks and only then
 * starts loading.
 */
package cn.valleria.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import cn.valleria.ad.KKAdSettings;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class BaiduInterstitialAgent extends InterstitialAgent {

    private InterstitialAd baiduInterstitial;

    public BaiduInterstitialAgent(Context context, KKAdSettings adSettings) {
        super(context, adSettings);
    }

    @Override
    public void showInterstitialWhenReady() {
        super.showInterstitialWhenReady();
        InterstitialAd.setAppSid(context, adSettings.getBaiduAppId());
        baiduInterstitial = new InterstitialAd(context, adSettings.getBaiduInterstitialId());
        baiduInterstitial.setListener(new InterstitialAdListener() {
            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdReady() {
                // The inherited context must be an Activity because the ad is shown on it; any
                // other Context fails this cast.
                Activity activity = (Activity)BaiduInterstitialAgent.this.context;
                baiduInterstitial.showAd(activity);
                if (listener != null) {
                    listener.onAdShowing();
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                if (listener != null) {
                    // The SDK gives only a message, so every failure is reported with the fixed
                    // code -1.
                    listener.onAdFailedToLoad(-1);
                }
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd)
            {
            }
            @Override
            public void onAdDismissed()
            {
            }
        });

        // Loading starts after the listener is set, so the ready and failed callbacks are already
        // in place.
        baiduInterstitial.loadAd();
    }
}
