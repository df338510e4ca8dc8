/*
 * Application that registers a lifecycle handler at start-up and owns the single banner ad and the
 * ad settings used by every activity. Ad ids are read lazily from the online "AdIds" JSON
 * parameter, and each missing id is filled from a named string resource. loadAd reuses the one
 * banner and moves its view into the calling activity's container, but does nothing in pro mode.
 * resetAd destroys the banner so the next loadAd builds a new one.
 */
package cn.valleria.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import cn.valleria.ad.KKAdSettings;
import cn.valleria.ad.KKBannerAd;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class KKBaseApplication extends Application {

	private ApplicationLifeCycleHandler lifeCycleHandler;

	private KKAdSettings adSettings;
	private KKBannerAd bannerAd;

	private boolean isPro = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.lifeCycleHandler = new ApplicationLifeCycleHandler();
		// The handler is registered for both kinds of callback, so it receives activity lifecycle
		// events and component events such as configuration changes.
		registerActivityLifecycleCallbacks(this.lifeCycleHandler);
		registerComponentCallbacks(this.lifeCycleHandler);
	}

	public boolean isPro() {
		return isPro;
	}

	protected void setIsPro(boolean isPro) {
		this.isPro = isPro;
	}

	public void resetAd() {
		if (this.bannerAd != null) {
			this.bannerAd.destroyAd();
		}
		this.bannerAd = null;
	}

	public void loadAd(final Activity activity, final ViewGroup adContainerView) {
		
		if (!isPro) {
			if (this.bannerAd == null) {
				this.bannerAd = new KKBannerAd(this, getAdSettings());
			}
			// The loading activity hears of a shown banner when it is a client.
			this.bannerAd.setClient(activity instanceof KKBannerAd.KKBannerAdClient
					? (KKBannerAd.KKBannerAdClient) activity : null);

			// The view is moved 100 ms later through the container's message queue, not during
			// this call.
			adContainerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					bannerAd.moveAdViewToViewGroup(activity, adContainerView);
				}
			}, 100);
		}
	}

	public KKAdSettings getAdSettings() {
		// Settings are built once and cached; later calls return the same object even if the
		// online config changes.
		if (this.adSettings == null) {
			this.adSettings = new KKAdSettings();

			JSONObject jsonInOnlineConfig = null;
			String configJson = OnlineConfigAgent.getInstance().getConfigParams(this, "AdIds");
			// Unparsable JSON leaves jsonInOnlineConfig null, so every id then falls back to
			// resources.
			if (configJson != null) {
				try {
					jsonInOnlineConfig = new JSONObject(configJson);
				} catch (JSONException e) {

				}
			}

			this.adSettings.setAdmobBannerId(getAdConfigId(jsonInOnlineConfig, "AdmobBannerId", "ads_google_banner_id"));
			this.adSettings.setAdmobInterstitialId(getAdConfigId(jsonInOnlineConfig, "AdmobInterstitialId", "ads_google_interstitial_id"));
			this.adSettings.setBaiduAppId(getAdConfigId(jsonInOnlineConfig, "BaiduAppId", "ads_baidu_app_id"));
			this.adSettings.setBaiduBannerId(getAdConfigId(jsonInOnlineConfig, "BaiduBannerId", "ads_baidu_banner_place_id"));
			this.adSettings.setBaiduInterstitialId(getAdConfigId(jsonInOnlineConfig, "BaiduInterstitialId",
					"ads_baidu_interstitial_place_id"));
			this.adSettings.setBaiduSplashId(getAdConfigId(jsonInOnlineConfig, "BaiduSplashId",
					"ads_baidu_splash_place_id"));
			this.adSettings.setGdtAppId(getAdConfigId(jsonInOnlineConfig, "GDTAppId", "ads_gdt_app_id"));
			this.adSettings.setGdtBannerId(getAdConfigId(jsonInOnlineConfig, "GDTBannerId", "ads_gdt_banner_id"));
			this.adSettings.setGdtInterstitialId(getAdConfigId(jsonInOnlineConfig, "GDTInterstitialId",
					"ads_gdt_interstitial_id"));
			this.adSettings.setGdtSplashId(getAdConfigId(jsonInOnlineConfig, "GDTSplashId", "ads_gdt_splash_id"));
		}
		return this.adSettings;
	}

	private String getAdConfigId(JSONObject jsonInOnlineConfig, String onlineConfigKey, String resKey) {
		String configId = null;
		if (jsonInOnlineConfig != null) {
			try {
				// getString throws when the key is absent, which leaves configId null. Example: a
				// config of {"BaiduAppId":"x"} gives BaiduAppId "x" and takes all other ids from
				// resources.
				configId = jsonInOnlineConfig.getString(onlineConfigKey);
			} catch (JSONException e) {

			}
		}

		if (configId == null) {
			configId = ResourceHelper.getStringResourceByName(this, resKey);
		}

		return configId;
	}
}
