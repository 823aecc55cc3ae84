package art.launcher.yenilauncherprime;

/**
 * A page's data source, as handed to PageDataListener.
 */
class PhotoPageSource {
}
