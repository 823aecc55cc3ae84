package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShortcutContainer implements  Serializable {
    /**
     * Keep this value fixed so that instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = -7622832339855120555L;

    String URI;
    String label;
    String iconLocation;
    String appUID;
    String UUIDIdentifyer;
    /**
     * Not serialized, so after deserialization the icon is null until it is set again.
     */
    transient Bitmap icon;

    public ShortcutContainer(Bitmap icon2, String uri, String lable, String appUID) {
        icon = icon2;
        URI = uri;
        label = lable;
        iconLocation = iconLocation;
        this.appUID = appUID;
        UUIDIdentifyer = UUIDIdentifyer;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }


}
