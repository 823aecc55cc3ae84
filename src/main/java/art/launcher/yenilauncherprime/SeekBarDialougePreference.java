/*
 * A settings-screen integer preference shown as a dialog with a seek bar and a large value label.
 * For the icon and font size keys it also shows a row of three preview icons with captions. The
 * constructor picks a default and a maximum from the preference key. onCreateDialogView builds the
 * views and loads the stored value, and onBindDialogView sizes the preview from the launcher's
 * current settings. onProgressChanged clamps the value and resizes the preview live. The positive
 * button, wired in showDialog, stores the value and raises reload flags in AppSettings.
 */
package art.launcher.yenilauncherprime;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Acts as its own seek bar listener and positive-button listener. The progress field carries the
 * value between onSetInitialValue, onCreateDialogView and onClick.
 */
public class SeekBarDialougePreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private SeekBar seekBar;
	private TextView messageView, valueView;
	private String dialogMessage, suffix;
	/**
	 * progress holds the last stored or committed value, not the live slider position.
	 * defaultValue and maxValue stay 0 for any key the constructor does not match, which gives a
	 * seek bar whose max is 0.
	 */
	private int defaultValue, maxValue, progress = 0;
	private Context context;
	/**
	 * The six preview views are assigned only in onCreateDialogView, and only for the eight icon
	 * and font size keys. updatePreview and the preview code in onBindDialogView are reached only
	 * for those same keys.
	 */
	private ImageView firstImageView, secondImageView, thirdImageView;
	private TextView firstTextView, secondTextView, thirdTextView;

	public SeekBarDialougePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Get string value for dialogMessage :
		int dialogMessageId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "dialogMessage",
				0);
		// A resource reference yields a nonzero id and is resolved through the context. A literal
		// string yields 0 and is read as plain text, which is null if the attribute is absent.
		if (dialogMessageId == 0)
			dialogMessage = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"dialogMessage");
		else
			dialogMessage = context.getString(dialogMessageId);

		// Get string value for suffix (text attribute in xml file) :
		int suffixId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "text", 0);
		// The suffix comes from android:text and is appended after the number in the value label.
		if (suffixId == 0)
			suffix = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "text");
		else
			suffix = context.getString(suffixId);

		// Keys are compared case-insensitively with string resources, and each block is
		// independent, so a later match would overwrite an earlier one. Grid counts get a default
		// of 5 or 4 with a max of 7; size percentages get a default of 100 with a max of 150.
		if (getKey().equalsIgnoreCase(getContext().getString(R.string.drawer_row))) {
			defaultValue = 5;
			maxValue = 7;
		}
		
		if (getKey().equalsIgnoreCase(getContext().getString(R.string.drawer_column))) {
			defaultValue = 4;
			maxValue = 7;
		}
		if (getKey().equalsIgnoreCase(getContext().getString(R.string.drawer_icon_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString( R.string.drawer_font_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.folder_icon_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.folder_fontSize_seekBar))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.dock_icon_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.dock_font_size))) {
			defaultValue = 100;
			maxValue = 150;
		}
		if (getKey().equalsIgnoreCase(getContext().getString( R.string.dock_icon_size))) {
			defaultValue = 100;
			maxValue = 150;
		}
		if (getKey().equalsIgnoreCase(getContext().getString( R.string.dock_font_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.dock_column))) {
			defaultValue = 5;
			maxValue = 7;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.folder_column))) {
			defaultValue = 4;
			maxValue = 7;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_column))) {
			defaultValue = 4;
			maxValue = 7;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_row))) {
			defaultValue = 5;
			maxValue = 7;
		}

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_icon_size))) {
			defaultValue = 100;
			maxValue = 150;
		}
		if (getKey().equalsIgnoreCase(getContext().getString( R.string.desktop_font_size))) {
			defaultValue = 100;
			maxValue = 150;
		}

		// The dot size key uses a default of 40 and shares the 150 maximum.
		if (getKey().equalsIgnoreCase(getContext().getString(R.string.dot_size))) {
			defaultValue = 40;
			maxValue = 150;
		}

	}

	/**
	 * Resizes the three preview icons (text false) or their captions (text true) in proportion to
	 * progress, read as a percentage. The arithmetic is done in integers before widening to float.
	 * For example, progress 75 gives 75*54/100 = 40 dp for icons or 75*14/100 = 10 sp for text,
	 * and progress 100 gives 54 dp and 14 sp.
	 */
	public void updatePreview(int progress, boolean text) {

		if (!text) {
			float iconSizeDp = (progress * 54) / 100;
			// Each icon gets a square pixel size. requestLayout is needed because editing
			// LayoutParams in place does not by itself trigger a relayout.
			int mSizePx = AppSettings.dpToPx(iconSizeDp);
			LinearLayout.LayoutParams firstIconParams = (LinearLayout.LayoutParams) firstImageView
					.getLayoutParams();
			firstIconParams.width = mSizePx;
			firstIconParams.height = mSizePx;
			firstImageView.requestLayout();

			LinearLayout.LayoutParams secondIconParams = (LinearLayout.LayoutParams) secondImageView
					.getLayoutParams();
			secondIconParams.width = mSizePx;
			secondIconParams.height = mSizePx;
			secondImageView.requestLayout();

			LinearLayout.LayoutParams thirdIconParams = (LinearLayout.LayoutParams) thirdImageView
					.getLayoutParams();
			thirdIconParams.width = mSizePx;
			thirdIconParams.height = mSizePx;
			thirdImageView.requestLayout();

		}
		else {

			float textSize = ((progress * 14) / 100);
			firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			thirdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		}
	}

	/**
	 * Runs when the dialog view is bound, after onCreateDialogView, and reapplies the max and the
	 * stored progress.
	 */
	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);

		seekBar.setMax(maxValue);
		seekBar.setProgress(progress);
		// For the size keys, the preview starts from the sizes the launcher currently uses rather
		// than from the seek bar value, until the user moves the slider.
		if (getKey().equalsIgnoreCase(getContext().getString( R.string.drawer_icon_size))
				|| getKey().equalsIgnoreCase(
						getContext().getString(R.string.drawer_font_size))
				|| getKey().equalsIgnoreCase(
						getContext().getString(R.string.folder_icon_size))
				|| getKey().equalsIgnoreCase(
						getContext().getString(R.string.folder_fontSize_seekBar))
				|| getKey().equalsIgnoreCase(
						getContext().getString(R.string.dock_icon_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.dock_font_size))
				|| getKey().equalsIgnoreCase( getContext().getString(R.string.desktop_font_size))
				|| getKey().equalsIgnoreCase(getContext().getString( R.string.desktop_icon_size))) {

			int mFontSize = 12;
			int mIconSizePx;
			float iconSizeDp = 46;
			mIconSizePx = AppSettings.dpToPx(iconSizeDp);
			// Drawer keys read the drawer sizes and folder keys read the folder sizes, while both
			// dock and desktop keys read the desktop sizes. Each value is cast to int, dropping
			// any fraction.
			if (getKey().equalsIgnoreCase(
					getContext().getString( R.string.drawer_icon_size))) {
				mIconSizePx = (int) LauncherPreferences.getDrawerIconSize();
				mFontSize = (int) LauncherPreferences.getDrawerFontSize();
			}

			if (getKey().equalsIgnoreCase(
					getContext().getString(R.string.drawer_font_size))) {
				mIconSizePx = (int) LauncherPreferences.getDrawerIconSize();
				mFontSize = (int) LauncherPreferences.getDrawerFontSize();
			}

			if (getKey().equalsIgnoreCase(
					getContext().getString( R.string.folder_icon_size))) {
				mIconSizePx = (int) LauncherPreferences.getFolderIconSize();
				mFontSize = (int) LauncherPreferences.getFolderFontSize();

			}

			if (getKey().equalsIgnoreCase(
					getContext().getString(
							R.string.folder_fontSize_seekBar))) {

				mIconSizePx = (int) LauncherPreferences.getFolderIconSize();
				mFontSize = (int) LauncherPreferences.getFolderFontSize();
			}

			if (getKey().equalsIgnoreCase(
					getContext().getString(R.string.dock_icon_size))) {

				mIconSizePx = (int) LauncherPreferences.getDesktopIconSize();
				mFontSize = (int) LauncherPreferences.getDesktopFontSize();
			}

			if (getKey().equalsIgnoreCase(getContext().getString(R.string.dock_font_size))) {

				mIconSizePx = (int) LauncherPreferences.getDesktopIconSize();
				mFontSize = (int) LauncherPreferences.getDesktopFontSize();
			}
			if (getKey().equalsIgnoreCase(
					getContext().getString(R.string.desktop_icon_size))) {

				mIconSizePx = (int) LauncherPreferences.getDesktopIconSize();
				mFontSize = (int) LauncherPreferences.getDesktopFontSize();
			}

			if (getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_font_size))) {
				mIconSizePx = (int) LauncherPreferences.getDesktopIconSize();
				mFontSize = (int) LauncherPreferences.getDesktopFontSize();

			}
			// The preview adds 1 sp to the font and the pixel value of 7 dp to the icon. A stored
			// icon size of 100 px therefore becomes 100 px plus that 7 dp in pixels, square.
			mFontSize = mFontSize + 1;
			int mSizePx = mIconSizePx + AppSettings.dpToPx(7f);
			LinearLayout.LayoutParams firstIconParams = (LinearLayout.LayoutParams) firstImageView
					.getLayoutParams();
			firstIconParams.width = mSizePx;
			firstIconParams.height = mSizePx;
			firstImageView.requestLayout();

			LinearLayout.LayoutParams secondIconParams = (LinearLayout.LayoutParams) secondImageView
					.getLayoutParams();
			secondIconParams.width = mSizePx;
			secondIconParams.height = mSizePx;
			secondImageView.requestLayout();

			LinearLayout.LayoutParams thirdIconParams = (LinearLayout.LayoutParams) thirdImageView
					.getLayoutParams();
			thirdIconParams.width = mSizePx;
			thirdIconParams.height = mSizePx;
			thirdImageView.requestLayout();

			firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mFontSize);

			secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mFontSize);

			thirdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mFontSize);

		}
	}

	/**
	 * Handles the positive button only, since showDialog attaches it there. Setting this listener
	 * replaces the dialog's own button handler, so the dialog does not close by itself; that is
	 * why dismiss is called explicitly at the end.
	 */
	@Override
	public void onClick(View v) {
		// When the preference does not persist, nothing is stored, no listener is called and
		// progress keeps its old value, but the dialog still closes.
		if (shouldPersist()) {
			progress = seekBar.getProgress();
			persistInt(seekBar.getProgress());
			// The value is already stored by persistInt before the change listener hears of it.
			callChangeListener(seekBar.getProgress());
			// Grid keys raise reload flags in AppSettings for other code to act on, while size
			// keys raise none here. The dock column count sets three flags, folder and desktop
			// grid keys set reloadDesktop, and drawer grid keys set reloadDrawer.
			if (getKey().equalsIgnoreCase(
					getContext().getResources().getString(
							R.string.dock_column))) {
				AppSettings.dockColumnsChanged = true;
				AppSettings.reloadDock = true;
				AppSettings.reloadDockItems = true;
			}
			if (getKey().equalsIgnoreCase(
					getContext().getResources().getString(
							R.string.folder_column))) {
				AppSettings.reloadDesktop = true;
			}

			if (getKey().equalsIgnoreCase(
					getContext().getResources()
							.getString(R.string.desktop_row))
					|| getKey().equalsIgnoreCase(
							getContext().getResources().getString(
									R.string.desktop_column))) {
				AppSettings.reloadDesktop = true;
			}

			if (getKey().equalsIgnoreCase(
					getContext().getResources().getString(
							R.string.drawer_row))
					|| getKey().equalsIgnoreCase(
							getContext().getResources().getString(
									R.string.drawer_column))) {
				AppSettings.reloadDrawer = true;
			}
		}

		((AlertDialog) getDialog()).dismiss();
	}

	/**
	 * Builds the dialog content from top to bottom: an optional preview row, the message, the
	 * value label and the seek bar. The preview layout is inflated only for the eight size keys.
	 */
	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		if (getKey().equalsIgnoreCase(getContext().getString(R.string.drawer_icon_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.drawer_font_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.folder_icon_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.folder_fontSize_seekBar))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.dock_icon_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.dock_font_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_font_size))
				|| getKey().equalsIgnoreCase(getContext().getString(R.string.desktop_icon_size))) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout previewIcon = (LinearLayout) inflater.inflate(
					R.layout.setting_previewicon, null);
			firstImageView = previewIcon
					.findViewById(R.id.first_imageview);
			secondImageView = previewIcon
					.findViewById(R.id.sec_imageview);
			thirdImageView = previewIcon
					.findViewById(R.id.third_imageview);

			firstTextView = previewIcon
					.findViewById(R.id.first_textview);
			secondTextView = previewIcon
					.findViewById(R.id.sec_textview);
			thirdTextView = previewIcon
					.findViewById(R.id.third_textview);
			layout.addView(previewIcon);
		}

		messageView = new TextView(context);
		messageView.setPadding(30, 10, 30, 10);
		// The message view is added even when dialogMessage is null, which leaves an empty padded
		// line.
		if (dialogMessage != null)
			messageView.setText(dialogMessage);

		layout.addView(messageView);

		// Setup text for showing current value of SeekBar :
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The one-argument setTextSize uses sp units.
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		// Setup seekBar
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Reads the stored value, falling back to the per-key default from the constructor.
		// Setting the max before the progress matters: with the seek bar's initial max of 100, a
		// stored 150 would otherwise be cut down to 100.
		if (shouldPersist())
			progress = getPersistedInt(defaultValue);

		seekBar.setMax(maxValue);
		seekBar.setProgress(progress);
		return layout;
	}

	/**
	 * Clamps the value to a floor, updates the preview, then writes the label; row and column keys
	 * floor at 2, and size keys floor at 20. Calling setProgress re-enters this listener with the
	 * floor value, so the preview and the label end on the clamped number.
	 */
	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {

		if (getKey()
				.equalsIgnoreCase(
						getContext().getString(R.string.drawer_row))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}
		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.drawer_column))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.dock_column))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}

		// For size keys the preview is updated with the raw value before clamping. A value of 10
		// briefly draws icons at 10*54/100 = 5 dp before the re-entrant call redraws them at 20%.
		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.drawer_icon_size))) {
			int progress = newValue;
			updatePreview(progress, false);
			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.drawer_font_size))) {
			int progress = newValue;
			updatePreview(progress, true);

			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}
		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.dock_font_size))) {
			int progress = newValue;
			updatePreview(progress, true);

			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.dock_icon_size))) {
			int progress = newValue;
			updatePreview(progress, false);

			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.desktop_column))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.folder_column))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.folder_fontSize_seekBar))) {
			int progress = newValue;
			updatePreview(progress, true);
			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}
		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.folder_icon_size))) {
			int progress = newValue;
			updatePreview(progress, false);
			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		if (getKey()
				.equalsIgnoreCase(
						getContext().getString(R.string.desktop_row))
				&& newValue < 2) {
			seek.setProgress(2);
			newValue = 2;
		}
		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.desktop_icon_size))) {
			int progress = newValue;
			updatePreview(progress, false);
			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		if (getKey().equalsIgnoreCase(
				getContext().getString(R.string.desktop_font_size))) {
			int progress = newValue;
			updatePreview(progress, true);
			if (newValue < 20) {
				seek.setProgress(20);
				newValue = 20;
			}
		}

		// For value 5 and suffix S, the label reads "5 S"; with no suffix it reads just "5".
		String valueText = String.valueOf(newValue);
		valueView.setText(suffix == null ? valueText : valueText.concat(" " + suffix));

	}

	/**
	 * Required by the listener interface; the start and end of touch need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	/**
	 * On restore, reads the stored int with the constructor's per-key default as the fallback, or
	 * uses 0 when not persisting. The field is written as this.defaultValue because the parameter
	 * shadows it. Otherwise the supplied default is unboxed as an Integer.
	 */
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore)
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			progress = (Integer) defaultValue;
	}

	/**
	 * The positive button exists only after super.showDialog has created and shown the
	 * AlertDialog, so the listener is attached afterwards.
	 */
	@Override
	public void showDialog(Bundle state) {
		super.showDialog(state);
		Button button = ((AlertDialog) getDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(this);
	}
}
