/*
 * Activity base class with network checks; canLoadData returns true when online and otherwise
 * shows a network-unavailable dialog and returns false.
 */
package cn.valleria.common;

import android.app.Activity;
import android.content.Context;

public class KKBaseActivity extends Activity {

    public KKBaseActivity() {
        super();
    }

    public boolean isNetworkAvailable() {
        return Networking.isNetworkAvailable(this);
    }

    protected boolean canLoadData() {
        return canLoadData(this);
    }

    /**
     * Static so that code holding only a Context can make the same check.
     */
    public static boolean canLoadData(Context context) {
        if (Networking.isNetworkAvailable(context)) {
            return true;
        } else {
            Networking.showNetworkUnavailableDialog(context);
            return false;
        }
    }
}
