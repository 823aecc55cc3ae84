/*
 * Shows a launcher search panel with a grid of matching apps, a horizontal row of matching
 * contacts, and two rows that send the query to the Play Store or a web search. The caller
 * supplies data through setApps and setContacts and query text through filter2. Each set call
 * builds a new adapter and at once filters it with the stored query, so text typed before the data
 * arrived is still applied. Each adapter's Filter keeps the first few entries whose name starts
 * with the query and hides its section when nothing matches. Taps on results clear
 * Launcher.searchActive, then hand off to a listener or start an Activity.
 */
package art.launcher.yenilauncherprime;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The view's Context must be an Activity for the call button's permission request, which casts
 * context to Activity.
 */
public class SearchFargmentHome extends LinearLayout {
    Context context;
    public View rootView;
    private RecyclerView appsRecycler;
    /**
     * Last text given to filter2, kept so setApps and setContacts can apply it to a freshly built
     * adapter. It starts as the empty string, and every name starts with "", so the first data
     * load shows the first 8 apps and the first 5 contacts in list order.
     */
    private String query;
    /**
     * Full contact list that each contact filter pass scans; the adapter's own items list holds
     * only the current matches.
     */
    List<ContactInfo> contacts;
    private ContactAdapter contactAdapter;
    private RecyclerView contactsRecycler;
    private Animation scaleDownAnim;
    private Animation scaleUpAnim;
    private Animation popupAnim;
    private AppActionListener appListener;
    private LauncherCallbacks2 contactListener;
    /**
     * Full app list that each app filter pass scans; it may be null, in which case filter2 only
     * stores the query.
     */
    private List<ApplicationInfo> apps;
    private AppAdapter appAdapter;
    private LinearLayout playStoreRow;
    private LinearLayout webSearchRow;
    /**
     * Raw text used by the Play Store and web rows. Only non-empty queries update it, so clearing
     * the box leaves the last search in place.
     */
    private String searchQuery;

    /**
     * Display settings copied from LauncherPreferences by loadSettings, which runs in each
     * AppAdapter constructor. A preference change therefore shows only after setApps builds a new
     * adapter.
     */
    private int iconSize;
    private int textSize;
    private boolean shadowEnabled;
    private boolean singleLine;
    private boolean showLabels;
    private int textColor;

    public SearchFargmentHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as root attaches the inflated children to this LinearLayout and returns it,
        // so rootView is this view and every findViewById call searches its subtree.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_app, this);
        query = "";

        playStoreRow = rootView.findViewById(R.id.search_playstore);
        webSearchRow = rootView.findViewById(R.id.search_web);

        playStoreRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(context, searchQuery);
            }
        });

        webSearchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSearch(context, searchQuery);
            }
        });

        appsRecycler = rootView.findViewById(R.id.recy);
        contactsRecycler = rootView.findViewById(R.id.recy_contact);

        appsRecycler.addItemDecoration(new SpacingItemDecoration(context, R.dimen.item_offset));
        // Nested scrolling is off on both lists, so they do not pass nested scroll events up to a
        // scrolling parent.
        appsRecycler.setNestedScrollingEnabled(false);
        contactsRecycler.setNestedScrollingEnabled(false);

        // Snaps the horizontal contact row so that, after a fling, the item nearest the centre
        // settles there.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(contactsRecycler);

        scaleDownAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_down);
        scaleUpAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
        // popupAnim is a single Animation shared by every contact row and started at bind time.
        // Its duration is forced to 400 ms here, whatever the resource sets.
        popupAnim = AnimationUtils.loadAnimation(context, R.anim.popup_show);
        popupAnim.setDuration(400L);
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, and
     * that exception would surface from the AppAdapter constructor and so from setApps.
     */
    private void loadSettings() {
        iconSize = (int) LauncherPreferences.getDesktopIconSize();
        textSize = (int) LauncherPreferences.getDesktopFontSize();
        shadowEnabled = LauncherPreferences.isDrawerFontShadow();
        singleLine = LauncherPreferences.isDrawerFontSingleLine();
        showLabels = LauncherPreferences.isDrawerLabelEnabled();
        textColor = Color.parseColor(LauncherPreferences.getDrawerFontColor());
    }

    /**
     * Builds a market: search intent with the query URL-encoded. Any exception, such as
     * ActivityNotFoundException when no store app handles it, is caught, and the tap then does
     * nothing.
     */
    private void openPlayStore(Context context, String query) {
        Uri uri = Uri.parse("market://search?q=" + Uri.encode(query));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }
    /**
     * Uses the same pattern as openPlayStore with an https Google search URL, leaving the system
     * to pick the app that views it.
     */
    private void openWebSearch(Context context, String query) {
        Uri uri = Uri.parse("https://google.com/search?q=" + Uri.encode(query));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }
    /**
     * A null list is ignored and the previous contacts stay. Otherwise a new adapter replaces the
     * old one and starts empty, so nothing shows until the filter publishes. For example, with
     * query "" the first five contacts appear. An empty list is stored but not filtered, so the
     * row stays empty and the section keeps its earlier visibility.
     */
    public void setContacts(List<ContactInfo> contacts) {
        if (contacts != null) {
            this.contacts = contacts;
            contactAdapter = new ContactAdapter();
            contactsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            contactsRecycler.setAdapter(contactAdapter);
            contactAdapter.notifyDataSetChanged();

            if (query != null) {
                if (contacts.size() > 0) {

                    contactAdapter.getFilter().filter(query);

                }
            }
        }

    }

    /**
     * Unlike setContacts, a null list is stored here. The grid adapter is still created, but
     * filtering is skipped, and filter2 also skips apps while the list is null. The grid always
     * has four columns.
     */
    public void setApps(List<ApplicationInfo> apps) {
        this.apps = apps;
        appAdapter = new AppAdapter();
        appsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        appsRecycler.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();

        if (query != null) {
            if (apps != null) {
                if (apps.size() > 0) {

                    appAdapter.getFilter().filter(query);

                }

            }
        }

    }

    /**
     * Must be called before any app icon is tapped or long-pressed, because AppViewHolder calls
     * appListener without a null check.
     */
    public void setAdapterListner(AppActionListener listener) {
        this.appListener = listener;
        Log.e("sfh", "setListner: adapter ");


    }

    /**
     * The contact listener is used only by the permission prompt: onDismiss runs once the
     * permission is found granted, and onRefresh runs when the prompt is tapped.
     */
    public void setListner(LauncherCallbacks2 listener) {
        this.contactListener = listener;



    }

    public void setVis(int i) {

    }

    /**
     * query must be non-null. Nothing happens when the new text equals the stored query ignoring
     * case, so "Ma" after "ma" does not refilter. Otherwise the query is stored, both web rows get
     * labels quoting the original-case text, and each adapter whose list exists filters on the
     * lowercased text. A list that has not arrived yet gets only the stored query, which setApps
     * or setContacts applies later. An empty query is stored but filters nothing, so both sections
     * keep their last results.
     */
    public void filter2(String query, boolean sta) {


        if (!this.query.equalsIgnoreCase(query.toLowerCase(Locale.getDefault()))) {
            this.query = query;

            if (!TextUtils.isEmpty(query)) {
                this.searchQuery = query;
                TextView title = playStoreRow.findViewById(R.id.sea_play_txt);
                String queryMessage = "Search playstore for \""+query+"\"";
                title.setText(queryMessage);

                TextView titleWeb = webSearchRow.findViewById(R.id.sea_web_txt);
                String webQueryMessage = "Search web for \""+query+"\"";
                titleWeb.setText(webQueryMessage);
            }

            if (apps == null) {
                this.query = query;
            } else {
                if (!TextUtils.isEmpty(query)) {
                    contactsRecycler.scrollToPosition(0);
                    appAdapter.getFilter().filter(query.toLowerCase(Locale.getDefault()));

                }
            }
            if (contacts == null) {

                // Stored in lowercase so the later setContacts call filters with the same text the
                // adapters would have received.
                this.query = query.toLowerCase(Locale.getDefault());
            } else {
                if (!TextUtils.isEmpty(query)) {

                    contactsRecycler.scrollToPosition(0);
                    contactAdapter.getFilter().filter(query.toLowerCase(Locale.getDefault()));

                }
            }

        }

    }
    /**
     * When READ_CONTACTS is granted and a contact listener exists, the prompt is hidden and
     * onDismiss is called. When it is granted but no listener is set, nothing changes and the
     * prompt keeps its current visibility. Without the permission, the prompt is shown.
     */
    void checkContactPermission(){

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (contactListener != null){
                rootView.findViewById(R.id.no_permission_contact_serach).setVisibility(GONE);
                contactListener.onDismiss();

            }
        } else {
            rootView.findViewById(R.id.no_permission_contact_serach).setVisibility(View.VISIBLE);

        }
    }
    /**
     * Tapping the prompt calls onRefresh only on API 23 or later, where runtime permissions exist,
     * and only when a contact listener is set. On older versions the tap does nothing.
     */
    void setupPermissionButton(){

        rootView.findViewById(R.id.no_permission_contact_serach).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(contactListener != null){
                        contactListener.onRefresh();
                    }
                }
            }
        });
    }

    /**
     * Displays at most five matches in items, while the outer contacts field is the full list that
     * each filter pass reads.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements Filterable {
        List<ContactInfo> items ;

        ContactAdapter() {
            items = new LinkedList<ContactInfo>();
            items.clear();
        }
        /**
         * Every bind restarts the shared popupAnim, so rows animate again when they are rebound
         * after scrolling. A row with a photo URI loads it through Glide, cropped to a circle.
         */
        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            holder.itemView.startAnimation(popupAnim);
            holder.nameView.setText(items.get(position).name);
            holder.numberView.setText(items.get(position).number);
            if (items.get(position).photoUri != null) {

                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(Uri.parse(items.get(position).photoUri));
                request.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
                request.into(holder.photoView);
            } else {
                // The placeholder uses the uppercased first character of the name, so the name
                // must be non-empty.
                // A load still pending for this recycled row must not replace the letter later.
                com.bumptech.glide.Glide.with(context).clear(holder.photoView);
                d.a.a.a_2 drawable = d.a.a.a_2.a().a(items.get(position).name.substring(0, 1).toUpperCase(), d.a.a.b.a_2.c.b());
                holder.photoView.setImageDrawable(drawable);
            }

        }


        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact, parent, false));
        }

        /**
         * Returns a new Filter on each call. Android runs performFiltering on a worker thread and
         * publishResults on the main thread, so items changes only on the main thread while
         * contacts is read in the background.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(final CharSequence constraint) {
                    List<ContactInfo> matches = new LinkedList<>();
                    for (ContactInfo contact : contacts) {
                        if (contact.name.toLowerCase().startsWith(constraint.toString().toLowerCase()) || contact.name.toLowerCase().substring(0,1).contains(constraint.toString())) {
                            if (matches.size() < 5) {
                                matches.add(contact);
                            }else{
                                break;
                            }
                        }
                    }
                    final FilterResults results = new FilterResults();
                    results.count = matches.size();
                    results.values = matches;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    List<ContactInfo> filtered = (List<ContactInfo>) results.values;
                    if (filtered != null && filtered.size() > 0) {
                        if (rootView.findViewById(R.id.ser_contact_layout).getVisibility() != View.VISIBLE) {
                            rootView.findViewById(R.id.ser_contact_layout).setVisibility(VISIBLE);
                        }

                        items.clear();
                        items.addAll(filtered);
                        notifyDataSetChanged();
                    } else {
                        rootView.findViewById(R.id.ser_contact_layout).setVisibility(View.GONE);
                    }


                }
            };
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * A single click handler serves three child views, told apart by id; the row itself gets
         * only the touch and long-press listeners.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder implements OnClickListener, View.OnTouchListener, View.OnLongClickListener {
            private ImageView photoView;
            private TextView numberView;
            private TextView nameView;

            public ContactViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.contactname);
                photoView = itemView.findViewById(R.id.contactphoto);
                numberView = itemView.findViewById(R.id.contact_num);
                itemView.findViewById(R.id.contact_info).setOnClickListener(this);
                itemView.findViewById(R.id.message_view).setOnClickListener(this);
                itemView.findViewById(R.id.call_button).setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setOnTouchListener(this);
            }

            /**
             * Each branch clears Launcher.searchActive before leaving search. getAdapterPosition
             * selects the contact for the row as it is currently bound.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.contact_info:
                        Launcher.searchActive = false;
                        Launcher.launchedFromSearch = true;
                        //-- Open Contact
                        try {
                            Uri personUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(items.get(getAdapterPosition()).number));
                            Cursor cur = context.getContentResolver().query(personUri, new String[]{"contact_id"}, null, null, null);

                            if (cur != null) {
                                if (cur.moveToNext()) {
                                    Long id = cur.getLong(0);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                                cur.close();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;

                    case R.id.message_view:
                        Launcher.searchActive = false;
                        // -- Open Message Screen
                        Uri uri = Uri.parse("smsto:" + items.get(getAdapterPosition()).number);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        context.startActivity(Intent.createChooser(smsIntent, ""));
                        break;

                    case R.id.call_button:
                        Launcher.searchActive = false;
                        // ACTION_DIAL opens the dialer with the number filled in. Without
                        // CALL_PHONE the dialer is not started. Instead, a rationale dialog or a
                        // direct permission request is shown, both with request code 2020, and the
                        // user must tap the button again after granting.
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        call.setData(Uri.parse("tel:" + items.get(getAdapterPosition()).number));
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                builder.setCancelable(true);
                                builder.setTitle("Permission necessary");
                                builder.setMessage("External storage permission is necessary");
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 2020);
                                    }
                                });
                                androidx.appcompat.app.AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 2020);
                            }

                        } else {
                            context.startActivity(call);
                        }
                        break;
                }
            }

            /**
             * Returning true consumes the long press, so no click follows it.
             */
            @Override
            public boolean onLongClick(View v) {

                return true;
            }

            /**
             * Scales the row down on press and back up on release or cancel. Returning false
             * leaves the event to the click and long-press listeners.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.startAnimation(scaleDownAnim);

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.startAnimation(scaleUpAnim);

                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.startAnimation(scaleUpAnim);

                        break;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Shows at most eight matching apps and serves as its own PressListener for the icons; its
     * onPressed does nothing.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> implements Filterable, PagedViewIcon.PressListener {

        private List<ApplicationInfo> items;

        AppAdapter() {
            items = new ArrayList<>();
            items.clear();
            setHasStableIds(false);
            loadSettings();
        }

        /**
         * The label is cleared after bindAppInfo runs, so a hidden label stays empty on every
         * rebind. A disabled shadow is drawn in transparent with the same radius and offsets,
         * which keeps the shadow geometry identical either way. Single-line mode limits labels to
         * one line, otherwise two.
         */
        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            ApplicationInfo itemInfo = items.get(position);
            holder.icon.bindAppInfo(itemInfo, true, this, iconSize);

            if (!showLabels) {
                holder.icon.setText("");
            }

            holder.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.icon.setTextColor(textColor);

            if (shadowEnabled) {
                holder.icon.setShadowLayer(3.5f, 1.5f, 1.5f,
                        holder.icon.getContext().getResources().getColor(R.color.text_shadow_black));
            } else {
                holder.icon.setShadowLayer(3.5f, 1.5f, 1.5f,
                        holder.icon.getContext().getResources().getColor(R.color.transparent));
            }

            if (singleLine) {
                holder.icon.setMaxLines(1);
            } else {
                holder.icon.setMaxLines(2);
            }
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.apps_customize_application, parent, false));
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<ApplicationInfo> matches = new ArrayList<>();
                    if (constraint.toString().length() > 1) {
                        for (ApplicationInfo app : apps) {
                            if (app.getTitle().toLowerCase().startsWith(constraint.toString().toLowerCase()) || app.getTitle().toLowerCase().substring(0,1).contains(constraint.toString())) {
                                if (matches.size() < 8) {
                                    matches.add(app);
                                }else{
                                    break;
                                }
                            }

                        }

                    }else{
                        for (ApplicationInfo app : apps) {
                            if (app.getTitle().toLowerCase().startsWith(constraint.toString().toLowerCase()) || app.getTitle().toLowerCase().substring(0,1).contains(constraint.toString())) {
                                if (matches.size() < 8) {
                                    matches.add(app);
                                }else{
                                    break;
                                }
                            }

                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = matches.size();
                    results.values = matches;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<ApplicationInfo> filtered = (ArrayList<ApplicationInfo>) results.values;

                    if (filtered != null && filtered.size() > 0) {
                        if (rootView.findViewById(R.id.ser_apps_layout).getVisibility() != View.VISIBLE) {
                            rootView.findViewById(R.id.ser_apps_layout).setVisibility(View.VISIBLE);
                        }

                        items.clear();
                        items.addAll(filtered);
                    } else {
                        rootView.findViewById(R.id.ser_apps_layout).setVisibility(View.GONE);
                    }

                    CategoryUtils.runLayoutAnimation(appsRecycler);

                }
            };
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onPressed(PagedViewIcon view) {

        }

        /**
         * The inflated item view is cast to PagedViewIcon, so that layout's root must be that
         * class or the cast throws.
         */
        class AppViewHolder extends RecyclerView.ViewHolder implements OnClickListener, View.OnTouchListener,View.OnLongClickListener {
            PagedViewIcon icon;

            public AppViewHolder(View itemView) {
                super(itemView);
                icon = (PagedViewIcon) itemView;
                itemView.setOnClickListener(this);
                itemView.setOnTouchListener(this);
                itemView.setOnLongClickListener(this);
            }

            /**
             * Sets both Launcher flags before handing the app to appListener.
             */
            @Override
            public void onClick(View v) {
                ApplicationInfo item = items.get(getAdapterPosition());
                Launcher.searchActive = false;
                Launcher.launchedFromSearch = true;

                appListener.onAppClick(v, item);
            }

            @Override
            public boolean onLongClick(View v) {

                ApplicationInfo item = items.get(getAdapterPosition());
                appListener.onAppLongClick(v, item);

                return true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        }
    }
}
