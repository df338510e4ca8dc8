/*
 * Base type for one network's banner loader: KKBannerAd creates a subclass by reflection, sets
 * itself as client, calls loadAd, and hears back through the three callbacks.
 */
package cn.valleria.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

public abstract class BannerAgent {

    protected BannerAgentClient client;

    public void setClient(BannerAgentClient client) {
        this.client = client;
    }

    public interface BannerAgentClient {
        void didBannerReady(View adView);
        void didBannerLoadFailed();
        void didAdClose();
    }

    public abstract void loadAd(Context context, Activity mainActivity, KKAdSettings adSettings, ViewGroup adContainerView);

}
