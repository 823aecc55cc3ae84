package art.launcher.yenilauncherprime;

/**
 * Dismiss and refresh notifications, with no arguments and no result.
 */
public interface LauncherCallbacks2 {

    void onDismiss();

    void onRefresh();
}
