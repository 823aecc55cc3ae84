/*
 * Lets the user choose which apps belong to one of five categories, chosen by the "categ" intent
 * extra. onCreate sets the title and starts AppLoadTask on the thread pool. The task reads the
 * category's stored package names, marks matching non-hidden apps as selected and sorts them by
 * label; onPostExecute then fills the full list and the selected grid and wires the side bar. The
 * select button loads the stored categories, seeding defaults when none exist, moves each selected
 * package out of any other category, replaces this category's list with the selection, saves, sets
 * AppSettings.reloadDrawer and finishes. onAppRemoved puts an app at the top of the selected grid,
 * and onAppAdded and onAppUpdated take it out.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class CategoryselAppActivity extends AppCompatActivity implements AppChangeListener {

    private RecyclerView appRecycler;
    private RecyclerView hiddenRecycler;
    private AppSelectionAdapter appAdapter;
    /**
     * Holds the apps currently selected for this category, shown in a four-column grid.
     */
    HiddenAppsAdapter hiddenAdapter;
    private AppCompatButton selectButton;
    private ProgressBar progressBar;
    /**
     * Kept so onDestroy can cancel the load.
     */
    private CategoryselAppActivity.AppLoadTask loadTask;
    private WaveSideBarView sideBar;
    int category;// 0 communication , 1 tools, 2 entertaiment, 3 personlization, 4 game

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so no
        // adapters are built after the activity is destroyed.
        loadTask.cancel(true);
        appRecycler = null;
        appAdapter = null;
        selectButton = null;
        progressBar = null;
        sideBar = null;
        hiddenRecycler = null;
        hiddenAdapter = null;
    }

    public void releaseResources(){

    }

    @Override
    public void onAppRemoved(ApplicationInfo applicationInfo) {
        if (hiddenAdapter != null) {
            // Scrolls to the top first so the item inserted at position 0 is in view;
            // notifyItemInserted animates only that row.
            hiddenRecycler.scrollToPosition(0);
                hiddenAdapter.apps.add(0,applicationInfo);
                hiddenAdapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onAppAdded(ApplicationInfo applicationInfo) {
        if (hiddenAdapter != null) {
            if (appRecycler.getAdapter() != null) {
                // List.remove(Object) matches by equals; if the app is not in the grid, nothing
                // changes. The grid is then refreshed by CategoryUtils.runLayoutAnimation instead
                // of a per-item notification.
                hiddenAdapter.apps.remove(applicationInfo);
                CategoryUtils.runLayoutAnimation(hiddenRecycler);
            }
        }
    }

    @Override
    public void onAppUpdated(ApplicationInfo applicationInfo) {
        if (appAdapter != null) {
            if (appRecycler.getAdapter() != null){
                hiddenAdapter.apps.remove(applicationInfo);
                CategoryUtils.runLayoutAnimation(hiddenRecycler);
                // Also clears the app's selection in the full list.
                appAdapter.deselectApp(applicationInfo);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, category keeps its default of 0.
            category = (int) extras.get("categ");
        }

        // Kept as the title for any category outside 0 to 4.
        String title = "Select To Add";

        switch (category) {
            case 0:
                title = "Communications";
                break;
            case 1:
                title = "Tools and Internet";
                break;
            case 2:
                title = "Entertainment";
                break;
            case 3:
                title = "Personalization";
                break;
            case 4:
                title = "Games";
                break;
        }

        ((TextView) findViewById(R.id.activity_name)).setText(title);
        selectButton = findViewById(R.id.hbtnGetSelected);
        appRecycler = findViewById(R.id.hrecyclerView);
        sideBar = findViewById(R.id.side_bar_lock);
        hiddenRecycler = findViewById(R.id.hiddenrecyclerView);
        hiddenRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        progressBar = findViewById(R.id.happ_progressbar);
        appRecycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        appRecycler.addItemDecoration(itemDecoration);
        // The task reaches the model and the app list through the application context, which it
        // casts to LauncherApplication.
        loadTask = new CategoryselAppActivity.AppLoadTask(new WeakReference<Context>(getApplicationContext()));
        // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks rather than waiting in
        // the serial queue; the empty String array is not read by the task.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //selecteste çekiyoruz.
                if (appAdapter != null) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    ArrayList<ApplicationInfo> allSelectedList = appAdapter.getSelectedApps();

                    SerializableCategories categories = SerializedFileStore.loadCategories(getApplicationContext());
                    ArrayList<String> packageNames = new ArrayList<>();

                    // On first use no categories are stored, so defaults are built from the five
                    // string arrays and saved.
                    if(categories==null){
                        categories = new SerializableCategories();
                        Collections.addAll(categories.games,getResources().getStringArray(R.array.category_filter_lable_games));
                        Collections.addAll(categories.tools,getResources().getStringArray(R.array.category_filter_lable_tools));
                        Collections.addAll(categories.entertainment,getResources().getStringArray(R.array.category_filter_lable_media));
                        Collections.addAll(categories.personlization,getResources().getStringArray(R.array.category_filter_lable_personalization));
                        Collections.addAll(categories.communication,getResources().getStringArray(R.array.category_filter_lable_communication));
                        SerializedFileStore.saveCategories(categories,getApplicationContext());
                    }

                    // Reloads from storage, so the stored-data path and the just-seeded path both
                    // continue with the same freshly loaded object.
                    SerializableCategories loadedCategories = SerializedFileStore.loadCategories(getApplicationContext());

                    if (loadedCategories!=null) {
                        //eski kategori listesinden allSelectedList de yeni kategoriye eklenen uygulamaları
                        //o kategoriden siliyoruz mesela telefondaki uygulamalar listesi
                        //Communication categorisinde değişmemiş olsun.Daha sonradan tools
                        //Kategorisinde seçiyoruz uygulamayı.Bundan sonra Communication dan silmemiz gerekiyor.

                        for (int i = 0; i < allSelectedList.size(); i++) {
                            String packageName = allSelectedList.get(i).getName();
                            packageNames.add(packageName);

                            int cat = CategoryUtils.getCategoryIndex(packageName,loadedCategories);
                            if(cat<0){
                                continue;
                            }
                            //categorinin içindeki tüm uygulamaları kontrol ediyoruz
                            //o eklenmiş mi eklenmişse siliyoruz çünkü eski eklediğimiz kategoriden
                            //siliyoruz direk
                            //0 communication , 1 tools, 2 entertaiment, 3 personlization, 4 game

                            switch (cat){
                                case 0:
                                    int index = -1;
                                    for (int j = 0; j <  loadedCategories.communication.size(); j++) {
                                        if(packageName.equalsIgnoreCase(loadedCategories.communication.get(j))){
                                            index = j;
                                            break;
                                        }
                                    }
                                    if (index >= 0) {
                                        loadedCategories.communication.remove(index);
                                    }else{
                                        continue;
                                    }
                                    break;
                                case 1:
                                    int index1 = -1;
                                    for (int j = 0; j <  loadedCategories.tools.size(); j++) {
                                        if(packageName.equalsIgnoreCase(loadedCategories.tools.get(j))){
                                            index1 = j;
                                            break;
                                        }
                                    }
                                    if (index1 >= 0) {
                                        loadedCategories.tools.remove(index1);
                                    }else{
                                        continue;
                                    }
                                    break;
                                case 2:
                                    int index2 = -1;
                                    for (int j = 0; j <  loadedCategories.entertainment.size(); j++) {
                                        if(packageName.equalsIgnoreCase(loadedCategories.entertainment.get(j))){
                                            index2 = j;
                                            break;
                                        }
                                    }
                                    if (index2 >= 0) {
                                        loadedCategories.entertainment.remove(index2);
                                    }else{
                                        continue;
                                    }
                                    break;
                                case 3:
                                    int index3 = -1;
                                    for (int j = 0; j <  loadedCategories.personlization.size(); j++) {
                                        if(packageName.equalsIgnoreCase(loadedCategories.personlization.get(j))){
                                            index3 = j;
                                            break;
                                        }
                                    }
                                    if (index3 >= 0) {
                                        loadedCategories.personlization.remove(index3);
                                    }else{
                                        continue;
                                    }
                                    break;
                                case 4:
                                    int index4 = -1;
                                    for (int j = 0; j <  loadedCategories.games.size(); j++) {
                                        if(packageName.equalsIgnoreCase(loadedCategories.games.get(j))){
                                            index4 = j;
                                            break;
                                        }
                                    }
                                    if (index4 >= 0) {
                                        loadedCategories.games.remove(index4);
                                    }else{
                                        continue;
                                    }
                                    break;
                            }
                            
                        }

                        // The current category's list is replaced outright, so apps deselected
                        // here drop out of it. For example, entertainment [a, b] with selection
                        // [b, c] becomes [b, c], and a is then in no category.
                        switch (category){
                            case 0:
                                loadedCategories.communication.clear();
                                loadedCategories.communication.addAll(packageNames);
                                break;
                            case 1:
                                loadedCategories.tools.clear();
                                loadedCategories.tools.addAll(packageNames);
                                break;
                            case 2:
                                loadedCategories.entertainment.clear();
                                loadedCategories.entertainment.addAll(packageNames);
                                break;
                            case 3:
                                loadedCategories.personlization.clear();
                                loadedCategories.personlization.addAll(packageNames);
                                break;
                            case 4:
                                loadedCategories.games.clear();
                                loadedCategories.games.addAll(packageNames);
                                break;
                        }

                        SerializedFileStore.saveCategories(loadedCategories,getApplicationContext());
                        // the launcher rebuilds its drawer tabs on resume, from either path
                        AppSettings.reloadDrawer = true;
                        
                    }

                    // Runs even when loadedCategories is null, in which case nothing is saved.
                    finish();
                }
            }
        });
    }

    /**
     * The empty body keeps the back key from closing the activity; the select button is the way
     * out once the list has loaded.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Loads the apps in the background; the String result is always null and only passed through
     * to onPostExecute.
     */
    private class AppLoadTask extends AsyncTask<String, Void, String> {
        private ArrayList<ApplicationInfo> visibleApps = new ArrayList<>();
        private ArrayList<ApplicationInfo> selectedApps = new ArrayList<>();
        ArrayList<String> selectedNames = new ArrayList<>();
        final WeakReference<Context> contextRef;

        public AppLoadTask(WeakReference<Context> context) {
            contextRef = context;
        }

        @Override
        protected String doInBackground(String... values) {

            // Cancellation is checked once, before any work starts.
            if (!isCancelled()) {

                // A category outside 0 to 4 leaves selectedNames empty, so no app is marked
                // selected.
                switch (category){
                    case 0:
                        selectedNames.addAll(((LauncherApplication) contextRef.get()).getModel().getCommunicationApps(contextRef.get()));
                        break;
                    case 1:
                        selectedNames.addAll(((LauncherApplication) contextRef.get()).getModel().getToolsApps(contextRef.get()));
                        break;
                    case 2:
                        selectedNames.addAll(((LauncherApplication) contextRef.get()).getModel().getEntertainmentApps(contextRef.get()));
                        break;
                    case 3:
                        selectedNames.addAll(((LauncherApplication) contextRef.get()).getModel().getPersonalizationApps(contextRef.get()));
                        break;
                    case 4:
                        selectedNames.addAll(((LauncherApplication) contextRef.get()).getModel().getGamesApps(contextRef.get()));
                        break;
                }

                if (visibleApps != null) {
                    visibleApps.clear();
                }
                // Hidden apps are left out of both lists. Each remaining app is compared
                // case-insensitively with every stored name, costing apps times names comparisons;
                // a match puts it in selectedApps as well as visibleApps.
                for (ApplicationInfo app : ((LauncherApplication) contextRef.get()).getAppListManager().allApps) {
                    if (!app.isHidden()) {

                        boolean isSelected = false;

                        for (String storedName : selectedNames) {
                            if (storedName.equalsIgnoreCase(app.getName())) {
                                selectedApps.add(app);
                                isSelected = true;
                                break;
                            }
                        }
                        // The flag is written either way, so an app with no match is explicitly
                        // marked unselected.
                        app.setSelected(isSelected);
                        visibleApps.add(app);
                    }
                }
                // Listed by label, as in the drawer, so the side bar's letters find their first app.
                Collections.sort(visibleApps, new PackageLabelComparator(getPackageManager()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // In a fresh activity both adapters are null, so each is created and the progress bar
            // hidden. If an adapter is already attached, it gets the new list, the recycled view
            // pool is cleared and the list scrolls to the top.
            if (!isCancelled()) {
                try {
                    if (appAdapter != null) {
                        if (appRecycler.getAdapter() != null) {
                            appAdapter.setApps(visibleApps);
                            appRecycler.getRecycledViewPool().clear();
                            appAdapter.notifyDataSetChanged();
                            appRecycler.scrollToPosition(0);
                        } else {
                            appAdapter = new AppSelectionAdapter(CategoryselAppActivity.this, visibleApps, CategoryselAppActivity.this);
                            appRecycler.setAdapter(appAdapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        appAdapter = new AppSelectionAdapter(CategoryselAppActivity.this, visibleApps, CategoryselAppActivity.this);
                        appRecycler.setAdapter(appAdapter);
                        progressBar.setVisibility(View.GONE);
                    }
                    if (hiddenAdapter != null) {
                        if (hiddenRecycler.getAdapter() != null) {
                            hiddenAdapter.setApps(selectedApps);
                            hiddenRecycler.getRecycledViewPool().clear();
                            hiddenAdapter.notifyDataSetChanged();
                            hiddenRecycler.scrollToPosition(0);
                        } else {
                            hiddenAdapter = new HiddenAppsAdapter(selectedApps, getApplicationContext(), CategoryselAppActivity.this);
                            hiddenRecycler.setAdapter(hiddenAdapter);
                        }
                    } else {
                        hiddenAdapter = new HiddenAppsAdapter(selectedApps, getApplicationContext(), CategoryselAppActivity.this);
                        hiddenRecycler.setAdapter(hiddenAdapter);
                    }

                    // Finds the first app whose label begins with the letter, case-sensitive, and
                    // passes its position to the layout manager. With no match, nothing changes.
                    sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
                        @Override
                        public void onLetterChanged(String letter) {
                            int pos = 0;
                            for (int i = 0; i < visibleApps.size(); i++) {
                                String label = visibleApps.get(i).getLabel();
                                // Empty labels are skipped, so substring(0, 1) is never called on
                                // them.
                                if (label.length() > 0) {
                                    if (label.substring(0, 1).equals(letter)
                                            && appRecycler.getLayoutManager() != null) {
                                        pos = i;
                                        ((LinearLayoutManager) appRecycler.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                                        return;
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any exception while binding is printed, not rethrown, so the activity stays
                    // open without its lists.
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }
}
