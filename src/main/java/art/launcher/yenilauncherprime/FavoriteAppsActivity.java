/*
 * Shows the launcher's non-hidden apps in a label-sorted list with saved favourites pre-selected,
 * plus a grid of the selected apps. The select button returns the choice and overwrites the stored
 * favourites. Loading runs in LoadAppsTask, started in onCreate: its constructor reads the store,
 * doInBackground filters and marks apps, and onPostExecute builds both adapters and wires the side
 * bar. The AppChangeListener callbacks then edit the grid's list. onDestroy cancels the task
 * before dropping the view references.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user pick favourite apps. The choice is returned to the caller and also saved through
 * SerializedFileStore, replacing what was stored.
 */
public class FavoriteAppsActivity extends AppCompatActivity implements AppChangeListener {
    /**
     * Null until the load task's onPostExecute creates it.
     */
    private AppSelectionAdapter adapter;
    private RecyclerView recyclerView;
    private LoadAppsTask loadTask;
    private AppCompatButton selectButton;
    private ProgressBar progressBar;
    private WaveSideBarView sideBar;
    private RecyclerView hiddenRecyclerView;
    /**
     * Backs the grid of selected apps; the listener callbacks below edit its apps list directly.
     */
    HiddenAppsAdapter hiddenAdapter;

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen is left through the select button.
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_activity);
        TextView titleHeader = findViewById(R.id.activity_name);
        titleHeader.setText("Favorite Applications");

        selectButton = findViewById(R.id.hbtnGetSelected);
        recyclerView = findViewById(R.id.hrecyclerView);
        sideBar = findViewById(R.id.side_bar_lock);
        progressBar = findViewById(R.id.happ_progressbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        //grid view
        hiddenRecyclerView = findViewById(R.id.hiddenrecyclerView);
        // Four columns for the grid of selected apps.
        hiddenRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The task's constructor reads the saved favourites here on the main thread; only the
        // matching and sorting run in the background.
        loadTask = new LoadAppsTask();
        loadTask.execute();

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ApplicationInfo> selected = adapter.getSelectedApps();
                // An empty selection sets no result and leaves the stored favourites untouched,
                // but the screen still finishes below.
                if (selected.size() > 0) {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selected);
                    result.putExtra("BUNDLE", bundle);
                    setResult(Activity.RESULT_OK, result);
                    // The stored object is reused and its list emptied, so the save replaces
                    // rather than merges: stored A and B with C selected leaves only C.
                    SerializeFavApps savedFavs = SerializedFileStore.loadFavApps(getApplicationContext());
                    if (savedFavs == null) {
                        savedFavs = new SerializeFavApps();
                    }

                    // Covers a stored object whose list was never set.
                    if (savedFavs.sefavApp == null) {
                        savedFavs.sefavApp = new ArrayList<ApplicationInfo>();
                    } else {
                        savedFavs.sefavApp.clear();
                    }

                    savedFavs.sefavApp.addAll(selected);

                    SerializedFileStore.saveFavApps(savedFavs, getApplicationContext());

                } else {
                    showToast("No Selection");
                }
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the task cancelled, AsyncTask skips onPostExecute, so it never touches the views
        // nulled below.
        loadTask.cancel(true);
        recyclerView = null;
        adapter = null;
        selectButton = null;
        progressBar = null;
        sideBar = null;
        hiddenRecyclerView = null;
        hiddenAdapter = null;
    }

    /**
     * Builds the visible list and the pre-selected subset off the main thread, then hands both to
     * the adapters when it finishes.
     */
    private class LoadAppsTask extends AsyncTask<String, Void, String> {
        private ArrayList<ApplicationInfo> selectedApps, allApps;

        SerializeFavApps savedFavs;

        LoadAppsTask() {
            selectedApps = new ArrayList<>();
            allApps = new ArrayList<>();
            // Read once, when the task is created; a null result means nothing is pre-selected.
            savedFavs = SerializedFileStore.loadFavApps(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }

            if (allApps != null) {
                allApps.clear();
            }

            // Walks the application's shared list and leaves hidden apps out entirely. An app
            // counts as a favourite when a saved entry has the same package name ignoring case, so
            // a saved com.Example.App matches com.example.app. The break stops several saved
            // matches from adding the same app twice.
            for (ApplicationInfo app : ((LauncherApplication) getApplicationContext()).getAppListManager().allApps) {
                if (!app.isHidden()) {
                    boolean isSelected = false;
                    if (savedFavs != null) {
                        for (ApplicationInfo appInfo : savedFavs.sefavApp) {
                            if (appInfo.getPackageName() != null && appInfo.getPackageName().equalsIgnoreCase(app.getPackageName())) {
                                isSelected = true;
                                selectedApps.add(app);
                                break;
                            }
                        }
                    }
                    // The flag is written onto the shared ApplicationInfo, so a flag left from
                    // earlier use is reset to false when there is no saved match.
                    app.setSelected(isSelected);
                    allApps.add(app);
                }
            }
            // Listed by label, as in the drawer, so the side bar's letters find their first app.
            Collections.sort(allApps, new PackageLabelComparator(getPackageManager()));

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isCancelled()) {
                try {
                    // Rebinds when adapters already exist; the first run creates them and is the
                    // only path that hides the progress bar.
                    if (adapter != null && recyclerView.getAdapter() != null) {
                        adapter.setApps(allApps);
                        recyclerView.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        adapter = new AppSelectionAdapter(FavoriteAppsActivity.this, allApps, FavoriteAppsActivity.this);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                    }

                    if (hiddenAdapter != null && hiddenRecyclerView.getAdapter() != null) {
                        hiddenAdapter.setApps(selectedApps);
                        hiddenRecyclerView.getRecycledViewPool().clear();
                        hiddenAdapter.notifyDataSetChanged();
                        hiddenRecyclerView.scrollToPosition(0);
                    } else {
                        hiddenAdapter = new HiddenAppsAdapter(selectedApps, getApplicationContext(), FavoriteAppsActivity.this);
                        hiddenRecyclerView.setAdapter(hiddenAdapter);
                    }

                    // Scans for the first app whose label starts with exactly the touched letter,
                    // case-sensitive: with labels Alarm, bank, Browser, touching B scrolls to
                    // index 2. If none match, the list does not move.
                    sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
                        @Override
                        public void onLetterChanged(final String letter) {


                            for (int i = 0; i < allApps.size(); i++) {
                                String label = allApps.get(i).getLabel();
                                // An empty label has no first letter, so it is skipped.
                                if (label.length() > 0) {
                                    String firstLetter = label.substring(0, 1);
                                    if (firstLetter.equals(letter) && recyclerView.getLayoutManager() != null) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        layoutManager.scrollToPositionWithOffset(i, 0);
                                        return;
                                    }
                                }
                            }
                        }
                    });
                } catch (IndexOutOfBoundsException e) {
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Runs only once the list adapter is bound; removes the app from the grid and clears its
     * selection in the list.
     */
    @Override
    public void onAppUpdated(ApplicationInfo app) {
        if (adapter != null && recyclerView.getAdapter() != null) {
            hiddenAdapter.apps.remove(app);
            CategoryUtils.runLayoutAnimation(hiddenRecyclerView);
            adapter.deselectApp(app);
        }
    }

    /**
     * Removes the app from the grid only; the list's selection is left as it is.
     */
    @Override
    public void onAppAdded(ApplicationInfo app) {
        if (hiddenAdapter != null && recyclerView.getAdapter() != null) {
            hiddenAdapter.apps.remove(app);
            CategoryUtils.runLayoutAnimation(hiddenRecyclerView);
        }
    }

    /**
     * Puts the app at the head of the grid, scrolling to the top first so the insert is in view.
     */
    @Override
    public void onAppRemoved(ApplicationInfo app) {
        if (hiddenAdapter != null) {
            hiddenRecyclerView.scrollToPosition(0);
            hiddenAdapter.apps.add(0, app);
            hiddenAdapter.notifyItemInserted(0);
        }
    }
}
