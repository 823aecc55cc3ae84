package art.launcher.yenilauncherprime;

/**
 * The search page's contact permission row: onDismiss once READ_CONTACTS is granted and the row
 * is hidden, onRefresh when the row asks for the permission.
 */
public interface LauncherCallbacks2 {

    void onDismiss();

    void onRefresh();
}
