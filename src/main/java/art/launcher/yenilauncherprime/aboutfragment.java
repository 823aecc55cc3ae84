/*
 * Builds the about page in code as one padded TextView. It shows the app name, followed by a space
 * and the version name when the package manager reports one.
 */
package art.launcher.yenilauncherprime;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * About screen of the settings: the app's name and version.
 */
public class aboutfragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView about = new TextView(getActivity());
        // 16dp is converted to pixels once and applied to all four sides.
        int padding = AppSettings.dpToPx(16);
        about.setPadding(padding, padding, padding, padding);
        String text = getString(R.string.app_name);
        try {
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // versionName can be null, and then the name is shown alone.
            if (version != null) {
                text += " " + version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The running app is always installed; keep the name alone.
        }
        about.setText(text);
        return about;
    }
}
