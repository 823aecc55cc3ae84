/*
 * Built from a LauncherActivityInfo: the constructor derives the component, the package and class
 * names, the launch intent and the title. Only packageName, className, hidden and selected, plus
 * inherited non-transient state, survive serialization. Icons are loaded on demand through
 * loadIcon and shaped by the current setting, and makeAppItemInfo copies the app into a
 * home-screen item.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * An installed launcher activity as listed in the drawer. Stored lists hold it serialized: the
 * component is kept as its package and class names, the intent and user are rebuilt on reading.
 */
public class ApplicationInfo extends AppItemInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Set by loadIcon; null until it has run, and again after deserialization.
     */
    public transient Drawable iconDrawable;
    /**
     * Present only for apps built by the constructor; when it is null, as after reading from a
     * stream, loadIcon falls back to the package manager.
     */
    private transient LauncherActivityInfo activityInfo;
    /**
     * Final, yet restored by defaultReadObject, because serialization sets final fields directly.
     */
    private final String packageName;
    private final String className;
    private boolean hidden;
    private boolean selected;

    public ApplicationInfo(LauncherActivityInfo info, UserHandle user, AppListCallbacks callbacks,
                           IconCache iconCache) {
        activityInfo = info;
        componentName = info.getComponentName();
        packageName = componentName.getPackageName();
        className = componentName.getClassName();
        this.user = user;
        intent = makeLaunchIntent(componentName);
        // The label also serves as the accessibility text.
        title = info.getLabel().toString();
        contentDescription = title;
        // 0 marks an application item; makeAppItemInfo uses the same value.
        itemType = 0;
    }

    /**
     * Shared by the constructor and readObject, so a deserialized app launches with the same
     * action, category and flags as a freshly built one; NEW_TASK is required when starting from a
     * non-activity context.
     */
    static Intent makeLaunchIntent(ComponentName component) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * The icon in the shape of the icon-shape setting; other names leave it as it is.
     */
    static Drawable applyShape(Context context, Drawable icon) {
        String shape = LauncherPreferences.getIconShape();
        if (shape != null && IconShapes.isShapeName(shape)) {
            return IconShapes.createIcon(context, icon, shape);
        }
        return icon;
    }

    public String getTitle() {
        // getTitle and getLabel both convert the inherited title, so they throw if it is null.
        return title.toString();
    }

    public String getLabel() {
        return title.toString();
    }

    /**
     * The package name: categories and stored choices are keyed by it.
     */
    public String getName() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Loads the icon, shaped per the setting, and keeps it in iconDrawable.
     */
    public Drawable loadIcon(Context context) {
        Drawable icon;
        if (activityInfo != null) {
            // Density 0 asks for the icon at the default density.
            icon = activityInfo.getIcon(0);
        } else {
            // Deserialized apps have no activity info, so the icon comes from the package manager
            // by component; a component that is not found gets the system default icon.
            try {
                icon = context.getPackageManager().getActivityIcon(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = context.getPackageManager().getDefaultActivityIcon();
            }
        }
        // Shaping runs on every call, so a changed shape setting shows on the next load.
        iconDrawable = applyShape(context, icon);
        return iconDrawable;
    }

    /**
     * A home-screen item for this app, as dropped on the workspace or into a folder.
     */
    public AppItemInfo makeAppItemInfo() {
        AppItemInfo item = new AppItemInfo();
        item.itemType = 0;
        item.title = title;
        item.contentDescription = contentDescription;
        item.componentName = componentName;
        // The intent is copied, so changes to the item's intent do not reach this app's; the
        // component and user objects are shared.
        item.intent = new Intent(intent);
        item.user = user;
        return item;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject fills packageName and className first, and the transient fields are
        // then rebuilt from them.
        in.defaultReadObject();
        componentName = new ComponentName(packageName, className);
        intent = makeLaunchIntent(componentName);
        user = Process.myUserHandle();
    }
}
