/*
 * Screen for choosing which apps are hidden: a vertical list of every app in the app list manager,
 * with the hidden ones preselected, and a four-column grid of the apps currently hidden.
 * LoadAppsTask builds both lists off the main thread from allApps and the saved hide list, then
 * fills the adapters and wires the letter side bar. The selection button replaces the saved hide
 * list with the selected apps, applies it through LauncherApplication, flags the drawer for reload
 * and finishes with RESULT_OK. The AppChangeListener callbacks edit the grid's list while the
 * screen is open.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class HideAppActivity extends d.c.a.a.a.b_2 implements AppChangeListener {

    private RecyclerView visibleRecycler;
    private AppSelectionAdapter visibleAdapter;
    private AppCompatButton selectedButton;
    private ProgressBar progressBar;

    private WaveSideBarView sideBar;
    private RecyclerView hiddenRecycler;
    HiddenAppsAdapter hiddenAdapter;

    d.c.a.a.a.m.e_2<CustomPinActivity> pinManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_activity);
        ((TextView)findViewById(R.id.activity_name)).setText("Hidden Applications");

        selectedButton = findViewById(R.id.hbtnGetSelected);
        visibleRecycler = findViewById(R.id.hrecyclerView);
        sideBar = findViewById(R.id.side_bar_lock);
        pinManager = d.c.a.a.a.m.e_2.c();

        pinManager.b().k(R.drawable.lock__foreground);

        // Starts CustomPinActivity with request code 11 and the ENABLE_PINLOCK type when the pin
        // manager is null or either of its two checks returns false.
        if (pinManager == null || !pinManager.d() || !pinManager.b().g()) {
            Intent checkPinIntent = new Intent(HideAppActivity.this, CustomPinActivity.class);
            checkPinIntent.putExtra("type", d.c.a.a.a.m.a_2.ENABLE_PINLOCK);
            checkPinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(checkPinIntent, 11);
        }


        progressBar = findViewById(R.id.happ_progressbar);
        Log.e("update", "activitycreated");
        visibleRecycler.setLayoutManager(new LinearLayoutManager(this));
        visibleRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        hiddenRecycler = findViewById(R.id.hiddenrecyclerView);
        hiddenRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The task's saved list is read when the task is constructed here, on the main thread.
        loadTask = new LoadAppsTask();
        loadTask.execute();
        selectedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);

                // The selection becomes the whole hide list, so apps unselected here are no longer
                // hidden after saving.
                ArrayList<ApplicationInfo> appsToHide = visibleAdapter.getSelectedApps();

                SerializeHideApp hideapplist = SerializedFileStore.loadHideApps(getApplicationContext());
                // A missing saved file starts a fresh list.
                if (hideapplist == null) {
                    hideapplist = new SerializeHideApp();
                }

                if (hideapplist.sehideApp == null) {
                    hideapplist.sehideApp = new ArrayList<>();
                    if (appsToHide.size() > 0)
                        hideapplist.sehideApp.addAll(appsToHide);
                } else {
                    hideapplist.sehideApp.clear();
                    if (appsToHide.size() > 0)
                        hideapplist.sehideApp.addAll(appsToHide);
                }

                SerializedFileStore.saveHideApps(hideapplist, getApplicationContext());
                ((LauncherApplication) getApplicationContext()).applyHiddenApps();
                // the launcher rebuilds its drawer and search on resume, from either path
                AppSettings.reloadDrawer = true;

                Intent result = new Intent();
                result.setData(Uri.parse("Result"));
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * The back key does nothing, so this screen closes only through the selection button.
     */
    @Override
    public void onBackPressed() {
    }
    private LoadAppsTask loadTask;

    /**
     * Splits the app list into all apps, flagged and sorted, and the hidden subset. Each step runs
     * only if the task has not been cancelled.
     */
    private class LoadAppsTask extends AsyncTask<String, Void, String> {

        private ArrayList<ApplicationInfo> visibleApps = new ArrayList<ApplicationInfo>();
        private ArrayList<ApplicationInfo> hiddenApps = new ArrayList<ApplicationInfo>();
        /**
         * Field initializer: it runs when the task is created, not in doInBackground, and is null
         * when nothing has been saved.
         */
        SerializeHideApp savedHideList = SerializedFileStore.loadHideApps(getApplicationContext());

        @Override
        protected String doInBackground(String... value) {

            if (!this.isCancelled()) {
            Log.e("call app asyn", "excute");
            if (visibleApps != null)
                visibleApps.clear();
            if (hiddenApps != null)
                hiddenApps.clear();

            ArrayList<ApplicationInfo> allApps = ((LauncherApplication) getApplicationContext()).getAppListManager().allApps;
            // Every app goes into visibleApps with hidden and selected set to whether its package
            // appears in the saved list, compared ignoring case, so hidden apps start out
            // selected. A match also adds the app to hiddenApps once per matching saved entry.
            for (ApplicationInfo realApplicationInfo : allApps) {

                boolean ishidden = false;
                if (savedHideList != null) {
                    for (ApplicationInfo savedApp : savedHideList.sehideApp
                    ) {
                        if (savedApp.getPackageName().equalsIgnoreCase(realApplicationInfo.getPackageName())) {
                            ishidden = true;
                            realApplicationInfo.setHidden(true);
                            hiddenApps.add(realApplicationInfo);
                        }
                    }
                }
                realApplicationInfo.setHidden(ishidden);
                realApplicationInfo.setSelected(ishidden);
                visibleApps.add(realApplicationInfo);
            }
            // Listed by label, as in the drawer, so the side bar's letters find their first app.
            Collections.sort(visibleApps, new PackageLabelComparator(getPackageManager()));
        }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(!this.isCancelled()) {
            // Any IndexOutOfBoundsException thrown while binding is swallowed, and the lists stay
            // as they were.
            try {

                // Reuses attached adapters by swapping their data and clearing recycled views.
                // Otherwise it creates them, and only that path hides the progress bar.
                if (visibleAdapter!= null && visibleRecycler.getAdapter() != null){
                    visibleAdapter.setApps(visibleApps);
                    visibleRecycler.getRecycledViewPool().clear();
                    visibleAdapter.notifyDataSetChanged();
                    visibleRecycler.scrollToPosition(0);
                }
                else {
                    visibleAdapter = new AppSelectionAdapter(HideAppActivity.this, visibleApps,HideAppActivity.this);
                    visibleRecycler.setAdapter(visibleAdapter);
                    progressBar.setVisibility(View.GONE);
                }

                if (hiddenAdapter!= null && hiddenRecycler.getAdapter() != null){
                    hiddenAdapter.setApps(hiddenApps);
                    hiddenRecycler.getRecycledViewPool().clear();
                    hiddenAdapter.notifyDataSetChanged();
                    hiddenRecycler.scrollToPosition(0);
                }else {
                    hiddenAdapter = new HiddenAppsAdapter(hiddenApps, getApplicationContext(),HideAppActivity.this);
                    hiddenRecycler.setAdapter(hiddenAdapter);
                }

                sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
                    @Override
                    public void onLetterChanged(String letter) {
                        // Scrolls the list to the first app whose label starts with exactly the
                        // touched letter, compared case-sensitively; empty labels are skipped.
                        for (int i = 0; i < visibleApps.size(); i++) {
                            String label = visibleApps.get(i).getLabel();
                            if (label.length() > 0 && label.substring(0, 1).equals(letter)) {
                                RecyclerView.LayoutManager layout = visibleRecycler.getLayoutManager();
                                if (layout != null)
                                    ((LinearLayoutManager) layout).scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }
                    }
                });
            } catch (IndexOutOfBoundsException ignore) {

            }
            }
            super.onPostExecute(result);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption makes the task's isCancelled checks skip their work. The
        // view fields are then released.
        loadTask.cancel(true);
        visibleRecycler  = null;
        visibleAdapter = null;
        selectedButton = null;
        progressBar  = null;
        sideBar = null;
        hiddenRecycler = null;
        hiddenAdapter = null;
    }

    @Override
    public void onAppAdded(ApplicationInfo applicationInfo) {
        // Drops the app from the hidden grid's list and replays the grid's layout animation.
        if (hiddenAdapter != null && hiddenRecycler.getAdapter() != null) {
            hiddenAdapter.apps.remove(applicationInfo);
            CategoryUtils.runLayoutAnimation(hiddenRecycler);
        }
    }

    @Override
    public void onAppRemoved(ApplicationInfo applicationInfo) {
        // Puts the app at the top of the hidden grid and scrolls there.
        if (hiddenAdapter!= null) {
            hiddenRecycler.scrollToPosition(0);
            hiddenAdapter.apps.add(0, applicationInfo);
            hiddenAdapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onAppUpdated(ApplicationInfo applicationInfo) {
        // Removes the app from the hidden grid and clears its selection in the full list.
        if (visibleAdapter!= null && visibleRecycler.getAdapter() != null){
            hiddenAdapter.apps.remove(applicationInfo);
            CategoryUtils.runLayoutAnimation(hiddenRecycler);
            visibleAdapter.deselectApp(applicationInfo);
        }
    }
}
