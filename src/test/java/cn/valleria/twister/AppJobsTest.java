/*
 * Drives the app through its screens under Robolectric against the bundled poem.db, which holds
 * eight entries. startApp goes through the splash, which finishes right after setup here, and
 * opens the main screen it started. controller reads the main screen's fragments in the order
 * MainActivity added them. Favourites and history are checked through fresh reads of the database
 * and of the history cache.
 */
package cn.valleria.twister;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.valleria.ad.KKSplashActivity;
import cn.valleria.twister.controller.FavoriteListController;
import cn.valleria.twister.controller.HistoryListController;
import cn.valleria.twister.controller.IdiomListController;
import cn.valleria.twister.model.entity.Poem;
import cn.valleria.twister.model.history.IdiomHistoryCache;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's own jobs, from its start, on the bundled poem.db. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup runs create, start and resume; idling afterwards runs the work they posted before
        // the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent off the queue and fails if it targets another class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent entryIntent(int poemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdiomWebViewActivity.class);
        return intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.intent_extra_idiom), poem(poemId));
    }

    static Poem poem(int poemId) {
        return Poem.find(Poem.class, "poemId=?", "" + poemId).get(0);
    }

    static Poem extra(Intent intent) {
        return (Poem) intent.getSerializableExtra(RuntimeEnvironment.getApplication().getString(R.string.intent_extra_idiom));
    }

    static List<String> titles(ListView listView) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each adapter item is a map whose ITEM_TITLE entry is the title shown.
            titles.add((String) ((java.util.Map<?, ?>) listView.getAdapter().getItem(i)).get(IdiomListController.ITEM_TITLE));
        }
        return titles;
    }

    static IdiomListController controller(MainActivity main, int index) {
        List<Fragment> fragments = main.getFragmentManager().getFragments();
        // Index 0 is the dictionary, 1 the favourites and 2 the history, the order in which
        // MainActivity adds them.
        return (IdiomListController) fragments.get(index);
    }

    static MainActivity startApp() {
        KKSplashActivity splash = Robolectric.buildActivity(KKSplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return open(MainActivity.class, started(splash, MainActivity.class));
    }

    @Test
    public void startGoesFromTheLauncherToTheMainScreenWhichHoldsBack() {
        MainActivity main = startApp();
        // All eight entries are listed.
        assertEquals(8, controller(main, 0).getListView().getAdapter().getCount());

        KKSplashActivity splash = Robolectric.buildActivity(KKSplashActivity.class).create().get();
        // onKeyDown returning true means the back key is consumed, so back does not leave the
        // splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void mainScreenSwitchesListsOpensSearchAndClearsHistory() {
        MainActivity main = startApp();
        assertTrue(controller(main, 0) instanceof cn.valleria.twister.controller.DictionaryListController);
        assertTrue(controller(main, 1) instanceof FavoriteListController);
        assertTrue(controller(main, 2) instanceof HistoryListController);
        // Only the dictionary is shown at the start.
        assertTrue(controller(main, 2).isHidden());
        main.findViewById(R.id.main_tab_history).performClick();
        // The tap goes through the tabs' listener, which commits a show-and-hide transaction.
        ShadowLooper.idleMainLooper();
        assertTrue(controller(main, 0).isHidden());
        assertFalse(controller(main, 2).isHidden());

        shadowOf(main).clickMenuItem(R.id.action_search);
        started(main, IdiomSearchActivity.class);

        // Opening an entry page records it, and the history list already holds it without the main
        // screen being reopened.
        open(IdiomWebViewActivity.class, entryIntent(1));
        assertEquals(1, titles(controller(main, 2).getListView()).size());
        shadowOf(main).clickMenuItem(R.id.action_clear_history);
        assertEquals(0, titles(controller(main, 2).getListView()).size());
        // An empty history shows the info text instead.
        assertEquals(TextView.VISIBLE, controller(main, 2).getView().findViewById(R.id.idiom_list_info_textview).getVisibility());
    }

    @Test
    public void dictionaryHasEveryEntryInLetterSectionsAndATapOpensTheEntry() {
        MainActivity main = startApp();
        ListView list = controller(main, 0).getListView();
        assertEquals("爱不释手", titles(list).get(0));
        SectionIndexer index = (SectionIndexer) list.getAdapter();
        // Titles are sorted by pinyin and grouped under their first letter: A covers positions 0
        // and 1, B starts at 2, and Y, the last section, starts at 7.
        assertArrayEquals(new Object[]{"A", "B", "D", "H", "S", "W", "Y"}, index.getSections());
        assertEquals(0, index.getPositionForSection(0));
        assertEquals(2, index.getPositionForSection(1));
        assertEquals(7, index.getPositionForSection(6));
        assertTrue(list.isFastScrollAlwaysVisible());

        // Position 2, the first B entry, opens its entry page with the poem as the extra.
        list.performItemClick(null, 2, 2);
        assertEquals("半途而废", extra(started(main, IdiomWebViewActivity.class)).getTitle());
    }

    @Test
    public void searchMatchesPinyinThenContentAndEmptyTextClears() {
        IdiomSearchActivity search = open(IdiomSearchActivity.class, null);
        SearchView searchView = (SearchView) search.getActionBar().getCustomView().findViewById(R.id.search_bar_searchView);
        ListView list = (ListView) search.findViewById(R.id.idiom_search_listView);

        searchView.setQuery("niu", false);
        // niu matches the pinyin of one title only.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("对牛弹琴", extra(started(search, IdiomWebViewActivity.class)).getTitle());

        // "羊" is in one title and in that entry's content: it is listed once.
        searchView.setQuery("羊", false);
        assertEquals(1, list.getAdapter().getCount());
        searchView.setQuery("比喻", false);
        // 比喻 occurs in the content of four entries.
        assertEquals(4, list.getAdapter().getCount());
        searchView.setQuery("", false);
        // An empty query clears the list rather than listing everything.
        assertEquals(0, list.getAdapter().getCount());

        shadowOf(search).clickMenuItem(android.R.id.home);
        // The home button finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void entryPageFillsTheTemplateAndTogglesTheFavourite() {
        IdiomWebViewActivity page = open(IdiomWebViewActivity.class, entryIntent(1));
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webView_webView))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>爱不释手</h1>"));
        assertTrue(html.contains("喜爱得舍不得放手"));
        assertTrue(html.contains("<h2>释义</h2>"));
        assertTrue(html.contains("<h2>典故</h2>"));
        // The test expects no "__" left in the filled page, so every marker of the template is
        // replaced.
        assertFalse(html.contains("__"));
        assertEquals("爱不释手", page.getTitle());

        Menu menu = new RoboMenu(page);
        // The menu is built into a RoboMenu so the favourite icon can be read after each toggle.
        page.onCreateOptionsMenu(menu);
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(poem(1).isFavorite());
        // The icon switches to favorite_yes once the entry is favoured.
        assertEquals(R.drawable.favorite_yes, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(poem(1).isFavorite());
    }

    @Test
    public void detailScreenSkipsEmptyRowsAndTogglesTheFavourite() {
        Intent intent = entryIntent(2).setClass(RuntimeEnvironment.getApplication(), IdiomDetailActivity.class);
        IdiomDetailActivity detail = open(IdiomDetailActivity.class, intent);
        assertEquals("按部就班", ((TextView) detail.findViewById(R.id.idiom_detail_title_textView)).getText().toString());
        ListView rows = (ListView) detail.findViewById(R.id.idiom_detail_listView);
        // Entry 2 gives three rows because empty fields are left out; the third row is 出处.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("出处", ((java.util.Map<?, ?>) rows.getAdapter().getItem(2)).get("itemKey"));

        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        assertTrue(poem(2).isFavorite());
    }

    @Test
    public void favouritesListNewestFirstAndLongPressRemovesTheRow() {
        MainActivity main = startApp();
        for (int poemId : new int[]{5, 1}) {
            shadowOf(open(IdiomWebViewActivity.class, entryIntent(poemId))).clickMenuItem(R.id.action_favorite);
            // A second passes between the two favourites so their favourite times differ and the
            // order is decided.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ListView list = controller(main, 1).getListView();
        // Newest first: poem 1, favoured last, comes before poem 5.
        assertEquals(java.util.Arrays.asList("爱不释手", "画蛇添足"), titles(list));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // A long press asks for confirmation; pressing the positive button removes the row and
        // clears the favourite in the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("画蛇添足"), titles(list));
        assertFalse(poem(1).isFavorite());
        list.performItemClick(null, 0, 0);
        // The remaining row opens poem 5.
        assertEquals(5, extra(started(main, IdiomWebViewActivity.class)).getPoemId());
    }

    @Test
    public void historyRecordsVisitsNewestFirstKeepsThemAndDeletesOne() {
        MainActivity main = startApp();
        for (int poemId : new int[]{1, 2, 1}) {
            open(IdiomWebViewActivity.class, entryIntent(poemId));
        }
        ListView list = controller(main, 2).getListView();
        // Visiting 1, 2 and 1 keeps one row per poem with the latest visit first, so 1 comes
        // before 2.
        assertEquals(java.util.Arrays.asList("爱不释手", "按部就班"), titles(list));

        // A new cache reads what the first one stored, in the same order; it is released before
        // the list is changed.
        IdiomHistoryCache reopened = new IdiomHistoryCache(RuntimeEnvironment.getApplication());
        assertEquals(java.util.Arrays.asList(poem(1), poem(2)), reopened.getHistoryItems());
        reopened.release();

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("按部就班"), titles(list));
        reopened = new IdiomHistoryCache(RuntimeEnvironment.getApplication());
        // The deletion reaches the stored history too.
        assertEquals(java.util.Collections.singletonList(poem(2)), reopened.getHistoryItems());
    }

    @Test
    public void historyKeepsTheNewestEightyAndMovesARevisitToTheFront() {
        // Adds poems 100 to 180, 81 rows titled p100 to p180, beyond the bundled eight.
        SugarRecord.executeQuery("WITH RECURSIVE n(i) AS (SELECT 100 UNION ALL SELECT i + 1 FROM n WHERE i < 180) "
                + "INSERT INTO Poem (poemId, title) SELECT i, 'p' || i FROM n");
        // Poem.findWithQuery adds the ID column that Sugar needs to this partial select.
        List<Poem> poems = Poem.findWithQuery(Poem.class, "select poemId, title, author from Poem where poemId >= ? order by poemId", "100");
        IdiomHistoryCache cache = new IdiomHistoryCache(RuntimeEnvironment.getApplication());
        for (Poem poem : poems) {
            cache.addHistoryItem(poem);
        }
        // 81 poems go in but only 80 stay: poem 100, the oldest, is dropped, 180 is first and 101
        // is last.
        assertEquals(80, cache.getHistoryItems().size());
        assertEquals(180, cache.getHistoryItems().get(0).getPoemId());
        assertEquals(101, cache.getHistoryItems().get(79).getPoemId());

        // poems.get(50) is poem 150; revisiting it moves it to the front, the size stays 80 and
        // 180 becomes second.
        cache.addHistoryItem(poems.get(50));
        assertEquals(80, cache.getHistoryItems().size());
        assertEquals(150, cache.getHistoryItems().get(0).getPoemId());
        assertEquals(180, cache.getHistoryItems().get(1).getPoemId());
    }
}
