/* Stand-in for GDT's ad SDK (no registry serves it): the splash's callbacks. */
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(int errorCode);
}
