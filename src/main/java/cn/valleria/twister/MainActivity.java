/*
 * Builds the three list fragments, adds them all to one container in a single transaction and
 * shows one at a time, switched by the radio tabs through their child index. One history cache is
 * created here, handed to the history controller, used by the clear-history menu item and released
 * in onDestroy. Each resume pulls the application's banner into this screen.
 */
package cn.valleria.twister;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.valleria.common.KKBaseActivity;
import cn.valleria.common.KKBaseApplication;
import cn.valleria.twister.controller.DictionaryListController;
import cn.valleria.twister.controller.FavoriteListController;
import cn.valleria.twister.controller.HistoryListController;
import cn.valleria.twister.model.history.IdiomHistoryCache;

import com.umeng.analytics.MobclickAgent;

/**
 * The main screen: the dictionary, the favourites and the history, one list at a time.
 */
public class MainActivity extends KKBaseActivity {

    private IdiomHistoryCache historyCache;
    /**
     * Order matters: a tab's index among the RadioGroup's children selects the fragment, so 0 is
     * the dictionary, 1 the favourites and 2 the history.
     */
    private Fragment[] controllers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        historyCache = new IdiomHistoryCache(this);
        HistoryListController historyListController = new HistoryListController();
        // The cache must be set before the controller's view is made.
        historyListController.setHistoryCache(historyCache);
        controllers = new Fragment[]{new DictionaryListController(), new FavoriteListController(),
                historyListController};

        // All three are added, so each keeps its list up to date while hidden.
        FragmentTransaction adding = getFragmentManager().beginTransaction();
        for (Fragment controller : controllers) {
            adding.add(R.id.main_container, controller);
        }
        // The adding transaction is committed by showController, so the dictionary is shown and
        // the other two are hidden as they are added.
        showController(adding, 0);

        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        // The tab is checked before the listener is set, so this first check starts no second
        // transaction.
        tabs.check(R.id.main_tab_dictionary);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping the third button gives index 2 and shows the history controller.
                showController(getFragmentManager().beginTransaction(), group.indexOfChild(findViewById(checkedId)));
            }
        });
    }

    /** Shows the controller at that index, hides the others and commits the transaction. */
    private void showController(FragmentTransaction transaction, int shown) {
        // The caller passes a fresh transaction each time, since this one is committed at the end.
        for (int i = 0; i < controllers.length; i++) {
            if (i == shown) {
                transaction.show(controllers[i]);
            } else {
                transaction.hide(controllers[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, IdiomSearchActivity.class));
        } else if (id == R.id.action_clear_history) {
            historyCache.clearAll();
        } else {
            // Unhandled items go to the base class, which decides what they return.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        // The shared banner is moved into this screen's container, as on the other screens.
        KKBaseApplication app = (KKBaseApplication) getApplication();
        // This runs on every resume, so the banner moves to whichever screen comes to the front.
        app.loadAd(this, (ViewGroup) findViewById(R.id.adBanner_container));

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        historyCache.release();
        super.onDestroy();
    }
}
