/*
 * Maps each kind of stored choice to a fixed file name and sends every load and save through two
 * shared helpers. The helpers use Java object serialization on a file in the app's files
 * directory. Callers get back the object that was stored, or null when there is nothing readable.
 * Each typed load casts the result, so a file must always hold the type its save method writes.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The user's stored choices (hidden, favourite and recent apps, categories, favourite contacts),
 * each serialized to its own file in the app's private files. A missing or unreadable file loads
 * as null.
 */
public class SerializedFileStore {
    /**
     * These names are the on-disk identity of the data: renaming one leaves the old file unread,
     * and its load returns null.
     */
    private static final String HIDE_APPS = "hide_apps.ser";
    private static final String FAV_APPS = "fav_apps.ser";
    private static final String CATEGORIES = "categories.ser";
    private static final String RECENT_APPS = "recent_apps.ser";
    private static final String FAV_CONTACTS = "fav_contacts.ser";

    public static SerializeHideApp loadHideApps(Context context) {
        return (SerializeHideApp) load(context, HIDE_APPS);
    }

    public static void saveHideApps(SerializeHideApp apps, Context context) {
        save(apps, context, HIDE_APPS);
    }

    public static SerializeFavApps loadFavApps(Context context) {
        return (SerializeFavApps) load(context, FAV_APPS);
    }

    public static void saveFavApps(SerializeFavApps apps, Context context) {
        save(apps, context, FAV_APPS);
    }

    public static SerializableCategories loadCategories(Context context) {
        return (SerializableCategories) load(context, CATEGORIES);
    }

    public static void saveCategories(SerializableCategories categories, Context context) {
        save(categories, context, CATEGORIES);
    }

    public static SerialRecentApp loadRecentApps(Context context) {
        return (SerialRecentApp) load(context, RECENT_APPS);
    }

    public static void saveRecentApps(SerialRecentApp apps, Context context) {
        save(apps, context, RECENT_APPS);
    }

    public static SerializedFavContact loadFavContacts(Context context) {
        return (SerializedFavContact) load(context, FAV_CONTACTS);
    }

    public static void saveFavContacts(SerializedFavContact contacts, Context context) {
        save(contacts, context, FAV_CONTACTS);
    }

    /**
     * Both helpers are static synchronized and share the class lock, so within one process a load
     * never overlaps a save of any file.
     */
    private static synchronized Object load(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file means nothing was ever saved. Callers receive null and must handle it.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static synchronized void save(Serializable object, Context context, String name) {
        // FileOutputStream replaces any existing contents of the file.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
