/*
 * Serializable value holder for a recent photo's path, folder name and Uri, set once in the
 * constructor and read through getters.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

public class RecentPhotoContainer implements Serializable {
    /**
     * A fixed ID keeps stored instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -2002925612647765420L;

    private String photopath;
    private String folder_name;
    private Uri uri;

    public RecentPhotoContainer(Context c, String photopath, String folder_name, Uri uri) {
        this.photopath = photopath;
        this.uri = uri;
        this.folder_name = folder_name;
    }

    public String getPhotoPath() {
        return photopath;
    }

    public String getFolderName() {
        return folder_name;
    }

    public Uri getUri() {
        return uri;
    }
}
