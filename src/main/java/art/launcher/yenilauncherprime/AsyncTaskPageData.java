package art.launcher.yenilauncherprime;

/**
 * A page's previously loaded data, as handed to PageDataListener.
 */
class AsyncTaskPageData {
}
