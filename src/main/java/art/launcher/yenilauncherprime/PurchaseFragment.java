/*
 * Shows the purchase screen and wires each button to one purchase call on the application's
 * purchase manager: full version, home page, app drawer, folder, notification or quick view.
 * onCreateView inflates the layout into rootView, and onActivityCreated, which the framework calls
 * afterwards, looks the buttons up in it.
 */
package art.launcher.yenilauncherprime;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PurchaseFragment extends PreferenceFragment {
    View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final LauncherApplication app = (LauncherApplication) getActivity().getApplicationContext();

        // Fragment enter transitions need API 21. Older devices show the screen without the 400 ms
        // fade.
        if (Build.VERSION.SDK_INT >= 21) {
            Fade fade = new Fade();
            fade.setDuration(400);

            setEnterTransition(fade);
        }

        // All six listeners capture app, which is resolved once above from the hosting activity.
        rootView.findViewById(R.id.full_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is checked on every click rather than once, so a click made while it
                // is absent does nothing instead of failing.
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseFullVersion();
            }
        });

        rootView.findViewById(R.id.home_page_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseHomePage();
            }
        });

        rootView.findViewById(R.id.app_drawer_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseAppDrawer();
            }
        });

        rootView.findViewById(R.id.folder_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseFolder();
            }
        });

        rootView.findViewById(R.id.notification_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseNotification();
            }
        });

        rootView.findViewById(R.id.quickview_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.getPurchaseManager() != null)
                    app.getPurchaseManager().purchaseQuickView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for onActivityCreated, which runs after this and needs the inflated buttons.
        // attachToRoot is false because the fragment adds the view to the container itself.
        rootView = inflater.inflate(R.layout.pro_purchase_layout, container, false);

        return rootView;
    }
}
