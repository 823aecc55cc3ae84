/*
 * Builds the contact list for the search page from the phone contacts provider. loadAll queries
 * every phone row in one pass, sorted by display name, and wraps each row that has a name in a
 * ContactInfo. A contact with several numbers has one phone row per number, so it shows up once
 * per number.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact shown by the search page: display name, phone number and photo URI (may be null).
 */
public class ContactInfo {
    public String name;
    public String number;
    public String photoUri;

    public ContactInfo(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
    }

    /**
     * Reads the phone contacts from the contacts provider, sorted by name; rows without a name are
     * left out. Needs READ_CONTACTS.
     */
    public static List<ContactInfo> loadAll(Context context) {
        List<ContactInfo> contacts = new ArrayList<>();
        // Null selection and selection args mean no filter, so every phone row is returned. The
        // projection order fixes the column indices that are read below: 0 is the name, 1 the
        // number and 2 the photo URI.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A null or empty name skips the row. Number and photo URI are kept even when
                // null.
                if (!TextUtils.isEmpty(cursor.getString(0))) {
                    contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            }
            // The cursor is closed only after the loop ends. A null cursor gives back the empty
            // list.
            cursor.close();
        }
        return contacts;
    }
}
