/*
 * Runs a one-shot timer that calls its listener once a wall-clock deadline has passed. It keeps a
 * single Handler post, which re-posts itself until the deadline is reached. schedule sets or moves
 * the deadline, and cancel zeroes it so the pending run returns without firing. The posted flag
 * keeps at most one post outstanding.
 */
package art.launcher.yenilauncherprime;

import android.os.Handler;

public class IdleTimer implements Runnable {
    private boolean active = false;
    private long deadline;
    private IdleTimerListener callback;
    private Handler handler = new Handler();
    private boolean posted;

    public boolean isActive() {
        return active;
    }

    public void cancel() {
        deadline = 0;
        active = false;
    }

    public void schedule(long delay) {
        long time = System.currentTimeMillis();
        active = true;
        deadline = time + delay;
        // While a post is pending, a later schedule call only moves the deadline, and run re-posts
        // for whatever time remains.
        if (!posted) {
            handler.postDelayed(this, deadline - time);
            posted = true;
        }
    }

    public void setCallback(IdleTimerListener callback) {
        this.callback = callback;
    }

    // Re-posts itself until the deadline is reached, then notifies the callback
    @Override
    public void run() {
        posted = false;
        // After a cancel, posted is left false here, so the next schedule call posts afresh.
        if (deadline == 0)
            return;
        long time = System.currentTimeMillis();
        if (deadline > time) {
            handler.postDelayed(this, Math.max(0, deadline - time));
            posted = true;
        } else {
            active = false;
            if (callback != null) {
                callback.onTimerFinished(this);
            }
        }
    }
}
