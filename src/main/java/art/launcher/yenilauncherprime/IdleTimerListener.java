/*
 * Callback through which an IdleTimer hands itself back once its deadline passes.
 */
package art.launcher.yenilauncherprime;

/**
 * Told when an IdleTimer reaches its deadline.
 */
interface IdleTimerListener {
    void onTimerFinished(IdleTimer timer);
}
