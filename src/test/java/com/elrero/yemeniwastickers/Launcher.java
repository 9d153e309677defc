/*
 * Resolves the app's launch intent from the package manager, loads the named activity class by
 * reflection and hands it to Robolectric. The printing test then walks the list adapter of the
 * resulting MainActivity.
 */
package com.elrero.yemeniwastickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the launcher activity its manifest declares, and prints the
 * rows its screen shows: {@code mvn -B -q test -Dtest=Launcher}. The test suite starts the app
 * through {@link #launch()} too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the declared launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the create, start and resume steps, so onCreate has already filled the list
        // before this returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = (MainActivity) launch();
        ListAdapter rows = activity.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(((TextView) rows.getView(i, null, activity.getListView())).getText());
        }
    }
}
