// Device stand-in for the contacts provider (authority com.android.contacts): one SQLite table whose
// columns are those of ContactsContract's contacts and phone rows, queried as the code asks.
package art.launcher.yenilauncherprime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsStandIn extends ContentProvider {
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " display_name TEXT, display_name_alt TEXT, data1 TEXT, data2 INTEGER DEFAULT 2, photo_uri TEXT,"
                + " photo_thumb_uri TEXT, starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 1, lookup TEXT,"
                + " mimetype TEXT DEFAULT 'vnd.android.cursor.item/phone_v2', times_contacted INTEGER DEFAULT 0)");
        return true;
    }

    static void add(Context context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("data1", number);
        context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Takes a row on any URI, Contacts.CONTENT_URI included, which the real contacts provider
        // refuses since it builds contacts from raw contacts; each row here also gets contact_id =
        // _id and lookup "lookup" + id.
        long id = db.insert("contacts", null, values);
        ContentValues ids = new ContentValues();
        ids.put("contact_id", id);
        ids.put("lookup", "lookup" + id);
        db.update("contacts", ids, "_id = ?", new String[] {String.valueOf(id)});
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = and(selection, "_id = ?");
            selectionArgs = append(selectionArgs, last);
        } else if (uri.getPathSegments().contains("filter")) {
            selection = and(selection, "(display_name LIKE ? OR data1 LIKE ?)");
            selectionArgs = append(append(selectionArgs, "%" + last + "%"), "%" + last + "%");
        }
        return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
    }

    static String and(String selection, String condition) {
        return selection == null ? condition : "(" + selection + ") AND " + condition;
    }

    static String[] append(String[] args, String arg) {
        String[] all = java.util.Arrays.copyOf(args == null ? new String[0] : args, args == null ? 1 : args.length + 1);
        all[all.length - 1] = arg;
        return all;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the real provider returns a MIME type for each of its URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("contacts", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("contacts", values, selection, selectionArgs);
    }
}
