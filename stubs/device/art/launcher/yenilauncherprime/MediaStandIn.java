// Device stand-in for the media provider (authority media): SQLite tables for external images and
// videos with MediaStore's column names, queried as the code asks; files live in the app's cache.
package art.launcher.yenilauncherprime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStandIn extends ContentProvider {
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] {"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
                    + " _display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " mime_type TEXT, _size INTEGER, duration INTEGER, artist TEXT, bucket_display_name TEXT)");
        }
        return true;
    }

    static void add(Context context, String table, File file, long dateAdded, long duration) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("date_added", dateAdded);
        values.put("date_modified", dateAdded);
        values.put("datetaken", dateAdded * 1000);
        values.put("_size", file.length());
        values.put("bucket_display_name", "DCIM");
        if (table.equals("video")) {
            values.put("mime_type", "video/mp4");
            values.put("duration", duration);
            values.put("artist", "<unknown>");
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            values.put("mime_type", "image/png");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static String table(Uri uri) {
        // URIs without a video segment, audio and files ones too, all land in images, unlike the
        // real provider's separate collections.
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    private static boolean byId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static String withId(Uri uri, String selection) {
        return byId(uri) ? ContactsStandIn.and(selection, "_id = ?") : selection;
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        return byId(uri) ? ContactsStandIn.append(selectionArgs, uri.getLastPathSegment()) : selectionArgs;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            return new MatrixCursor(projection); // keeps no thumbnails, as a device may
        }
        return db.query(table(uri), projection, withId(uri, selection), withId(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public android.content.res.AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, android.os.Bundle opts)
            throws FileNotFoundException {
        // Ignores mimeTypeFilter and opts and gives the whole file, where the real provider
        // answers a size in opts with a thumbnail.
        return new android.content.res.AssetFileDescriptor(openFile(uri, "r"), 0, android.content.res.AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        // Gives the item type even for a collection URI, where the real provider returns a
        // directory type such as vnd.android.cursor.dir/image.
        return table(uri).equals("video") ? "video/mp4" : "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), withId(uri, selection), withId(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, withId(uri, selection), withId(uri, selectionArgs));
    }
}
