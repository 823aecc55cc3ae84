package art.launcher.yenilauncherprime;

import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * The home activity: a pager of the search page, the home page and the app drawer.
 */
public class Launcher extends AppCompatActivity {
    public static boolean inForeground;
    public static boolean recentItemTouched;
    public static boolean recentPhotosChanged;
    public static boolean recentPhotosReady;
    public static boolean launchedFromSearch;
    public static boolean searchActive;

    public AnimatedBottomBar bottomBar;
    public AnimatedBottomBar drawerTabs;

    private DragController dragController;
    private DragLayer dragLayer;
    private Workspace workspace;
    private Dialog customDialog;

    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void bindTopApps(ArrayList<ApplicationInfo> apps) {
    }

    public BadgeInfo getBadgeInfo(ItemInfo info) {
        return null;
    }

    public DragController getDragController() {
        return dragController;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void updateProviders(List<AppWidgetProviderInfo> providers) {
    }

    public void showCustomDialog(View view, String title, String message, int style, int width, int height,
                                 DialogInterface.OnDismissListener onDismiss) {
        closeCustomDialog();
        customDialog = new Dialog(this);
        customDialog.setContentView(view);
        customDialog.setOnDismissListener(onDismiss);
        customDialog.show();
        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setLayout(width, height);
        }
    }

    public void closeCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
