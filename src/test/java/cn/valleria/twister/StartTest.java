package cn.valleria.twister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.valleria.ad.KKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherGoesStraightOnToMainActivityWhenTheSplashHasNoId() {
        KKSplashActivity splash = Robolectric.buildActivity(KKSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ListView lv = (android.widget.ListView) main.findViewById(R.id.idiom_list);
        assertEquals(8, lv.getAdapter().getCount());
    }
}
