/*
 * No-argument hooks for lifecycle events and back presses, passed on to an implementer.
 */
package art.launcher.yenilauncherprime;

public interface LauncherCallbacks {

    void onPause();

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    void onBackPressed();

}
