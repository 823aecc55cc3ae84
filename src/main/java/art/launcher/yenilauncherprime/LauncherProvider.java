/*
 * Stores the home page layout in one SQLite table, favorites, and serves it both as a
 * ContentProvider and through direct methods that the launcher calls on the in-process instance.
 * Each row is an app (its intent kept as a URI), a folder, or a widget (by appWidgetId). A row's
 * container is CONTAINER_DESKTOP, CONTAINER_HOTSEAT or, for an item inside a folder, the folder's
 * row id. loadWorkspace seeds rows from XML once and records that in shared preferences; loadItems
 * rebuilds ItemInfo objects and nests folder contents; saveItem and deleteItem write back. Those
 * direct methods send no change notification, unlike insert, update and delete.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Process;
import android.util.Log;
import android.util.LongSparseArray;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The home page's items in SQLite: apps, folders and their apps, widgets, with their places.
 * loadWorkspace fills it from a workspace XML: favorite (an app), folder (holding favorites),
 * container="hotseat" for the dock.
 */
public class LauncherProvider extends ContentProvider {
    /**
     * LauncherApplication.getLauncherProvider acquires the provider by this name.
     */
    static final String AUTHORITY = "art.amt.yenilauncherprime.settings";
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");
    /**
     * Both container values are negative. loadItems treats container >= 0 as the row id of a
     * folder, so these must stay below 0.
     */
    static final long CONTAINER_DESKTOP = -100;
    static final long CONTAINER_HOTSEAT = -101;
    static final int ITEM_TYPE_APPLICATION = 0;
    static final int ITEM_TYPE_FOLDER = 2;
    static final int ITEM_TYPE_APPWIDGET = 4;
    private static final String TABLE = "favorites";
    /**
     * Flag in the favorites preferences file telling that a workspace XML was fully written.
     */
    private static final String KEY_LOADED = "workspace_loaded";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database file is opened lazily, on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate stays cheap.
        helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // appWidgetId defaults to -1, so app and folder rows, which never set it, carry no
                // widget id.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                        + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri path is not inspected: every uri reads the one table, and selection and
        // sortOrder go straight to SQLite.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Ties the cursor to the requested uri, so the notifyChange calls in insert, update and
        // delete reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned uri always builds on CONTENT_URI, whatever uri was passed in; a failed
        // insert gives id -1.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Fills the items from the workspace XML (0: the default one). Without override this happens
     * only once, on first start; with override the XML replaces every stored item. Observers of
     * CONTENT_URI are told.
     */
    public synchronized void loadWorkspace(int xmlRes, boolean override) {
        SharedPreferences prefs = getContext().getSharedPreferences(TABLE, Context.MODE_PRIVATE);
        // Without override, an earlier finished load returns at once. The flag is set only after a
        // successful parse, so a failed load is tried again next time.
        if (!override && prefs.getBoolean(KEY_LOADED, false)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the override delete and all inserts. If parsing throws, the
        // transaction is never marked successful and endTransaction rolls it back, so the old rows
        // stay, including those the override would have removed.
        db.beginTransaction();
        try (XmlResourceParser parser = getContext().getResources()
                .getXml(xmlRes != 0 ? xmlRes : R.xml.default_workspace)) {
            if (override) {
                db.delete(TABLE, null, null);
            }
            LauncherApps launcherApps = (LauncherApps) getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // folderId is the row id of the folder being read, or -1 outside any folder. rank
            // counts that folder's apps so they get cellX 0, 1, 2 and so on in XML order.
            long folderId = -1;
            int rank = 0;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // The folder's end tag is checked before the START_TAG filter, which would
                // otherwise skip it.
                if (type == XmlPullParser.END_TAG && "folder".equals(parser.getName())) {
                    folderId = -1;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                ContentValues values = new ContentValues();
                if ("favorite".equals(parser.getName())) {
                    ComponentName component = new ComponentName(parser.getAttributeValue(null, "packageName"),
                            parser.getAttributeValue(null, "className"));
                    CharSequence label = null;
                    // Listing the package's activities and matching the full component both
                    // confirms the activity is installed here and supplies its label.
                    for (LauncherActivityInfo app : launcherApps.getActivityList(component.getPackageName(),
                            Process.myUserHandle())) {
                        if (app.getComponentName().equals(component)) {
                            label = app.getLabel();
                        }
                    }
                    // apps missing on this device are left out
                    if (label == null) {
                        continue;
                    }
                    Intent intent = ApplicationInfo.makeLaunchIntent(component);
                    values.put("title", label.toString());
                    // Stored as a URI string with flags 0; loadItems parses it back with
                    // Intent.parseUri and the same flags.
                    values.put("intent", intent.toUri(0));
                    values.put("itemType", ITEM_TYPE_APPLICATION);
                } else if ("folder".equals(parser.getName())) {
                    values.put("title", parser.getAttributeValue(null, "title"));
                    values.put("itemType", ITEM_TYPE_FOLDER);
                } else {
                    continue;
                }
                // Inside a folder the place is the rank, and any x and y attributes are ignored.
                // For example, the third favorite in a folder gets cellX 2 and cellY 0.
                if (folderId != -1) {
                    values.put("container", folderId);
                    values.put("cellX", rank++);
                    values.put("cellY", 0);
                } else {
                    // Any container attribute other than hotseat, including none, means the
                    // desktop.
                    values.put("container", "hotseat".equals(parser.getAttributeValue(null, "container"))
                            ? CONTAINER_HOTSEAT : CONTAINER_DESKTOP);
                    values.put("cellX", parser.getAttributeIntValue(null, "x", 0));
                    values.put("cellY", parser.getAttributeIntValue(null, "y", 0));
                }
                // screen is read for folder children too and defaults to 0.
                values.put("screen", parser.getAttributeIntValue(null, "screen", 0));
                values.put("spanX", 1);
                values.put("spanY", 1);
                long id = db.insert(TABLE, null, values);
                // The folder row is inserted before its children are read, so its new id becomes
                // their container. If that insert fails, the id is -1 and the children that follow
                // are placed as desktop items.
                if ("folder".equals(parser.getName())) {
                    folderId = id;
                    rank = 0;
                }
            }
            db.setTransactionSuccessful();
            // The flag is written asynchronously once the transaction is marked successful, before
            // it ends.
            prefs.edit().putBoolean(KEY_LOADED, true).apply();
        } catch (XmlPullParserException | IOException e) {
            // The error is only logged: the caller gets no signal, and observers are still
            // notified below.
            Log.w("LauncherProvider", "Workspace XML not loaded", e);
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * The items on the desktop and the hotseat; folders hold their apps in order.
     */
    public synchronized ArrayList<ItemInfo> loadItems() {
        ArrayList<ItemInfo> items = new ArrayList<>();
        ArrayList<ItemInfo> folderItems = new ArrayList<>();
        LongSparseArray<FolderInfo> folders = new LongSparseArray<>();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
        // Sorting by cellX brings folder children out in rank order, which is the order they are
        // appended to their folder below.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "cellX")) {
            while (c.moveToNext()) {
                ItemInfo item;
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                // Folders are indexed by row id so that children can be attached after the loop,
                // whatever order the rows arrive in.
                if (itemType == ITEM_TYPE_FOLDER) {
                    FolderInfo folder = new FolderInfo();
                    folders.put(c.getLong(c.getColumnIndexOrThrow("_id")), folder);
                    item = folder;
                } else if (itemType == ITEM_TYPE_APPWIDGET) {
                    int appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    AppWidgetProviderInfo provider = widgetManager.getAppWidgetInfo(appWidgetId);
                    // A widget id that AppWidgetManager no longer knows is skipped, but its row
                    // stays in the table.
                    if (provider == null) {
                        continue;
                    }
                    WidgetItem widget = new WidgetItem(provider, null, null);
                    widget.appWidgetId = appWidgetId;
                    item = widget;
                } else {
                    AppItemInfo app = new AppItemInfo();
                    try {
                        // Rows whose intent cannot be parsed are left out of the result.
                        app.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (URISyntaxException e) {
                        continue;
                    }
                    app.componentName = app.intent.getComponent();
                    // The user is not stored, so every app is taken to belong to the current user.
                    app.user = Process.myUserHandle();
                    item = app;
                }
                // These fields are set for every kind. A row whose container is 0 or more, meaning
                // a folder's row id, is then set aside for nesting; all other rows go into the
                // returned list.
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.itemType = itemType;
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                (item.container >= 0 ? folderItems : items).add(item);
            }
        }
        for (ItemInfo item : folderItems) {
            FolderInfo folder = folders.get(item.container);
            // Children whose folder was not loaded, and children that are not apps, are dropped.
            if (folder != null && item instanceof AppItemInfo) {
                folder.contents.add((AppItemInfo) item);
            }
        }
        // Folder children appear only inside their FolderInfo, never at the top level of this
        // list.
        return items;
    }

    /**
     * Stores the item: a new row for an item without id (which gets the row's id), else its row changes.
     */
    public synchronized void saveItem(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title != null ? item.title.toString() : null);
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        if (item instanceof AppItemInfo) {
            // An AppItemInfo must have an intent here, or toUri fails. Widgets store only their
            // appWidgetId.
            values.put("intent", ((AppItemInfo) item).intent.toUri(0));
        } else if (item instanceof WidgetItem) {
            values.put("appWidgetId", ((WidgetItem) item).appWidgetId);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // An id below 0 marks a new item, and the new row id is written back so later saves update
        // the same row. A failed insert leaves id at -1, so the next save inserts again.
        if (item.id < 0) {
            item.id = db.insert(TABLE, null, values);
        } else {
            // Only the columns put above change, so a row keeps its stored intent or appWidgetId
            // when that value was not set for its kind.
            db.update(TABLE, values, "_id=?", new String[]{String.valueOf(item.id)});
        }
    }

    /**
     * Removes the item's row; a folder's apps go with it.
     */
    public synchronized void deleteItem(ItemInfo item) {
        String id = String.valueOf(item.id);
        // Matching on container as well removes a folder's children in the same statement as the
        // folder.
        helper.getWritableDatabase().delete(TABLE, "_id=? OR container=?", new String[]{id, id});
    }
}
