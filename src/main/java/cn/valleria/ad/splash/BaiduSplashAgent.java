/*
 * Shows a Baidu splash ad inside the given container and moves on to the main activity when the ad
 * is dismissed or fails. The canJumpImmediately flag is cleared on pause and set on resume, so the
 * jump never happens while the activity is in the background. A dismissal seen while paused only
 * sets the flag, and the next resume performs the jump.
 */
package cn.valleria.ad.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class BaiduSplashAgent extends SplashAgent {

    private SplashAd baiduSplashAd;
    private boolean canJumpImmediately = false;

    @Override
    public void loadAd(Activity activity, ViewGroup adContainerView, KKAdSettings adSettings) {
        super.loadAd(activity, adContainerView, adSettings);

        SplashAd.setAppSid(activity, adSettings.getBaiduAppId());
        String baiduSplashPlaceId = adSettings.getBaiduSplashId();

        // With no splash placement configured, no ad is requested and the main activity starts
        // right away.
        if (baiduSplashPlaceId == null) {
            jump2MainActivity();
        } else {
            SplashAdListener listener = new SplashAdListener() {
                @Override
                public void onAdDismissed() {
                    Log.i("RSplashActivity", "onAdDismissed");
                    jumpWhenCanClick();
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    Log.i("RSplashActivity", "onAdFailed");
                    jump2MainActivity();
                }

                @Override
                public void onAdPresent() {
                    Log.i("RSplashActivity", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.i("RSplashActivity", "onAdClick");
                }
            };

            // 对开机广告进行初始化
            baiduSplashAd = new SplashAd(activity, adContainerView, listener,
                    baiduSplashPlaceId, true);
        }
    }

    /**
     * Jumps only when the activity is resumed; otherwise it marks the jump as pending for
     * onActivityResume.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            startMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    public void jump2MainActivity() {
        startMainActivity();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        this.canJumpImmediately = false;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Example: pause sets false, a dismissal then sets true, and this resume sees true and
        // starts the main activity.
        if (this.canJumpImmediately) {
            jumpWhenCanClick();
        }
        this.canJumpImmediately = true;
    }
}
