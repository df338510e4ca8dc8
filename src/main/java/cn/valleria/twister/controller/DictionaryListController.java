/*
 * Shows the complete poem list with a fast-scroll section index. Poems, section titles and each
 * section's first-row position all come from the application's shared IdiomTableLoader, which this
 * controller only reads. The base class fills its shared row list, and this controller swaps in an
 * adapter over that same list that also implements SectionIndexer.
 */
package cn.valleria.twister.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import cn.valleria.twister.MainApplication;
import cn.valleria.twister.R;
import cn.valleria.twister.model.entity.Poem;
import cn.valleria.twister.model.handler.IdiomTableLoader;

import com.woozzu.android.widget.IndexableListView;

import java.util.List;
import java.util.Map;

public class DictionaryListController extends IdiomListController {
    private ContentAdapter contentAdapter;
    private IdiomTableLoader idiomTableLoader;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        MainApplication app = (MainApplication)getActivity().getApplicationContext();
        idiomTableLoader = app.getIdiomTableLoader();
        // Rows are filled before the indexed adapter is built, so the adapter starts with data.
        this.updateListViewWithIdiom(idiomTableLoader.getPoemTableLoadResult().loadedPoems);

        IndexableListView lv = (IndexableListView)getListView();

        // The adapter is created once per controller instance and reused if the view is created
        // again. It is built over getDataList(), the same list object the base class keeps
        // refilling.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(getActivity(), getDataList(),
                    R.layout.idiom_list_item,
                    new String[] { ITEM_TITLE, ITEM_TEXT },
                    new int[] { R.id.textView, R.id.textView2 });
        }

        // This replaces the base adapter, so later notifications from updateListViewWithIdiom
        // reach the indexed adapter.
        setListViewAdapter(contentAdapter);


        lv.setFastScrollEnabled(true);
        lv.getIndexScroller().show();

        // setup fills the rows again from the loader and notifies the adapter that is now
        // installed.
        setup();


        return view;
    }

    private void setup() {
        List<Poem> poems = idiomTableLoader.getPoemTableLoadResult().loadedPoems;

        updateListViewWithIdiom(poems);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class ContentAdapter extends SimpleAdapter implements SectionIndexer {

        public ContentAdapter(Context context,
                              List<? extends Map<String, ?>> data,
                              int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        public Object[] getSections() {
            // The section titles are the labels that the index scroller draws down the side of the
            // list.
            return idiomTableLoader.getPoemTableLoadResult().loadedSectionTitles;
        }

        public int getPositionForSection(int section) {
            // The section's first row comes from the loader's position table. For example, if
            // section 2 starts at row 57, a touch on that label jumps there. A null entry would
            // throw when it is unboxed.
            Integer pos = idiomTableLoader.getPoemTableLoadResult().loadedSectionFirstRowPositions.get(section);
            return pos;
        }

        public int getSectionForPosition(int position) {
            // Every row reports section 0, whatever its position.
            return 0;
        }
    }
}
