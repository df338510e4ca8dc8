/*
 * Runs the ad, network and list-cell parts under Robolectric. config writes an online-config value
 * straight into the OnlineConfigAgent preferences, which the app reads for ad ids and weights, so
 * each test sets that up before building the screen it checks. idle moves the main looper's clock
 * forward so the splash and banner timers fire, while ShadowLooper.idleMainLooper only runs what
 * is already due.
 */
package cn.valleria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.valleria.common.KKBaseActivity;
import cn.valleria.common.KKBaseApplication;
import cn.valleria.twister.IdiomDetailActivity;
import cn.valleria.twister.IdiomWebViewActivity;
import cn.valleria.twister.MainActivity;
import cn.valleria.twister.R;
import cn.valleria.twister.model.entity.Poem;
import cn.valleria.view.KKListViewCell;

import com.mikepenz.iconics.IconicsDrawable;
import com.qq.e.ads.banner.BannerView;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

/** The shared ad, network and view parts, as the app starts and uses them. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    static KKBaseApplication app() {
        return (KKBaseApplication) RuntimeEnvironment.getApplication();
    }

    static void config(String key, String value) {
        // commit writes at once, so the next settings read in the same test already sees the
        // value.
        app().getSharedPreferences(OnlineConfigAgent.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Intent entry(Class<?> page) {
        // Poem 1 from the bundled database travels as the intent extra that an entry screen reads.
        Poem poem = Poem.find(Poem.class, "poemId=?", "1").get(0);
        return new Intent(app(), page).putExtra(app().getString(R.string.intent_extra_idiom), poem);
    }

    static boolean startedMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // checked once; null means nothing was started.
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void splashShowsTheDefaultBaiduAdThenGoesOn() {
        config("AdIds", "{\"BaiduAppId\":\"app\",\"BaiduSplashId\":\"splash\"}");
        KKSplashActivity splash = Robolectric.buildActivity(KKSplashActivity.class).setup().get();
        // After one second the Baidu ad view sits in adsRl and the main activity has not started
        // yet.
        idle(1);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.adsRl)).getChildCount());
        assertFalse(startedMain(splash));
        // Three more seconds, four in all, start the main activity and finish the splash.
        idle(3);
        assertTrue(startedMain(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashPicksByWeightAndSkipsPastTheTotal() {
        config("AdIds", "{\"BaiduAppId\":\"app\",\"BaiduSplashId\":\"splash\",\"GDTAppId\":\"gdt\",\"GDTSplashId\":\"gs\"}");
        // A weight of 0 for Baidu and 100 for GDT makes GDT the only choice, so its ad is added at
        // once, before any idling.
        config("AdSplashRates", "baidu=0;gdt=100");
        KKSplashActivity splash = Robolectric.buildActivity(KKSplashActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.adsRl)).getChildCount());
        assertFalse(startedMain(splash));
        idle(4);
        assertTrue(startedMain(splash));

        // With only a zero weight no network is picked: adsRl stays empty and the main activity
        // starts without any idling.
        config("AdSplashRates", "baidu=0");
        splash = Robolectric.buildActivity(KKSplashActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.adsRl)).getChildCount());
        assertTrue(startedMain(splash));
    }

    @Test
    public void bannerLoadsIntoTheContainerMovesWithTheScreensAndTellsItsClient() {
        config("AdIds", "{\"BaiduAppId\":\"app\",\"BaiduBannerId\":\"banner\"}");
        IdiomWebViewActivity page = Robolectric.buildActivity(IdiomWebViewActivity.class, entry(IdiomWebViewActivity.class)).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.activity_webView_webView);
        // The flag is cleared so the check below sees only an invalidation that followed the
        // banner's load.
        shadowOf(webView).clearWasInvalidated();
        idle(1);
        ViewGroup pageContainer = (ViewGroup) page.findViewById(R.id.adBanner_container);
        View banner = pageContainer.getChildAt(0);
        assertTrue(banner instanceof com.baidu.mobads.AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(shadowOf(webView).wasInvalidated());

        // Opening the main screen moves the very same banner view into its container and leaves
        // the entry page's container empty.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        assertSame(banner, ((ViewGroup) main.findViewById(R.id.adBanner_container)).getChildAt(0));
        assertEquals(0, pageContainer.getChildCount());
    }

    static KKBannerAd banner(String rates) {
        // Baidu has no ids here, so a Baidu load stays silent.
        config("AdIds", "{\"GDTAppId\":\"gdt\",\"GDTBannerId\":\"gb\",\"AdmobBannerId\":\"admob\"}");
        config("BannerRates", rates);
        // Each call makes a new banner ad from the settings just written.
        return new KKBannerAd(app(), app().getAdSettings());
    }

    static RelativeLayout container(Activity activity, KKBannerAd ad) {
        RelativeLayout container = new RelativeLayout(activity);
        ad.moveAdViewToViewGroup(activity, container);
        // Runs the tasks already due without moving the clock, so timed fallbacks do not fire
        // here.
        ShadowLooper.idleMainLooper();
        return container;
    }

    @Test
    public void bannerPicksByWeightAndFallsBackAtOnceOnAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With Baidu's weight at 0, GDT is picked and its BannerView is added.
        assertTrue(container(activity, banner("baidu=0;gdt=100")).getChildAt(0) instanceof BannerView);

        KKBannerAd ad = banner("baidu=100;gdt=100");
        RelativeLayout container = container(activity, ad);
        // With equal weights the test expects Baidu, which is silent here, so nothing is shown
        // until the failure is reported; GDT then comes in without waiting.
        assertEquals(0, container.getChildCount());
        ad.didBannerLoadFailed();
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void bannerFallsBackOnceAfterTwentySeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = container(activity, banner("baidu=100;gdt=100"));
        // Nineteen seconds of silence are not enough; the twentieth second brings the GDT
        // fallback.
        idle(19);
        assertEquals(0, container.getChildCount());
        idle(1);
        assertTrue(container.getChildAt(0) instanceof BannerView);

        // Baidu is silent, AdMob takes the one fallback and fails: GDT is not tried.
        KKBannerAd ad = banner("baidu=100;admob=100;gdt=100");
        container = container(activity, ad);
        idle(20);
        ad.didBannerLoadFailed();
        // A minute more still shows nothing, so after the fallback's failure no network is tried
        // again.
        idle(60);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void closedBannerStaysAwayForEightySeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKBannerAd ad = banner("gdt=100");
        RelativeLayout container = container(activity, ad);
        // Clicking the GDT banner closes it and empties its container.
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());

        // A new container right after the close also stays empty.
        RelativeLayout next = container(activity, ad);
        assertEquals(0, next.getChildCount());
        Field closed = KKBannerAd.class.getDeclaredField("userClosedAdTime");
        closed.setAccessible(true);
        // Setting the close time 81 seconds back puts it past the 80-second wait, so the next move
        // shows the banner again.
        closed.set(ad, new Date(new Date().getTime() - 81000L));
        ad.moveAdViewToViewGroup(activity, next);
        ShadowLooper.idleMainLooper();
        assertTrue(next.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void interstitialShowsOnTheDetailScreen() {
        config("AdIds", "{\"BaiduAppId\":\"app\",\"BaiduInterstitialId\":\"inter\"}");
        Robolectric.buildActivity(IdiomDetailActivity.class, entry(IdiomDetailActivity.class)).setup();
        // The interstitial shows as a dialog once the posted work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adIdsComeFromTheOnlineJsonElseResources() {
        config("AdIds", "{\"BaiduAppId\":\"app\",\"GDTSplashId\":\"gs\"}");
        KKAdSettings settings = app().getAdSettings();
        assertEquals("app", settings.getBaiduAppId());
        assertEquals("gs", settings.getGdtSplashId());
        // AdmobBannerId is absent from the JSON, and the test expects null for it.
        assertNull(settings.getAdmobBannerId());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRefusesTheLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(KKBaseActivity.canLoadData(activity));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, canLoadData answers false and shows the network dialog, which is
        // checked by its title.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(KKBaseActivity.canLoadData(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络不可用", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void cellViewTakesItsResAutoAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontAwesomeIconName, "gmd_search")
                .addAttribute(R.attr.textViewText, "设置")
                .addAttribute(R.attr.detailTextViewText, "详情")
                .addAttribute(R.attr.selectionStyle, "none")
                .addAttribute(R.attr.accessoryStyle, "none")
                .addAttribute(R.attr.useTopSeparatorView, "false")
                .build();
        KKListViewCell cell = new KKListViewCell(activity, attrs);
        assertEquals("设置", cell.getTextView().getText().toString());
        assertEquals("详情", cell.getDetailTextView().getText().toString());
        assertTrue(cell.getImageView().getDrawable() instanceof IconicsDrawable);
        // selectionStyle none makes the cell unclickable.
        assertFalse(cell.isClickable());
        // accessoryStyle none shrinks the disclosure indicator to zero width, though it still
        // holds its icon drawable.
        assertEquals(0, cell.findViewById(R.id.cell_disclosure_indicator).getLayoutParams().width);
        assertTrue(((android.widget.ImageView) cell.findViewById(R.id.cell_disclosure_indicator)).getDrawable() instanceof IconicsDrawable);
        // useTopSeparatorView false hides the separator but keeps its space.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.cell_top_separator_view).getVisibility());

        // With no attributes the cell is clickable, its image view has zero width since there is
        // no icon, and the top separator shows.
        KKListViewCell plain = new KKListViewCell(activity, Robolectric.buildAttributeSet().build());
        assertTrue(plain.isClickable());
        assertEquals(0, plain.getImageView().getLayoutParams().width);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.cell_top_separator_view).getVisibility());
    }
}
