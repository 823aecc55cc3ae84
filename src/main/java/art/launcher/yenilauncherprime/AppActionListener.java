/*
 * Lets the search page pass a tapped or long-pressed app, with the view it came from.
 */
package art.launcher.yenilauncherprime;

import android.view.View;

/**
 * Receives taps and long-presses on apps found by the search page.
 */
public interface AppActionListener {

    void onAppClick(View view, ApplicationInfo app);

    void onAppLongClick(View view, ApplicationInfo app);
}
