/*
 * Checks which activity the system resolves for the HOME intent and reacts to it. When another
 * launcher is the default, it shows a dialog leading to the system home settings, or to that
 * launcher's app details page when home settings cannot be used. Otherwise it launches the HOME
 * intent. ensureDefaultLauncher is the entry point: containsActivity tells a real default apart
 * from the chooser, and restartLauncher is the fallback when the settings screen fails to open.
 * All work goes through the Launcher given to the constructor.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SetDefaultLauncher {

	Launcher launcher;

	SetDefaultLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Matches by both class name and package name, and returns false for an empty list.
	 */
	private boolean containsActivity(ResolveInfo info, List<ResolveInfo> homeActivities) {
		for (ResolveInfo candidate : homeActivities)
			if (candidate.activityInfo.name.equals(info.activityInfo.name) &&candidate.activityInfo.packageName.equals(info.activityInfo.packageName))
				return true;
		return false;
	}

	/**
	 * The three outcomes of ensureDefaultLauncher; only OTHER_LAUNCHER_IS_DEFAULT takes a separate
	 * path.
	 */
	enum HomeState {GEL_IS_DEFAULT, OTHER_LAUNCHER_IS_DEFAULT, NO_DEFAULT}

	/**
	 * Enables MainActivityOne, sends the HOME intent, then disables the component again.
	 * DONT_KILL_APP keeps this process alive through both state changes.
	 */
	private void restartLauncher(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context, MainActivityOne.class);
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(startMain);
		// disable the helper activity again
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	private void showDefaultHomeDialog(ResolveInfo info) {

		info.loadLabel(launcher.getPackageManager());
		final Intent intent;
		// ACTION_HOME_SETTINGS is used only from Lollipop (API 21) onward and only if some
		// activity resolves it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && launcher.getPackageManager().resolveActivity(
				new Intent(Settings.ACTION_HOME_SETTINGS), 0) != null) {
			intent = new Intent(Settings.ACTION_HOME_SETTINGS);
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", info.activityInfo.packageName, null));
		}
		LayoutInflater inflater = (LayoutInflater) launcher
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.usage_permission_layout, null);
		view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launcher.closeCustomDialog();
				try {
					// NEW_TASK and CLEAR_TASK open the settings screen in a fresh task, and
					// EXCLUDE_FROM_RECENTS keeps it off the recents list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					launcher.startActivity(intent);
				} catch (Exception e) {
					// fall back to the home chooser
					restartLauncher(launcher);
				}
			}
		});

		launcher.showCustomDialog(view, null, null,
				1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
		
	}

	/**
	 * Returns false when another launcher is the default and the dialog was shown; otherwise it
	 * launches HOME and returns true.
	 */
	public boolean ensureDefaultLauncher() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// With no default set, resolveActivity returns the system chooser rather than a home app.
		// The chooser is not among the queried home activities, so containsActivity sends that
		// case to NO_DEFAULT.
		ResolveInfo info = launcher.getPackageManager().resolveActivity(intent, 0);
		HomeState currentDefaultLauncherState;
		if ("art.amt.yenilauncherprime".equals(info.activityInfo.applicationInfo.packageName) && "art.amt.yenilauncherprime.Launcher".equals(info.activityInfo.name)) {
			currentDefaultLauncherState = HomeState.GEL_IS_DEFAULT;
		} else if (info != null && info.activityInfo != null && containsActivity(info, launcher.getPackageManager().queryIntentActivities(intent, 0))) {
			currentDefaultLauncherState = HomeState.OTHER_LAUNCHER_IS_DEFAULT;
		} else {
			currentDefaultLauncherState = HomeState.NO_DEFAULT;
		}
		switch (currentDefaultLauncherState) {
			case OTHER_LAUNCHER_IS_DEFAULT:
				showDefaultHomeDialog(info);
				return false;
			case GEL_IS_DEFAULT:
			case NO_DEFAULT:
			default:
				// Both this app being the default and no default at all lead to sending HOME,
				// launched with NEW_TASK.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcher.startActivity(startMain);
				return true;
		}
	}
}
