/*
 * Maps a file to its MediaStore row by matching the DATA column against the file's absolute path.
 * Images and videos use the same lookup against different tables, and null means no row was found.
 */
package art.launcher.yenilauncherprime;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Finds the MediaStore content uri of an image or video file. */
public class MediaUtils {

    public static Uri getImageContentUri(Context context, File file) {
        return getContentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    public static Uri getVideoContentUri(Context context, File file) {
        return getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** The row whose path is the file's, or null when there is none. */
    private static Uri getContentUri(Context context, Uri table, File file) {
        // Only _ID is fetched and the first matching row wins. Its id is appended to the table
        // uri; for example, id 42 gives the table uri followed by /42.
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        // A null cursor, which query can return, is treated like no match.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(table, cursor.getLong(0)) : null;
        } finally {
            // Closing in finally releases the cursor on every path, whether a match was found or
            // not.
            cursor.close();
        }
    }
}
