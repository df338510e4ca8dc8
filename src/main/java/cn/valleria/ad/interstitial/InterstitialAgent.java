package cn.valleria.ad.interstitial;

import android.content.Context;

import cn.valleria.ad.KKAdSettings;

/**
 * The base of the interstitial agents. A subclass loads its network's ad in
 * showInterstitialWhenReady, shows it once it is ready and tells the listener.
 */
public abstract class InterstitialAgent {

    protected Context context;
    protected KKAdSettings adSettings;
    protected InterstitialAgentListener listener;

    public InterstitialAgent(Context context, KKAdSettings adSettings) {
        this.context = context;
        this.adSettings = adSettings;
    }

    public void setListener(InterstitialAgentListener listener) {
        this.listener = listener;
    }

    public void showInterstitialWhenReady() {
    }

    public interface InterstitialAgentListener {
        void onAdShowing();
        void onAdFailedToLoad(int errorCode);
    }
}
