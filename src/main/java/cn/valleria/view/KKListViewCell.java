/*
 * A list row that inflates the kk_listview_cell layout into itself and keeps references to its
 * text, detail text, icon and accessory views. When built from XML, it reads attributes in the app
 * namespace to set the icon, the texts, selectability, the accessory and the top separator.
 * Layouts, drawables and ids are looked up by name at runtime in the host app's package. Code
 * outside fills the row through the text, detail and image getters.
 */
package cn.valleria.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;

public class KKListViewCell extends RelativeLayout {
    private ImageView accessoryImageView;
    private RelativeLayout containerView;
    private TextView detailTextView;
    private ImageView imageView;
    private LayoutInflater inflater;
    private TextView textView;

    public KKListViewCell(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // With null attrs, no attribute setup runs, so the row keeps its layout defaults and stays
        // clickable.
        commonInit(null, isInEditMode());
    }

    public KKListViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        commonInit(attrs, isInEditMode());
    }

    public KKListViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        commonInit(attrs, isInEditMode());
    }

    private void commonInit(AttributeSet attrs, boolean isInEditMode) {
        // Resources are found by name in this package; getIdentifier returns 0 when a name does
        // not exist there.
        String pkgName = getContext().getPackageName();
        Resources resources = getResources();
        // With attachToRoot true, the returned view is this cell, so the lookups below search the
        // inflated children.
        View v = this.inflater.inflate(resources.getIdentifier("kk_listview_cell", "layout", pkgName), this, true);
        // This default can be switched off below by selectionStyle 0.
        setClickable(true);
        setBackgroundResource(resources.getIdentifier("kk_cell_background", "drawable", pkgName));
        this.containerView = (RelativeLayout) v.findViewById(resources.getIdentifier("cell_container_view", "id", pkgName));
        this.textView = (TextView) v.findViewById(resources.getIdentifier("cell_textView", "id", pkgName));
        this.detailTextView = (TextView) v.findViewById(resources.getIdentifier("cell_detail_textView", "id", pkgName));
        this.accessoryImageView = (ImageView) v.findViewById(resources.getIdentifier("cell_disclosure_indicator", "id", pkgName));
        this.imageView = (ImageView) v.findViewById(resources.getIdentifier("cell_imageView", "id", pkgName));
        if (attrs != null) {
            LayoutParams lps;
            // In the layout editor the whole icon block is skipped, so the preview keeps the image
            // view at its layout size.
            if (!isInEditMode) {
                String fontAwesomeIconName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "fontAwesomeIconName");
                if (fontAwesomeIconName != null) {
                    // The attribute value is passed as the icon name and drawn dark gray at 18dp.
                    this.imageView.setImageDrawable(new IconicsDrawable(getContext(), fontAwesomeIconName).color(Color.DKGRAY).sizeDp(18));
                } else {
                    // With no icon name, width and margins set to 0 leave the image view taking no
                    // horizontal space.
                    lps = (LayoutParams) this.imageView.getLayoutParams();
                    lps.width = 0;
                    lps.setMargins(0, 0, 0, 0);
                    this.imageView.setLayoutParams(lps);
                }
            }
            String textViewText = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textViewText");
            if (textViewText != null) {
                this.textView.setText(textViewText);
            }
            String detailTextViewText = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "detailTextViewText");
            if (detailTextViewText != null) {
                this.detailTextView.setText(detailTextViewText);
            }
            // It defaults to 1, and only 0 makes the row unclickable; for example, 2 still leaves
            // it clickable.
            int selectionStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "selectionStyle", 1);
            boolean isSelectable = selectionStyleIndex != 0;
            setClickable(isSelectable);
            int accessoryStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "accessoryStyle", 1);
            // Style 0 collapses the accessory the same way as a missing icon; any other value
            // leaves it as laid out.
            if (accessoryStyleIndex == 0) {
                lps = (LayoutParams) this.accessoryImageView.getLayoutParams();
                lps.width = 0;
                lps.setMargins(0, 0, 0, 0);
                this.accessoryImageView.setLayoutParams(lps);
            }
            boolean useSeparatorView = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "useTopSeparatorView", true);
            View separatorView = findViewById(resources.getIdentifier("cell_top_separator_view", "id", pkgName));
            // INVISIBLE hides the separator but keeps its space in the layout, unlike GONE.
            separatorView.setVisibility(useSeparatorView ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The getters return the inflated children, so text and images set through them show directly
     * in this row.
     */
    public TextView getTextView() {
        return this.textView;
    }

    public TextView getDetailTextView() {
        return this.detailTextView;
    }

    public ImageView getImageView() {
        return this.imageView;
    }
}
