/*
 * Checks for a connected network and shows the dialog for when there is none.
 */
package cn.valleria.common;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Networking {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline
        // just like a network that is not connected.
        return info != null && info.isConnected();
    }

    public static void showNetworkUnavailableDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("网络不可用")
                .setMessage("请检查网络连接后再试。")
                .setPositiveButton("确定", null)
                .show();
    }
}
