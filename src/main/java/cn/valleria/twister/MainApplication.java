/*
 * Prepares the poem database and the ad defaults when the process starts, then serves lazily
 * created shared objects to the screens. The bundled database must be opened before Sugar is
 * initialised. The template HTML and the table loader are each built on first request and reused
 * for the life of the application.
 */
package cn.valleria.twister;

import android.util.Log;

import cn.valleria.ad.KKBannerAd;
import cn.valleria.ad.KKSplashActivity;
import cn.valleria.base.FileUtil;
import cn.valleria.common.KKBaseApplication;
import cn.valleria.twister.model.db.IdiomDatabase;
import cn.valleria.twister.model.handler.IdiomTableLoader;

import com.orm.SugarContext;

import java.io.IOException;

public class MainApplication extends KKBaseApplication {
    private String templateHTML;
    private IdiomTableLoader idiomTableLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        // The bundled poem.db is copied into place first: Sugar would otherwise create an empty one.
        new IdiomDatabase(this).getReadableDatabase().close();
        // Sugar is started only after the database file exists, so it opens the bundled data.
        SugarContext.init(this);

        KKSplashActivity.sMainActivityClass = MainActivity.class;
        KKSplashActivity.sDefaultSplashAgentKey = "baidu";

        KKBannerAd.DEFAULT_AGENT_KEY = "baidu";
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

    /**
     * The template is read from assets on the first call only. If the read fails, "" is cached, so
     * later calls neither retry nor fail, and the detail page ends up empty.
     */
    public String getTemplateHTML() {
        if(templateHTML == null) {
            try
            {
                templateHTML = FileUtil.loadAssetFileAsString(this.getAssets(), "html/template.html");
            } catch(IOException e) {
                Log.e("IdiomWebViewActivity", "open html failed.");
                templateHTML = "";
            }
        }

        return templateHTML;
    }

    /**
     * One loader is created on first call and shared, so every DictionaryListController reads the
     * same loaded poems and section data.
     */
    public IdiomTableLoader getIdiomTableLoader() {
        if(idiomTableLoader == null) {
            idiomTableLoader = new IdiomTableLoader();
        }

        return idiomTableLoader;
    }
}
