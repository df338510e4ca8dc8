/*
 * Creates a GDT banner when both the GDT app id and banner id are set, and reports received and
 * closed events to the client. The view is not added to the container here; KKBannerAd places it
 * once didBannerReady arrives.
 */
package cn.valleria.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class GDTBannerAgent extends BannerAgent {
    private BannerView bannerView;

    @Override
    public void loadAd(Context context, Activity mainActivity, KKAdSettings adSettings, ViewGroup adContainerView) {
        if (adSettings.getGdtAppId() != null && adSettings.getGdtBannerId() != null) {
            bannerView = new BannerView(mainActivity, ADSize.BANNER,
                    adSettings.getGdtAppId(),
                    adSettings.getGdtBannerId());
            // Refresh can deliver onADReceiv more than once, but KKBannerAd keeps only the first
            // view.
            bannerView.setRefresh(40);
            bannerView.setADListener(new KKBannerAdListener());
            bannerView.loadAD();
        }
    }

    private class KKBannerAdListener extends AbstractBannerADListener {
        @Override
        public void onNoAD(int errCode) {
            // Only logs; no failure reaches the client, so switching networks waits on
            // KKBannerAd's 20-second check.
            Log.i("AD_DEMO", "BannerNoAD，eCode=" + errCode);
        }

        @Override
        public void onADReceiv() {
            Log.i("AD_DEMO", "ONBannerReceive");
            if (client != null) {
                client.didBannerReady(bannerView);
            }
        }

        @Override
        public void onADClosed() {
            super.onADClosed();

            if (client != null) {
                client.didAdClose();
            }
        }
    }
}
