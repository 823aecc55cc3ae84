/*
 * Shows a PIN screen built in code: an optional logo, a prompt, a numeric password field and an OK
 * button. Each press of OK sends the text to onPinEntered. In unlock mode, the screen finishes
 * with RESULT_OK only after lock.checkPasscode accepts the PIN. In set mode, the first entry is
 * kept, and the second must match it before lock.setPasscode stores it. A mismatch drops the kept
 * entry and starts over.
 */
package art.launcher.yenilauncherprime;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import d.c.a.a.a.m.a_2;
import d.c.a.a.a.m.e_2;

/**
 * The PIN screen of the hidden-apps lock. With "type" 0 it sets a PIN, entered twice; otherwise it
 * asks for the PIN and stays until the right one is entered.
 */
public class CustomPinActivity extends AppCompatActivity {

    private a_2 lock;
    private boolean settingPin;
    private String firstPin;
    private TextView prompt;
    private EditText pinField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e_2.init(this);
        lock = e_2.c().b();
        // A missing "type" extra falls back to UNLOCK_PIN. Set mode is chosen only when the extra
        // equals ENABLE_PINLOCK.
        settingPin = getIntent().getIntExtra("type", a_2.UNLOCK_PIN) == a_2.ENABLE_PINLOCK;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A logo id of 0 means no logo, so no ImageView is added.
        if (lock.getLogoId() != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(lock.getLogoId());
            layout.addView(logo);
        }
        prompt = new TextView(this);
        prompt.setText(settingPin ? R.string.pin_new : R.string.pin_enter);
        layout.addView(prompt);
        pinField = new EditText(this);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(pinField);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onPinEntered(pinField.getText().toString()));
        layout.addView(ok);
        setContentView(layout);
    }

    private void onPinEntered(String pin) {
        // The field is emptied before the PIN is checked, so each try starts from an empty field
        // whatever the outcome.
        pinField.setText("");
        if (!settingPin) {
            if (lock.checkPasscode(pin)) {
                setResult(RESULT_OK);
                finish();
            } else {
                // A wrong PIN sets no result and does not finish, so the screen stays until a
                // right PIN or back. Leaving with back gives Android's default RESULT_CANCELED.
                prompt.setText(R.string.pin_wrong);
            }
        } else if (firstPin == null) {
            firstPin = pin;
            prompt.setText(R.string.pin_confirm);
        } else if (firstPin.equals(pin)) {
            lock.setPasscode(pin, CustomPinActivity.class);
            setResult(RESULT_OK);
            finish();
        } else {
            // For example, entering "1234" and then "1243" clears firstPin. The next entry is then
            // taken as a new first PIN, not as a confirmation.
            firstPin = null;
            prompt.setText(R.string.pin_mismatch);
        }
    }
}
