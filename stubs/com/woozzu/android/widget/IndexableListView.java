/*
 * Stand-in for woozzu's IndexableListView (no registry serves it), only the members the app
 * calls: the index is the list's own fast-scroll index, fed by the adapter's SectionIndexer.
 */
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {
    private final IndexScroller indexScroller = new IndexScroller();

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexScroller getIndexScroller() {
        return indexScroller;
    }

    public class IndexScroller {
        /** Keeps the section index visible. */
        public void show() {
            setFastScrollEnabled(true);
            setFastScrollAlwaysVisible(true);
        }
    }
}
