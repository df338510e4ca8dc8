package cn.valleria.common;

import android.content.Context;

public class ResourceHelper {

    /**
     * The string resource of that name in the app's package, or null when there is none.
     */
    public static String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
