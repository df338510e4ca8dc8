/*
 * Base list screen shared by the dictionary, favorites and history controllers. Two lists are kept
 * index for index: poems, and dataList, where each row map holds a title and an author for the row
 * layout. Subclasses hand over poems through updateListViewWithIdiom and may swap the adapter, and
 * a click on row n opens the detail activity for poem n.
 */
package cn.valleria.twister.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.valleria.base.BaseController;
import cn.valleria.twister.IdiomWebViewActivity;
import cn.valleria.twister.R;
import cn.valleria.twister.model.entity.Poem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdiomListController extends BaseController {
    public static final String ITEM_TEXT = "ItemText";
    /**
     * These keys map each row's title and author into textView and textView2 of idiom_list_item.
     */
    public static final String ITEM_TITLE = "ItemTitle";

    private ListView listView;
    private SimpleAdapter simpleAdapter;
    /**
     * The list is created once and afterwards only cleared and refilled, so every adapter built
     * over it stays bound to the same object.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private List<Poem> poems;
    private TextView topInfoTextView;

    public List<Poem> getPoems() {
        return poems;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idiom_list, container, false);
        listView = (ListView)view.findViewById(R.id.idiom_list);
        topInfoTextView = (TextView)view.findViewById(R.id.idiom_list_info_textview);

        simpleAdapter = new SimpleAdapter(this.getActivity(), dataList,
                R.layout.idiom_list_item, new String[] { ITEM_TITLE, ITEM_TEXT },
                new int[] { R.id.textView, R.id.textView2 });

        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row index doubles as the poem index, because updateListViewWithIdiom builds
                // rows in poem order.
                Poem poem = poems.get(index);

                Intent intent = new Intent(getActivity(), IdiomWebViewActivity.class);
                String idiomKey = getResources().getString(R.string.intent_extra_idiom);
                // The Poem travels as a Serializable extra under the key that IdiomWebViewActivity
                // reads.
                intent.putExtra(idiomKey, poem);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Must be called after onCreateView, because listView is only assigned there.
     */
    public void setListViewAdapter(SimpleAdapter adapter) {
        simpleAdapter = adapter;
        listView.setAdapter(simpleAdapter);
    }

    public void updateListViewWithIdiom(List<Poem> idiomList) {
        // For example, three poems produce three maps. The caller's list itself is kept as poems,
        // so FavoriteListController's getPoems().remove changes that same list.
        dataList.clear();
        for(int i=0; i<idiomList.size(); i++) {
            Poem poem = idiomList.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(ITEM_TITLE, poem.getTitle());
            map.put(ITEM_TEXT, poem.getAuthor());
            dataList.add(map);
        }
        this.poems = idiomList;

        // The info text appears only when there are zero poems.
        topInfoTextView.setVisibility(poems.size()==0 ? View.VISIBLE : View.GONE);
        // This notifies whichever adapter is currently installed, including one swapped in by
        // setListViewAdapter.
        simpleAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }

    public SimpleAdapter getSimpleAdapter() {
        return simpleAdapter;
    }

    public ArrayList<HashMap<String, String>> getDataList() {
        return dataList;
    }
}
