/*
 * Defines the callback that receives a PhotoPageSource's page data together with the previous
 * AsyncTaskPageData.
 */
package art.launcher.yenilauncherprime;

interface PageDataListener {
    void onPageDataReady(final PhotoPageSource pageSource, AsyncTaskPageData oldAppPageData);
}
