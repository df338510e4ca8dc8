/*
 * Shows one idiom passed in the launching intent. It records the visit, reloads the record from
 * the database by id, fills in the title and a label/value list, and keeps the favorite action
 * icon in step with the stored state. Toggling favorite persists the change and broadcasts the
 * updated record under an action defined in resources. An interstitial ad is requested on each
 * creation, and Umeng analytics is told of every pause and resume.
 */
package cn.valleria.twister;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.valleria.ad.KKInterstitialAd;
import cn.valleria.twister.model.entity.Poem;
import cn.valleria.twister.model.history.IdiomHistoryCache;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdiomDetailActivity extends Activity {

    private Menu menu;

    private Poem poem;
    private ListView detailListView;

    private KKInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_detail);

        this.detailListView = (ListView) findViewById(R.id.idiom_detail_listView);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String idiomKey = getResources().getString(R.string.intent_extra_idiom);
        // The extra key is a string resource, so senders must use the same resource to pass the
        // Poem.
        this.poem = (Poem) intent.getSerializableExtra(idiomKey);

        // The visit is recorded with the intent copy, before the database lookup below.
        IdiomHistoryCache.recordVisitHistory(this, poem);

        // The intent copy is replaced by the database row with the same id (column poemId), so
        // fields such as the favorite state are current. get(0) throws if no row matches.
        List<Poem> poemsFind = Poem.find(Poem.class, "poemId=?", "" + this.poem.getPoemId());
        this.poem = poemsFind.get(0);

        TextView tv = (TextView) findViewById(R.id.idiom_detail_title_textView);
        tv.setText(this.poem.getTitle());

        setupListView();
        updateFavoriteActionMenu();

        Button searchButton = (Button)findViewById(R.id.idiom_detail_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchUrl = "http://www.baidu.com/s?wd=" + poem.getTitle();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl));
                startActivity(i);
            }
        });
        // The search button gets its listener but is hidden, so it cannot be pressed.
        searchButton.setVisibility(View.GONE);

        MainApplication ma = (MainApplication)getApplicationContext();
        this.interstitialAd = new KKInterstitialAd(this, ma.getAdSettings());
        // A new interstitial is created on each onCreate, using the application's shared ad
        // settings.
        this.interstitialAd.showAdIfNeeded();
    }

    /**
     * Builds rows from four labels paired by index with the author, content, provenance and
     * example fields. A null or empty field drops its row, so a poem with only content yields a
     * single row.
     */
    private void setupListView() {
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

        String[] keys = new String[]{"拼音", "解释", "出处", "例子"};
        String[] values = new String[]{poem.getAuthor(), poem.getContent(), poem.getProvenance(), poem.getExample()};
        for (int i=0; i<keys.length; i++) {
            String value = values[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            String key = keys[i];

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemKey", key);
            map.put("itemValue", value);

            mylist.add(map);
        }

        SimpleAdapter detailAdapter = new SimpleAdapter(this, mylist, R.layout.idiom_detail_list_item, new String[]{"itemKey", "itemValue"},
                new int[]{R.id.idiom_detail_list_item_key, R.id.idiom_detail_list_item_value});
        detailListView.setAdapter(detailAdapter);
    }

    /**
     * The menu stays null until onCreateOptionsMenu runs, so both that method and onCreate call
     * this. The first menu item is taken to be the favorite action.
     */
    private void updateFavoriteActionMenu() {
        // 更新收藏动作按钮的状态
        if (this.menu != null) {
            MenuItem menuItem = this.menu.getItem(0);
            menuItem.setIcon(this.poem.isFavorite() ? R.drawable.favorite_yes : R.drawable.favorite_no);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_idiom_detail, menu);
        this.menu = menu;

        updateFavoriteActionMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean ret = true;
        if (id == R.id.action_favorite) {
            boolean oldFavorite = poem.isFavorite();
            // The new state is persisted before the broadcast goes out, and the whole updated Poem
            // travels as the extra under the launch key.
            poem.setFavoriteAndPersistence(!oldFavorite);

            Intent intent = new Intent();
            intent.setAction(getResources().getString(R.string.intent_action_idiom_favorite_changed));
            intent.putExtra(getResources().getString(R.string.intent_extra_idiom), poem);
            sendBroadcast(intent);

            updateFavoriteActionMenu();
        }  else if (id == android.R.id.home) {
            // The home (up) button just closes this screen.
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        
        return ret;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with MobclickAgent.onResume so Umeng can time this screen's sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
