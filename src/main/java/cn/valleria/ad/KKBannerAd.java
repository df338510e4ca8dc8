/*
 * Picks one banner network at random from weights in the online config parameter BannerRates,
 * builds that network's BannerAgent by reflection, and places the returned view, centered, in the
 * container the caller last passed in. moveAdViewToViewGroup is the entry point: its first call,
 * or the first after destroyAd, records the activity and container and starts a load. Agents
 * report back through the BannerAgentClient callbacks. A load failure, or no view 20 seconds after
 * a load, switches once to the next network in the weighted list. A user close tears the state
 * down and keeps the banner away for 80 seconds.
 */
package cn.valleria.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.valleria.ad.banner.BannerAgent;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class KKBannerAd implements BannerAgent.BannerAgentClient {

    /**
     * Key loaded when BannerRates is missing or empty; being public and static, it sets the
     * default for every instance.
     */
    public static String DEFAULT_AGENT_KEY = "admob";
    /**
     * Milliseconds, so 20 seconds pass between starting a load and checking whether a view
     * arrived.
     */
    private static final int VALIDATE_LOADING_RESULT_DELAY_INTERVAL = 20000;

    private KKAdSettings adSettings;
    /**
     * Maps lowercased keys to simple class names in the BannerAgent package; keys absent here load
     * nothing.
     */
    private HashMap<String, String> agentClassNames;
    private Activity activity;
    private View currentAdView;
    private ViewGroup adBannerContainerGroupView;
    private BannerAgent bannerAgent;
    private String currentAgentName;

    /**
     * Set after the first fallback so that a later failure or timeout does not rotate again; only
     * destroyAd clears it.
     */
    private boolean hasValidatedLoadingResult = false;
    /**
     * Keys with a positive rate, in config order; validateLoadingResult rotates through this list.
     */
    private List<String> availableAgentNames = new ArrayList<>(4);
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so the delayed
     * check runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            validateLoadingResult();
        }
    };
    private Context context;
    /**
     * Time of the last user close. moveAdViewToViewGroup refuses to show the banner within 80
     * seconds of it, and destroyAd does not reset it.
     */
    private Date userClosedAdTime;
    private KKBannerAdClient client;

    public KKBannerAd(Context context, KKAdSettings adSettings) {
        this.context = context;
        this.adSettings = adSettings;

        this.agentClassNames = new HashMap<>(5);
        this.agentClassNames.put("admob", "AdmobBannerAgent");
        this.agentClassNames.put("domob", "DomobBannerAgent");
        this.agentClassNames.put("baidu", "BaiduBannerAgent");
        this.agentClassNames.put("gdt", "GDTBannerAgent");
    }

    /**
     * Reached from the delayed runnable or from a failure callback, and acts only while no view
     * has arrived.
     */
    private void validateLoadingResult() {
        if (currentAdView == null) {

            if (hasValidatedLoadingResult) {
                return;
            }

            // currentAgentName is lowercased, so a config key written with capitals is not found
            // here and no fallback happens.
            int currentIndex = availableAgentNames.indexOf(currentAgentName);
            if (currentIndex == -1) {
                return;
            }

            // Wraps to the first entry: with [admob, baidu, gdt] and gdt current, (2+1) % 3 = 0
            // picks admob. A one-entry list reloads the same network.
            int nextIndex = currentIndex + 1;
            nextIndex = nextIndex % availableAgentNames.size();

            String nextAgentName = availableAgentNames.get(nextIndex);
            loadAdbannerByKey(nextAgentName);
            hasValidatedLoadingResult = true;
        }
    }

    public KKBannerAdClient getClient() {
        return client;
    }

    public void setClient(KKBannerAdClient client) {
        this.client = client;
    }

    /**
     * Cancels any pending check and drops every reference, so the next moveAdViewToViewGroup call
     * starts a fresh load; it does not detach the view from its container.
     */
    public void destroyAd() {
        handler.removeCallbacks(runnable);

        activity = null;
        adBannerContainerGroupView = null;
        currentAdView = null;
        bannerAgent = null;
        currentAgentName = null;
        hasValidatedLoadingResult = false;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getCurrentAdView() {
        return currentAdView;
    }

    private void loadAdBanner() {
        // Expected format is key=rate pairs separated by semicolons, with each rate compared
        // against a draw from 0 to 99.
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, "BannerRates");
        if (value == null || value.length() == 0) {
            // With no config, the default key loads and the fallback list is fixed to admob, baidu
            // and gdt.
            loadAdbannerByKey(DEFAULT_AGENT_KEY != null ? DEFAULT_AGENT_KEY : "admob");
            availableAgentNames.clear();
            availableAgentNames.add("admob");
            availableAgentNames.add("baidu");
            availableAgentNames.add("gdt");
            return;
        }

        // Example: with admob=50;baidu=30;gdt=20 and x = 65, admob misses (x becomes 15) and baidu
        // hits (15 < 30). If the rates sum under 100 and x lands above them, nothing loads. A
        // non-numeric rate makes parseInt throw.
        int x = (int) (Math.random() * 100);
        String[] texts = value.trim().split(";");
        boolean hit = false;
        availableAgentNames.clear();
        // The loop goes on after a hit so that every positive-rate key still joins
        // availableAgentNames.
        for (String s : texts) {
            String[] kv = s.split("=");
            if (kv.length == 2) {
                String key = kv[0];
                Integer rate = Integer.parseInt(kv[1]);
                if (rate > 0) {
                    availableAgentNames.add(key);
                }
                if (!hit && x < rate) {
                    loadAdbannerByKey(key);
                    hit = true;
                }
                x -= rate;
            }
        }

    }

    /**
     * An unknown key only records currentAgentName; nothing loads and no check is scheduled.
     */
    private void loadAdbannerByKey(String key) {
        currentAgentName = key.toLowerCase();
        String className = agentClassNames.get(currentAgentName);
        if (className != null) {

            try {
                // Agent classes must sit in BannerAgent's package and have an accessible
                // no-argument constructor.
                String pkgName = BannerAgent.class.getPackage().getName();
                Class<?> clz = Class.forName(pkgName + "." + className);
                bannerAgent = (BannerAgent) clz.newInstance();
                bannerAgent.setClient(this);
                bannerAgent.loadAd(context, activity, adSettings, adBannerContainerGroupView);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
                // No check is posted on this path, so no fallback follows.
                return;
            }

            // Each load posts its own check, including the fallback load; that later check returns
            // early because the flag is already set.
            handler.postDelayed(runnable, VALIDATE_LOADING_RESULT_DELAY_INTERVAL);
        }
    }

    public void moveAdViewToViewGroup(Activity activity, ViewGroup containerView) {
        // After the user closed the banner, keep it away for a while
        if (userClosedAdTime != null) {
            if (new Date().getTime() - userClosedAdTime.getTime() < 80000L) {
                return;
            } else {
                userClosedAdTime = null;
            }
        }
        // Reparents the view only when the container changed, detaching it first because a view
        // can have just one parent.
        if (currentAdView != null && currentAdView.getParent() != containerView) {
            ViewGroup previousContainerView = (ViewGroup) currentAdView.getParent();
            if (previousContainerView != null) {
                previousContainerView.removeView(currentAdView);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            currentAdView.setLayoutParams(lp);
            currentAdView.setVisibility(View.VISIBLE);
            containerView.addView(currentAdView);
        }

        // Container and activity are stored before loadAdBanner so the agent receives them; the
        // Baidu agent adds its view straight into this container.
        adBannerContainerGroupView = containerView;
        // A null activity means no load has started, which holds on first use and after destroyAd.
        if (this.activity == null) {
            this.activity = activity;
            loadAdBanner();
        }
        this.activity = activity;
    }

    @Override
    public void didBannerReady(View adView) {
        // Only the first ready view is kept; later callbacks, such as a refreshed GDT banner, are
        // ignored until destroyAd.
        if (currentAdView == null) {
            adView.setVisibility(View.VISIBLE);
            currentAdView = adView;
            if (adBannerContainerGroupView != null) {
                moveAdViewToViewGroup(activity, adBannerContainerGroupView);
            }
            if (client != null) {
                client.didBannerShowed(this);
            }
        }
    }

    @Override
    public void didBannerLoadFailed() {
        validateLoadingResult();
    }

    /**
     * Removing the view and tearing down before stamping the time makes moveAdViewToViewGroup
     * return early for 80 seconds, then load anew.
     */
    @Override
    public void didAdClose() {
        if (adBannerContainerGroupView != null) {
            adBannerContainerGroupView.removeView(currentAdView);
        }

        destroyAd();
        userClosedAdTime = new Date();
    }

    public interface KKBannerAdClient {
        void didBannerShowed(KKBannerAd bannerAd);
    }

}
