/*
 * Splash screen that either shows one network's full-screen ad or moves straight on to the main
 * activity. onCreate inflates the kk_splash layout by resource name and skips ads when the
 * application reports pro. Otherwise, showSplash picks a network from weights in the AdSplashRates
 * online config parameter and loads its SplashAgent by reflection into the adsRl container.
 * Leaving goes through jump2MainActivity, which starts sMainActivityClass only when the launching
 * intent allows it, then finishes.
 */
package cn.valleria.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.valleria.ad.splash.SplashAgent;
import cn.valleria.common.KKBaseApplication;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class KKSplashActivity extends Activity {

    /**
     * When false, the splash finishes without launching the main activity, and the agent is not
     * given the main class.
     */
    public static final String INTENT_SHOULD_START_MAIN_ACTIVITY = "INTENT_SHOULD_START_MAIN_ACTIVITY";

    /**
     * Must be assigned before this activity launches, since jump2MainActivity and the agents use
     * it.
     */
    public static Class sMainActivityClass;
    public static String sDefaultSplashAgentKey = "gdt";

    private SplashAgent splashAgent;
    private boolean shouldStartMainActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName = getApplicationContext().getPackageName();
        // Resources are looked up by name in the app's package, so the host app must define the
        // kk_splash layout and the adsRl id.
        int splashID = getResources().getIdentifier("kk_splash", "layout", packageName);
        setContentView(splashID);

        shouldStartMainActivity = getIntent().getBooleanExtra(INTENT_SHOULD_START_MAIN_ACTIVITY, true);

        // The cast requires the application class to extend KKBaseApplication.
        KKBaseApplication baseApp = (KKBaseApplication) getApplication();
        if (baseApp.isPro()) {
            jump2MainActivity();
        } else {
            showSplash();
        }

    }

    private void showSplash() {
        String value = OnlineConfigAgent.getInstance().getConfigParams(this, "AdSplashRates");
        if (value == null || value.length() == 0) {
            loadSplashAdByAgentKey(sDefaultSplashAgentKey);
            return;
        }

        // Same weighted draw as the banner, but stopping at the first hit: with baidu=40;gdt=60
        // and x = 55, baidu misses, x becomes 15, and gdt hits.
        int x = (int) (Math.random() * 100);
        String[] texts = value.trim().split(";");
        for (String s : texts) {
            String[] kv = s.split("=");
            if (kv.length == 2) {
                String key = kv[0];
                Integer rate = Integer.parseInt(kv[1]);
                if (x < rate) {
                    loadSplashAdByAgentKey(key);
                    break;
                }
                x -= rate;
            }
        }

        // Also covers keys other than baidu or gdt, and draws past the total rate, since both
        // leave splashAgent null. An agent that failed to load has already jumped and finished.
        if (splashAgent == null && !isFinishing()) {
            jump2MainActivity();
        }

    }

    private void jump2MainActivity() {
        if (shouldStartMainActivity) {
            startActivity(new Intent(this, sMainActivityClass));
        }
        finish();
    }

    /**
     * Only baidu and gdt, in any letter case, map to an agent class; other keys create nothing.
     */
    private void loadSplashAdByAgentKey(String agentKey) {
        String appPackageName = getApplicationContext().getPackageName();
        int adsContainerViewId = getResources().getIdentifier("adsRl", "id", appPackageName);
        RelativeLayout adsParent = (RelativeLayout) findViewById(adsContainerViewId);
        String className = null;
        String pkgName = SplashAgent.class.getPackage().getName();
        if (agentKey.equalsIgnoreCase("baidu")) {
            className = pkgName + ".BaiduSplashAgent";
        } else if (agentKey.equalsIgnoreCase("gdt")) {
            className = pkgName + ".GDTSplashAgent";
        }

        if (className != null) {
            try {
                splashAgent = (SplashAgent) Class.forName(className).newInstance();
                // The main class is handed to the agent only when the intent allows starting it.
                if (shouldStartMainActivity) {
                    splashAgent.setMainActivityClass(sMainActivityClass);
                }
                KKBaseApplication baseApp = (KKBaseApplication) getApplication();
                splashAgent.loadAd(this, adsParent, baseApp.getAdSettings());
            } catch (Exception ignored) {
                jump2MainActivity();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded only when an agent was created.
        if (splashAgent != null) {
            splashAgent.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashAgent != null) {
            splashAgent.onActivityResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key events so they do not close the splash; other keys get
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ||
                super.onKeyDown(keyCode, event);
    }

}
