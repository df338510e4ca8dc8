/*
 * An ImageView that shows a light gray, 14dp right-chevron icon from the Google Material icon font
 * as a disclosure indicator. Each constructor sets up the icon, except in the layout editor
 * preview, where the view stays empty.
 */
package cn.valleria.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * An image view with disclosure indicator.
 */
public class IndicatorImageView extends ImageView {
    private IconicsDrawable chevron;

    public IndicatorImageView(Context context) {
        super(context);
        // isInEditMode is true in the layout editor, so the icon font drawable is not built there.
        if (this.isInEditMode()) {
            return;
        }
        setupChevronImage();
    }

    public IndicatorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (this.isInEditMode()) {
            return;
        }
        setupChevronImage();
    }

    public IndicatorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.isInEditMode()) {
            return;
        }
        setupChevronImage();
    }

    private void setupChevronImage() {
        // The null check keeps the drawable from being created more than once for this view.
        if (this.chevron == null) {
            this.chevron = new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_chevron_right)
                    .color(Color.LTGRAY)
                    .sizeDp(14);
            setImageDrawable(this.chevron);
        }
    }
}
