/*
 * Holds the ad network identifiers as plain mutable strings: an app id plus banner, interstitial
 * and splash unit ids for Baidu and GDT, and banner and interstitial ids for AdMob. KKBannerAd
 * passes it to each BannerAgent's loadAd. Nothing here validates a value or supplies a default.
 */
package cn.valleria.ad;

public class KKAdSettings {
    /**
     * Every field starts null until its setter runs. The AdMob banner agent passes its id on
     * without a check, while the Baidu and GDT banner agents load nothing unless both that
     * network's app id and banner id are non-null.
     */
    private String admobBannerId;
    private String admobInterstitialId;
    private String baiduAppId;
    private String baiduBannerId;
    private String baiduInterstitialId;
    private String baiduSplashId;
    /**
     * Each GDT request combines this app id with one of the GDT unit ids below, so the banner
     * needs both set.
     */
    private String gdtAppId;
    private String gdtBannerId;
    private String gdtInterstitialId;
    private String gdtSplashId;

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public void setAdmobBannerId(String admobBannerId) {
        this.admobBannerId = admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public void setAdmobInterstitialId(String admobInterstitialId) {
        this.admobInterstitialId = admobInterstitialId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getBaiduBannerId() {
        return baiduBannerId;
    }

    public void setBaiduBannerId(String baiduBannerId) {
        this.baiduBannerId = baiduBannerId;
    }

    public String getBaiduInterstitialId() {
        return baiduInterstitialId;
    }

    public void setBaiduInterstitialId(String baiduInterstitialId) {
        this.baiduInterstitialId = baiduInterstitialId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getGdtBannerId() {
        return gdtBannerId;
    }

    public void setGdtBannerId(String gdtBannerId) {
        this.gdtBannerId = gdtBannerId;
    }

    public String getGdtSplashId() {
        return gdtSplashId;
    }

    public void setGdtSplashId(String gdtSplashId) {
        this.gdtSplashId = gdtSplashId;
    }

    public String getGdtInterstitialId() {
        return gdtInterstitialId;
    }

    public void setGdtInterstitialId(String gdtInterstitialId) {
        this.gdtInterstitialId = gdtInterstitialId;
    }

    public String getBaiduSplashId() {
        return baiduSplashId;
    }

    public void setBaiduSplashId(String baiduSplashId) {
        this.baiduSplashId = baiduSplashId;
    }
}
