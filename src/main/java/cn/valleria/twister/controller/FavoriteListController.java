/*
 * Lists the favorited poems, most recently favorited first, and lets a long press unfavorite one.
 * The list is loaded with a raw query and reloaded whenever the detail screen broadcasts a
 * favorite change. The broadcast receiver is registered when the view is created and unregistered
 * when it is destroyed. The removal path keeps the base class's poems and row list aligned by
 * removing the same index from both.
 */
package cn.valleria.twister.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.valleria.twister.R;
import cn.valleria.twister.model.entity.Poem;

import java.util.List;

public class FavoriteListController extends IdiomListController {
    private IdiomFavoriteChangedReceiver favoriteChangedReceiver;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        reloadFavorite();
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press asks for confirmation before anything is changed.
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("取消收藏");
                adb.setMessage("是否取消收藏该成语？");
                adb.setNegativeButton("否", null);

                // The row index is captured here because the dialog's onClick has its own int
                // parameter, which identifies the button and not the row.
                final int index = i;
                adb.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The poem is unfavorited and persisted before it leaves both the poems
                        // and the adapter data, which keep sharing indexes.
                        getPoems().remove(index).setFavoriteAndPersistence(false);
                        getDataList().remove(index);
                        getSimpleAdapter().notifyDataSetChanged();
                    }
                });
                adb.show();

                // Returning true consumes the long press, so the item click does not also open the
                // detail screen.
                return true;
            }
        });

        // The receiver is registered on the activity with the view and unregistered with it in
        // onDestroyView. It takes no broadcasts from other apps where Android allows that.
        favoriteChangedReceiver = new IdiomFavoriteChangedReceiver();
        IntentFilter filter = new IntentFilter();
        String action = getResources().getString(R.string.intent_action_idiom_favorite_changed);
        filter.addAction(action);

        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(favoriteChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(favoriteChangedReceiver, filter);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // This has to run before super.onDestroyView, while getActivity() is still in use here.
        getActivity().unregisterReceiver(favoriteChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class IdiomFavoriteChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String idiomKey = context.getResources().getString(R.string.intent_extra_idiom);
            // The changed poem is read but not used, because the whole favorites list is queried
            // again instead.
            Poem idiom = (Poem)intent.getSerializableExtra(idiomKey);

            reloadFavorite();
        }
    }

    private void reloadFavorite() {
        // Only poemId, title and author are selected. These partial poems are what a click passes
        // on, and the detail activity then loads the full record by poemId. The value "1" binds to
        // isFavorite.
        List<Poem> poems = Poem.findWithQuery(Poem.class, "select poemId, title, author from Poem " +
                "where isFavorite=? order by favoriteDate desc", "1");

        updateListViewWithIdiom(poems);
    }
}
