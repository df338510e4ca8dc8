/*
 * Requests a standard-size AdMob banner for the configured unit id and relays the SDK's loaded,
 * failed and closed events to the client. The view starts GONE and reaches the client only once
 * loaded. Nothing here adds it to adContainerView; KKBannerAd places it and makes it visible.
 */
package cn.valleria.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAgent extends BannerAgent {
    private AdView adView;

    @Override
    public void loadAd(Context context, Activity mainActivity, KKAdSettings adSettings, ViewGroup adContainerView) {
        adView = new AdView(context);
        // Used as given with no null check, unlike the Baidu and GDT agents.
        adView.setAdUnitId(adSettings.getAdmobBannerId());
        adView.setAdSize(AdSize.BANNER);
        adView.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (client != null) {
                    // Passes the same view that made the request.
                    client.didBannerReady(adView);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (client != null) {
                    client.didBannerLoadFailed();
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (client != null) {
                    client.didAdClose();
                }
            }
        });
    }

}
