/* Stand-in for GDT's ad SDK (no registry serves it): the banner's callbacks. */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADClosed() {
    }
}
