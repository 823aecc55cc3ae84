/*
 * Holds a shortcut's URI, label, icon location, app id and identifier for Java serialization; the
 * bitmap is transient, so a deserialized copy has a null icon.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShortcutContainer implements  Serializable {
    private static final long serialVersionUID = -7622832339855120555L;

    String URI;
    String label;
    String iconLocation;
    String appUID;
    String UUIDIdentifyer;
    transient Bitmap icon;

    public ShortcutContainer(Bitmap icon, String uri, String label, String appUID) {
        this.icon = icon;
        URI = uri;
        this.label = label;
        this.appUID = appUID;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }


}
