/*
 * Lists the poems the user has visited, with an IdiomHistoryCache as the source. setHistoryCache
 * must be called before the view is created, because onCreateView reads the cache straight away.
 * It also registers this controller as the cache's listener, so an added entry or a cleared
 * history rebuilds the list. A long press deletes a single entry after confirmation.
 */
package cn.valleria.twister.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.valleria.twister.model.entity.Poem;
import cn.valleria.twister.model.history.IdiomHistoryCache;

import java.util.List;

public class HistoryListController extends IdiomListController
                                    implements IdiomHistoryCache.OnItemChangedListener {
    private IdiomHistoryCache historyCache;

    /**
     * Precondition: the argument is not null, and this runs before onCreateView.
     */
    public void setHistoryCache(IdiomHistoryCache historyCache) {
        this.historyCache = historyCache;
        this.historyCache.setOnItemChangedListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("删除");
                adb.setMessage("是否删除该条历史记录？");
                adb.setNegativeButton("取消", null);

                // The row is captured because the onClick parameter i is the button pressed, not
                // the row.
                final int index = i;
                adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The entry is removed from the cache first, then the row at the same
                        // index. This relies on the rows following the order of getHistoryItems.
                        historyCache.removeHistoryItemAtIndex(index);
                        getDataList().remove(index);
                        getSimpleAdapter().notifyDataSetChanged();
                    }
                });
                adb.show();

                return true;
            }
        });
        updateListView();

        return view;
    }

    private void updateListView() {
        List<Poem> poems = historyCache.getHistoryItems();
        updateListViewWithIdiom(poems);
    }

    @Override
    public void onNewItemAdded(Poem idiom) {
        // Any addition rebuilds the whole list from the cache rather than inserting one row.
        updateListView();
    }

    @Override
    public void onAllItemsRemoved() {
        updateListView();
    }
}
