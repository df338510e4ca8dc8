/*
 * Runs a live search over the Poem table: each change to the query text reruns a SQL LIKE search
 * and refills the list shown by a SimpleAdapter. dataList backs the adapter and poems holds the
 * matching records in the same order, so a clicked row index picks its Poem, which is passed to
 * the web view activity. The segmented control chooses between fuzzy search and a title match at a
 * fixed position, but it starts on fuzzy and is hidden. On resume, the shared application banner
 * is placed in this screen's container, and Umeng analytics is told of each pause and resume.
 */
package cn.valleria.twister;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleAdapter;

import cn.valleria.common.KKBaseApplication;
import cn.valleria.twister.model.entity.Poem;

import com.umeng.analytics.MobclickAgent;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdiomSearchActivity extends Activity {

    private ArrayList<HashMap<String, String>> dataList;
    private SimpleAdapter simpleAdapter;
    private SearchView searchView;
    private ListView listView;

    private SegmentedGroup segmentedGroup;

    private List<Poem> poems;

    public IdiomSearchActivity() {
        super();

        // Created in the constructor so the same list object can be handed to the adapter and
        // later cleared and refilled in place.
        this.dataList = new ArrayList<HashMap<String, String>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_search);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);

        actionBar.setCustomView(R.layout.twister_search_bar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_SHOW_HOME);

        this.searchView = (SearchView)actionBar.getCustomView().findViewById(R.id.search_bar_searchView);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; results already follow
                // each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                doSearch(newText);
                return false;
            }
        });

        this.segmentedGroup = (SegmentedGroup)findViewById(R.id.idiom_search_segmented);
        this.segmentedGroup.check(R.id.idiom_search_segmented_fuzzy);
        this.segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                doSearch(searchView.getQuery().toString());
            }
        });
        // Fuzzy is checked before the group is hidden, so doSearch starts in the fuzzy branch.
        this.segmentedGroup.setVisibility(View.GONE);

        this.listView = (ListView)findViewById(R.id.idiom_search_listView);
        this.simpleAdapter = new SimpleAdapter(this, dataList, R.layout.idiom_list_item, new String[] {"ItemTitle", "ItemText"}, new int[] {R.id.textView, R.id.textView2});
        this.listView.setAdapter(this.simpleAdapter);
        
        this.listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hide the soft keyboard when the result list is touched
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				
				// Returning false lets the list still handle the touch for scrolling and item
				// clicks.
				return false;
			}
		});

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row positions match poems indices because doSearch builds dataList from poems in
                // order.
                Poem poem = poems.get(position);
                
                Intent intent = new Intent(IdiomSearchActivity.this, IdiomWebViewActivity.class);

                String idiomKey = getResources().getString(R.string.intent_extra_idiom);
                intent.putExtra(idiomKey, poem);

                startActivity(intent);
            }
        });

    }

    private void doSearch(String searchText) {
        // An empty query clears the rows without touching poems.
        if (searchText.length() > 0) {
            int radioId = this.segmentedGroup.getCheckedRadioButtonId();
            // The mode is the checked button's position among the group's children; position 0 is
            // fuzzy.
            int buttonIndex = this.segmentedGroup.indexOfChild(findViewById(radioId));

            if (buttonIndex == 0) {
                ArrayList<Poem> ps = new ArrayList<Poem>();

                {
                    String limit = "50";

                    // The doubled percent signs produce literal wildcards, so "ab" becomes "%ab%"
                    // and matches anywhere in the field.
                    String queryKey = String.format("%%%s%%", searchText);

                    String sql = "select poemId, title, author from Poem where title like ? or titlePinyin like ? limit ?";
                    List<Poem> rs = Poem.findWithQuery(Poem.class, sql, queryKey, queryKey, limit);
                    ps.addAll(rs);

                    // Title and pinyin hits come first, and content-only hits fill the rest up to
                    // 50. Example: 30 title hits give a second query with limit "20", and the not
                    // like clauses keep those rows from appearing twice.
                    if (ps.size() < 50) {
                        sql = "select poemId, title, author from Poem where content like ? and title not like ? and titlePinyin not like ? limit ?";
                        rs = Poem.findWithQuery(Poem.class, sql, queryKey, queryKey, queryKey, "" + (50-ps.size()));
                        ps.addAll(rs);
                    }
                }

                this.poems = ps;
            } else {
                // Each "_" matches exactly one character, and index 1 gets none. Example: index 3
                // with "ab" gives "__ab%", which matches titles with "ab" starting at the third
                // character.
                String prefixUnderscores = "";
                for (int i=1; i<buttonIndex; i++) {
                    prefixUnderscores += "_";
                }

                String queryKey = String.format("%s%s%%", prefixUnderscores, searchText);

                // Only poemId, title and author are selected, so the rows carry just those
                // columns.
                String sql = "select poemId, title, author from Poem where title like ? limit 50";
              
                this.poems = Poem.findWithQuery(Poem.class, sql, queryKey);
            }

            this.dataList.clear();
            for(int i=0; i<this.poems.size(); i++) {
                Poem poem = this.poems.get(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ItemTitle", poem.getTitle());
                map.put("ItemText", poem.getAuthor());
                this.dataList.add(map);
            }

        } else {
            this.dataList.clear();
        }

        // Runs on every path so the list shows the new or emptied rows.
        this.simpleAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_idiom_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean ret = true;
        if (id == R.id.action_feedback) {
            // The feedback item is consumed without further action
        } else if (id == android.R.id.home) {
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
        // Balances the onResume report so Umeng can measure time on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        // The application reuses one banner across screens and moves its view into this screen's
        // container; nothing is loaded in pro mode.
        KKBaseApplication app = (KKBaseApplication) getApplication();
        final ViewGroup adContainerView = (ViewGroup) findViewById(R.id.adBanner_container);
        app.loadAd(this, adContainerView);
        
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
