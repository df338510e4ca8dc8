/*
 * Creates a Baidu banner when both the Baidu app id and banner id are set, adds it hidden and
 * centered to the container, and relays show, failure and close events to the client. When either
 * id is missing, nothing is created and no callback fires, so a switch to another network depends
 * only on KKBannerAd's delayed check.
 */
package cn.valleria.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.valleria.ad.KKAdSettings;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BaiduBannerAgent extends BannerAgent {
    private AdView adView;

    @Override
    public void loadAd(Context context, Activity mainActivity, KKAdSettings adSettings, ViewGroup adContainerView) {
        if (adSettings.getBaiduAppId() != null && adSettings.getBaiduBannerId() != null) {
            // The app id is registered through a static setter before the view is built with the
            // banner id.
            AdView.setAppSid(mainActivity, adSettings.getBaiduAppId());
            adView = new AdView(mainActivity, adSettings.getBaiduBannerId());
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    if (client != null) {
                        client.didBannerReady(BaiduBannerAgent.this.adView);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                }

                @Override
                public void onAdFailed(String s) {
                    if (client != null) {
                        client.didBannerLoadFailed();
                    }
                }

                @Override
                public void onAdSwitch() {
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    if (client != null) {
                        client.didAdClose();
                    }
                }

            });

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(lp);
            // Added while GONE so it takes no space until shown. Because it already sits in the
            // container, KKBannerAd skips reparenting and relies on didBannerReady to make it
            // visible.
            adView.setVisibility(View.GONE);
            adContainerView.addView(adView);
        }

    }
}
