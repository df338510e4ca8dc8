package cn.valleria.base;

import android.app.Fragment;

/**
 * The base of the screens' list controllers: a fragment that an activity shows.
 */
public class BaseController extends Fragment {
}
