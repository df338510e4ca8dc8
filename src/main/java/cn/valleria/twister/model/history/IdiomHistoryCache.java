/*
 * Keeps a most-recent-first history of viewed poems, capped at 80, stored as one serialized list
 * in a single DiskLruCache entry in the app's cache directory. Visits are reported by broadcasting
 * with recordVisitHistory. The receiver registered in the constructor reads the Poem extra and
 * calls addHistoryItem, which moves the poem to the front, trims the list, saves it and notifies
 * the listener. The constructor also loads the saved list, and each change rewrites the whole
 * entry.
 */
package cn.valleria.twister.model.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;

import cn.valleria.twister.R;
import cn.valleria.twister.model.entity.Poem;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

public class IdiomHistoryCache {
    /**
     * This is the only key used, and its single value holds the whole serialized list.
     */
    public static final String CACHE_KEY_HISTORY_ITEMS = "history-items";
    /**
     * The cap is enforced only when items are added.
     */
    public static final int MAX_HISTORY_ITEM_COUNT = 80;
    private Context context;
    private ViewIdiomDetailReceiver detailReceiver;
    private DiskLruCache diskLruCache;
    /**
     * getHistoryItems returns this live list, so changes made through it are not written to disk
     * until the next save.
     */
    private List<Poem> historyItems;
    private OnItemChangedListener onItemChangedListener;

    public IdiomHistoryCache(Context context) {
        this.historyItems = new LinkedList<Poem>();
        this.context = context;
        File cacheDir = context.getCacheDir();
        try {
            // The cache uses version 0, one value per entry and a size limit of 2097152 bytes (2
            // MiB). If opening fails, diskLruCache stays null and the history is kept in memory only.
            this.diskLruCache = DiskLruCache.open(cacheDir, 0, 1, 2097152);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.detailReceiver = new ViewIdiomDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getResources().getString(R.string.intent_action_view_idiom_detail));
        // The receiver is registered here, so release() must be called to unregister it. It takes
        // no broadcasts from other apps where Android allows that.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this.detailReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.detailReceiver, filter);
        }
        // This replaces the empty starting list with the saved one when the entry exists and can
        // be read.
        load();
    }

    public void release() {
        this.context.unregisterReceiver(this.detailReceiver);
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public List<Poem> getHistoryItems() {
        return this.historyItems;
    }

    public void addHistoryItem(Poem item) {
        // Re-adding the poem already at the front, by the same poemId, does nothing: it neither
        // saves nor calls the listener.
        if (this.historyItems.size() <= 0 || this.historyItems.get(0).getPoemId() != item.getPoemId()) {
            // An earlier entry equal to item is removed, so a revisited poem appears once, at the
            // front.
            int existIndex = this.historyItems.indexOf(item);
            if (existIndex != -1) {
                this.historyItems.remove(existIndex);
            }
            // For example, adding C to [B, C] gives [C, B]; adding a new poem to a full list of 80
            // makes 81, and the loop then drops the last one.
            this.historyItems.add(0, item);
            // Drops the oldest entries from the tail.
            while (this.historyItems.size() > MAX_HISTORY_ITEM_COUNT) {
                this.historyItems.remove(this.historyItems.size() - 1);
            }
            save();
            if (this.onItemChangedListener != null) {
                this.onItemChangedListener.onNewItemAdded(item);
            }
        }
    }

    private void load() {
        if (this.diskLruCache == null) {
            return;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = this.diskLruCache.get(CACHE_KEY_HISTORY_ITEMS);
            if (snapshot != null) {
                ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(snapshot.getInputStream(0)));
                // On IOException or ClassNotFoundException the error is printed and the list keeps
                // its empty starting value.
                this.historyItems = (List) ois.readObject();
                ois.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the snapshot also closes its stream when reading failed.
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    private void save() {
        if (this.diskLruCache == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = this.diskLruCache.edit(CACHE_KEY_HISTORY_ITEMS);
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(editor.newOutputStream(0)));
            oos.writeObject(this.historyItems);
            oos.close();
            // The commit replaces the previously stored list with the one just written.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write releases the entry, so that later saves can edit it again.
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    /**
     * The emptied list is persisted, so it stays empty after the next load.
     */
    public void clearAll() {
        this.historyItems.clear();
        save();
        if (this.onItemChangedListener != null) {
            this.onItemChangedListener.onAllItemsRemoved();
        }
    }

    /**
     * Unlike the other changes, this one calls no listener; an out-of-range index throws from
     * List.remove before anything is saved.
     */
    public void removeHistoryItemAtIndex(int index) {
        this.historyItems.remove(index);
        save();
    }

    /**
     * The broadcast is delivered asynchronously, so the history changes later, in each registered
     * cache's receiver, not during this call.
     */
    public static void recordVisitHistory(Context context, Poem idiom) {
        Intent intent = new Intent();
        Resources resources = context.getResources();
        intent.setAction(resources.getString(R.string.intent_action_view_idiom_detail));
        intent.putExtra(resources.getString(R.string.intent_extra_idiom), idiom);
        context.sendBroadcast(intent);
    }

    private class ViewIdiomDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read as Serializable, so the Poem sent by recordVisitHistory has to
            // survive serialization.
            Poem idiom = (Poem) intent.getSerializableExtra(context.getResources().getString(R.string.intent_extra_idiom));
            IdiomHistoryCache.this.addHistoryItem(idiom);
        }
    }

    /**
     * Callbacks run after the list has changed and, for additions and clears, after it has been
     * saved.
     */
    public interface OnItemChangedListener {
        void onAllItemsRemoved();

        void onNewItemAdded(Poem poem);
    }
}
