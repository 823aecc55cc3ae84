package d.c.a.a.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import d.c.a.a.a.m.a_2;
import d.c.a.a.a.m.e_2;

/**
 * Stand-in for an unavailable PIN-lock library: the base of a PIN-locked screen. Each fresh
 * opening locks; while a PIN is set and the lock is closed, the PIN screen is shown, and leaving
 * it without the right PIN closes this screen too.
 */
public abstract class b_2 extends AppCompatActivity {

    private static final int REQUEST_UNLOCK = 0x7e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e_2.init(this);
        if (savedInstanceState == null) {
            e_2.c().b().lock();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2 lock = e_2.c().b();
        if (!isFinishing() && e_2.c().d() && lock.g() && !lock.isUnlocked()) {
            Intent unlock = new Intent().setClassName(this, lock.getPinScreen());
            unlock.putExtra("type", a_2.UNLOCK_PIN);
            startActivityForResult(unlock, REQUEST_UNLOCK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK && resultCode != RESULT_OK) {
            finish();
        }
    }
}
