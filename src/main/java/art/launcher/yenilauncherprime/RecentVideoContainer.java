/*
 * Serializable value holder for a recent video's path, thumbnail, folder name, duration text, Uri
 * and ID, all set in the constructor.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class RecentVideoContainer implements Serializable {
    private static final long serialVersionUID = 320347017060662451L;

    private String photopath;
    /**
     * Transient, like uri, so both come back null after deserialization. Only the path, folder
     * name, duration and id are restored.
     */
    private transient Bitmap thumbnail;
    private String folder_name;
    private transient Uri uri;
    private String duration;
    private long id;

    public RecentVideoContainer(String photopath, Bitmap thumbnail, String folder_name, String duration, Uri uri, long id) {
        this.photopath = photopath;
        this.thumbnail = thumbnail;
        this.folder_name = folder_name;
        this.uri = uri;
        this.duration = duration;
        this.id = id;
    }

    public String getPhotoPath() {
        return photopath;
    }

    public String getDuration() {
        return duration;
    }

    public String getFolderName() {
        return folder_name;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Uri getUri() {
        return uri;
    }
}
