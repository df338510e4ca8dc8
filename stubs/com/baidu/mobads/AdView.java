/*
 * Stand-in for Baidu's ad SDK (no registry serves it), only the members the app calls. There is
 * no ad server: a banner is a plain grey view that reports itself shown; tapping it closes it.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    static String appSid;
    private AdViewListener listener;

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    public AdView(Context context, final String placeId) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth((int) (320 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClose(new JSONObject());
                }
            }
        });
        // The load answers on the main thread, once the caller has set its listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appSid == null || placeId == null) {
                    listener.onAdFailed("no app sid or place id");
                } else {
                    listener.onAdReady(AdView.this);
                    listener.onAdShow(new JSONObject());
                }
            }
        });
    }

    /** A banner has its own size, 320 x 50 dp, no wider than its container allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
