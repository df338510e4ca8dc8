/* Stand-in for Baidu's ad SDK (no registry serves it): the splash's callbacks. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
