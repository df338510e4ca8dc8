/*
 * Shows one poem's detail page in a WebView and lets the user toggle it as a favorite. The
 * activity takes a partial Poem from the launching intent and records it in the visit history. It
 * then loads the full record by poemId and fills the application's cached HTML template with that
 * record's content and title, plus optional translation and digest fragments from the assets. The
 * favorite action persists the new state, broadcasts the changed poem and refreshes the action
 * icon. Each resume asks the application to load a banner ad into the layout's ad container.
 */
package cn.valleria.twister;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import cn.valleria.ad.KKBannerAd;
import cn.valleria.ad.KKInterstitialAd;
import cn.valleria.base.FileUtil;
import cn.valleria.common.KKBaseApplication;
import cn.valleria.twister.model.entity.Poem;
import cn.valleria.twister.model.history.IdiomHistoryCache;

import java.io.IOException;
import java.util.List;

/**
 * Implementing the banner client interface lets the ad code call back into didBannerShowed once a
 * banner appears.
 */
public class IdiomWebViewActivity extends Activity implements KKBannerAd.KKBannerAdClient {
    private Poem poem;
    /**
     * Every favorite read and write goes through detailPoem. The intent copy in poem only feeds
     * the history record and the window title.
     */
    private Poem detailPoem;
    private WebView webView;
    private String html;
    private Menu menu;
    private KKBannerAd bannerAd;
    private KKInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idiom_web_view);
        webView = (WebView)findViewById(R.id.activity_webView_webView);
        webView.getSettings().setJavaScriptEnabled(true);

        ActionBar bar = getActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        Intent intent = this.getIntent();
        String idiomKey = this.getResources().getString(R.string.intent_extra_idiom);
        poem = (Poem) intent.getSerializableExtra(idiomKey);

        // History is recorded with the intent copy, before the database lookup.
        IdiomHistoryCache.recordVisitHistory(this, poem);

        // The intent carries a partial poem; load the full record from the database
        List<Poem> poems = Poem.find(Poem.class, "poemId=?", "" + poem.getPoemId());
        // Precondition: the query returns at least one row for this poemId. With an empty result,
        // get(0) throws and the activity does not start.
        detailPoem = poems.get(0);

        html = buildHTMLData();
        loadWebData(html);

        setTitle(poem.getTitle());
    }

    private String buildHTMLData() {
        MainApplication ma = (MainApplication)this.getApplicationContext();
        String templateHTML = ma.getTemplateHTML();

        // String.replace swaps every literal occurrence, so a placeholder used twice in the
        // template is filled both times. The author slot is always blanked.
        String html = templateHTML.replace("__POEM__", detailPoem.getContent());
        html = html.replace("__TITLE__", detailPoem.getTitle())
                   .replace("__AUTHOR__", "");

        String trans = "";
        String digest = "";
        try
        {
            // For example, poemId 42 reads "html/t42.html" and then "html/d42.html". Each read
            // has its own try, so a missing file leaves only its own section "".
            String transFilename = String.format("html/t%d.html", detailPoem.getPoemId());
            trans = FileUtil.loadAssetFileAsString(this.getAssets(), transFilename);
        } catch(IOException e) {
        }
        try
        {
            String digestFilename = String.format("html/d%d.html", detailPoem.getPoemId());
            digest = FileUtil.loadAssetFileAsString(this.getAssets(), digestFilename);
        } catch(IOException e) {
        }

        // Translation and digest go in last, as either the asset text or the empty string left by
        // a failed read.
        return html.replace("__TRANS__", trans)
                   .replace("__DIGEST__", digest);

    }

    private void loadWebData(String html) {
        // The HTML is loaded as a string, so this base URL is what lets relative links in the
        // template resolve against assets/html/.
        String baseURL = "file:///android_asset/html/template.html";
        webView.loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        ViewGroup adContainerView = (ViewGroup)findViewById(R.id.adBanner_container);
        KKBaseApplication baseApp = (KKBaseApplication)getApplication();
        // The application places the banner into adBanner_container on every resume, before
        // super.onResume runs.
        baseApp.loadAd(this, adContainerView);

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_idiom_detail, menu);
        // The menu is kept so that updateFavoriteActionMenu can change the icon after a toggle.
        // Until this callback runs, the field is null, which is why that method checks it.
        this.menu = menu;

        updateFavoriteActionMenu();
        return true;
    }

    private void updateFavoriteActionMenu() {
        if(menu != null) {
            // The favorite action is assumed to be item 0 in menu_idiom_detail.
            MenuItem item = menu.getItem(0);
            item.setIcon(detailPoem.isFavorite() ? R.drawable.favorite_yes
                            : R.drawable.favorite_no);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if(id == R.id.action_favorite) {
            boolean isFavorite = detailPoem.isFavorite();
            // The state is flipped and persisted, then read back to pick the toast text and, in
            // updateFavoriteActionMenu, the icon.
            detailPoem.setFavoriteAndPersistence(!isFavorite);
            Toast.makeText(this, detailPoem.isFavorite()?"已收藏":"已取消收藏",
                    Toast.LENGTH_SHORT).show();

            Intent favoriteIntent = new Intent();
            // Listeners of this action, such as FavoriteListController, get the full detailPoem
            // under the same extra key that this activity reads in onCreate.
            favoriteIntent.setAction(getResources().getString(R.string.intent_action_idiom_favorite_changed));
            favoriteIntent.putExtra(getResources().getString(R.string.intent_extra_idiom), detailPoem);
            this.sendBroadcast(favoriteIntent);

            updateFavoriteActionMenu();

        } else
        if(id == android.R.id.home)
            this.finish();
        else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    public void didBannerShowed(KKBannerAd banner) {
        // The WebView is redrawn once a banner has been shown, since the ad changes the layout
        // around it.
        webView.invalidate();
    }
}
