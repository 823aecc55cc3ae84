package d.c.a.a.a.m;

import android.content.Context;

/**
 * Stand-in for an unavailable PIN-lock library: the lock manager, holding the one lock.
 * T is the app's PIN screen.
 */
public class e_2<T> {

    private static final e_2<?> instance = new e_2<>();
    private final a_2 lock = new a_2();

    @SuppressWarnings("unchecked")
    public static <T> e_2<T> c() {
        return (e_2<T>) instance;
    }

    /** Gives the lock its storage; called by the locked screens before they use it. */
    public static void init(Context context) {
        instance.lock.init(context);
    }

    /** Whether the lock is on: a PIN screen has set a PIN. */
    public boolean d() {
        return lock.getPinScreen() != null;
    }

    public a_2 b() {
        return lock;
    }
}
