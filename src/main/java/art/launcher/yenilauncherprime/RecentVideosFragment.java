/*
 * Shows the newest videos from the device's external media store, up to six, in a two-column grid.
 * onAttach stores the context and onCreateView inflates the root view, and onActivityCreated needs
 * both before it attaches the adapter, starts ThumbnailLoadTask and registers
 * ContentChangeObserver. The task scans on a background thread through scanVideos and hands the
 * list to the adapter on the UI thread. Later media changes reach the observer, which waits 2
 * seconds and then either adds newer videos through loadRecentVideos or drops entries whose files
 * are gone. onDestroy cancels an unfinished task and unregisters the observer.
 */
package art.launcher.yenilauncherprime;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class RecentVideosFragment extends Fragment {

    /**
     * Set in onAttach, and used by the loaders, the layout manager, and the observer's
     * registration and removal.
     */
    private Context context;
    /**
     * Set in onActivityCreated and by the observer's delayed reload; the observer clears it when
     * the last video is gone.
     */
    public VideoAdapter adapter;
    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private RecentVideosFragment.ThumbnailLoadTask loadTask;
    /**
     * Static, so every instance of this fragment shares the pause. It stays false for the 2 second
     * wait after a media change, and further changes are ignored during that wait.
     */
    private static boolean updatesEnabled = true;
    private View rootView;
    private RecyclerView recyclerView;

    private RecentVideosFragment.ContentChangeObserver contentObserver ;

    /**
     * Reads the file path in the DATA column of the first row the URI resolves to. Returns null
     * when the query gives no cursor or no row, or throws IllegalStateException.
     */
    private String getDataPath(final Context context, final Uri uri) {

        String path = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        try {
            Cursor cursor=context.getContentResolver().query(uri,null,null,null,null);
            if(cursor!=null) {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndexOrThrow(column);
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }catch (IllegalStateException ignore){
        }
        return path;
    }


    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives "01:02:05". Hours
     * wrap at 24, so 25 hours shows as 01.
     */
    private static String formatDuration(long duration) {
        final long hr = TimeUnit.MILLISECONDS.toHours(duration) % 24;
        final long min = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        final long sec = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    /**
     * Fills the given list with up to six of the newest videos for the first load; it is called
     * from the task's background thread with the task's context.
     */
    private static void scanVideos(ArrayList<RecentVideoContainer> videos, Context context) {
        Cursor cursor = null;
        int count = 6;
        String title = null;
        String displayName = null;
        Log.e("Loading","scanformp4");
        // Sorted oldest first, so the newest video is the cursor's last row.
        String orderBy = MediaStore.Video.VideoColumns.DATE_ADDED
                + " COLLATE LOCALIZED ASC";

        // Read by index below: 0 title, 1 artist, 2 file path, 3 display name, 4 duration, 5 row
        // id.
        String[] columns = {MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,MediaStore.Video.Media._ID

        };

        try {
            cursor = context
                    .getContentResolver()

                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,columns,
                            MediaStore.Video.Media.DISPLAY_NAME + " != 0"
                            , null, orderBy);
            if (cursor != null ) {

                // Walk backwards from the most recently added video
                cursor.moveToLast();

                // Takes at most six rows. With fewer rows the cursor moves past the first one and
                // the next read throws, so the catch ends the scan and keeps what was already
                // added, or nothing for an empty result.
                while (count>0  ) {
                    count--;
                    title = cursor.getString(0);
                     String artistname = cursor.getString(1);
                     String path = cursor.getString(2);
                    displayName = cursor.getString(3);
                     String duration = cursor.getString(4);
                    long id=cursor.getLong(5);
                    // The content URI of this video, built from the collection URI and the video's
                    // row id.
                    Uri thumbUri=ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,id);
                    cursor.moveToPrevious();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;


                    Bitmap thumbImage = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                            MediaStore.Video.Thumbnails.MINI_KIND, options);

                   File file=new File(path);
                   // The name of the directory holding the file: a path ending in /Movies/clip.mp4
                   // gives Movies.
                   String folderName=file.getParent().substring(file.getParent().lastIndexOf(File.separator)+1);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbImage, 140, 100, true);
                    // The container gets the mini thumbnail, the folder name and the duration
                    // formatted as hh:mm:ss.
                    videos.add(new RecentVideoContainer(path,thumbImage,folderName,formatDuration(Long.parseLong(duration)),thumbUri,id));
                }
            }

        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
             if (cursor != null) {
                 cursor.close();
            }

        }
    }

    /**
     * Runs the same query and backward walk as scanVideos, but on the calling thread with the
     * fragment's context. The observer calls it to pick up new videos, and it returns whatever was
     * gathered before any failure, possibly an empty list.
     */
    private ArrayList<RecentVideoContainer> loadRecentVideos() {

        ArrayList<RecentVideoContainer> videos = new ArrayList<>();
        Cursor cursor = null;
        int count = 6;
        String title = null;
        String displayName = null;
        String orderBy = MediaStore.Video.VideoColumns.DATE_ADDED
                + " COLLATE LOCALIZED ASC";

        String[] columns = {MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,MediaStore.Video.Media._ID

        };

        try {
            cursor = context
                    .getContentResolver()

                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,columns,
                            MediaStore.Video.Media.DISPLAY_NAME + " != 0"
                            , null, orderBy);
            if (cursor != null ) {

                // Walk backwards from the most recently added video
                cursor.moveToLast();

                while (count>0  ) {
                    count--;
                    title = cursor.getString(0);
                     String artistname = cursor.getString(1);
                     String path = cursor.getString(2);
                    displayName = cursor.getString(3);
                     String duration = cursor.getString(4);
                    long id=cursor.getLong(5);
                    Uri thumbUri=ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,id);

                    cursor.moveToPrevious();

                    // Stop once the newest video already in the adapter is reached
                    if(adapter!=null && !adapter.videos.isEmpty()) { if (adapter.videos.get(0).getPhotoPath().equalsIgnoreCase(path)) {

                     // With a null or empty adapter this break never triggers, so up to six videos
                     // are returned.
                     break;
                    }}
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap thumbImage = MediaStore.Video.Thumbnails.getThumbnail(getContext().getContentResolver(), id,
                            MediaStore.Video.Thumbnails.MINI_KIND, options);
                    // 200 dp converted to pixels for the current screen density.
                    int dps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100 * 2, context.getResources().getDisplayMetrics());

                    File file=new File(path);
                    String folderName=file.getParent().substring(file.getParent().lastIndexOf(File.separator)+1);

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbImage, dps, dps, true);
                    videos.add(new RecentVideoContainer(path,thumbImage,folderName,formatDuration(Long.parseLong(duration)),thumbUri,id));
                }
            }
            return videos;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return videos;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Jumps back to the first entry whenever the fragment resumes with an adapter set.
        if (adapter != null) {

            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("create", "Recent_videos: onActivity created " );
        // rootView comes from onCreateView, which runs before this callback.
        recyclerView = rootView.findViewById(R.id.recycle_recent_video);

        recyclerView.setLayoutManager(new RecentVideoLayoutManager(context,2));
        // The list shows the fragment's own adapter and the task fills it, so later changes reach
        // the adapter that is shown.
        if (adapter == null) {
            adapter = new VideoAdapter(new ArrayList<RecentVideoContainer>(), (Launcher) getActivity());
        }
        recyclerView.setAdapter(adapter);

        // The task holds the adapter and the list weakly, scans in the background, and fills the
        // adapter on the UI thread.
        loadTask = new RecentVideosFragment.ThumbnailLoadTask(context, adapter, recyclerView);
        loadTask.execute();

        contentObserver=new RecentVideosFragment.ContentChangeObserver(new Handler());
        // Descendant notifications are on, so a change to a single video's URI under the
        // collection also reaches the observer.
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,true,contentObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without attaching; the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.recent_video, container, false);

        return rootView;

    }

    /**
     * Coalesces media changes. The first change starts a 2 second wait, and the runnable that ends
     * the wait either adds new videos or drops removed ones, depending on whether the changed URI
     * still resolves to a row.
     */
    public class ContentChangeObserver extends ContentObserver {
        public ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            super.onChange(selfChange);
            // Runs the reaction on the activity's UI thread, where the adapter and the list can be
            // touched.
            RecentVideosFragment.this.getActivity().runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    Log.e("update", "change v" );
                        if(updatesEnabled) {
                            Log.e("update", "in v" );
                        // A URI that still resolves to a row with a path counts as an addition or
                        // update. One with no row, as after a deletion, goes to the removal
                        // branch.
                        if (getDataPath(context, uri) != null) {
                            updatesEnabled= false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updatesEnabled=true;
                                    if (adapter != null) {
                                        // Passes to addVideos only the videos newer than the
                                        // adapter's first entry.
                                        adapter.addVideos(loadRecentVideos());
                                    }
                                    else{
                                        // The adapter and the list were dropped after the last
                                        // video vanished, so the grid is fetched again, rebuilt
                                        // and filled with up to six videos.
                                        recyclerView = rootView.findViewById(R.id.recycle_recent_video);
                                        recyclerView.setLayoutManager(new RecentVideoLayoutManager(context,2));
                                        adapter=new VideoAdapter(loadRecentVideos(),(Launcher)getActivity());
                                        recyclerView.setAdapter(adapter);

                                    }
                                }
                            },2000);

                        } else {
                          Log.e("update", "else itretor" );
                            updatesEnabled=false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updatesEnabled=true;
                                    if(adapter!=null){


                                        // Drop videos whose files no longer exist
                                        for (Iterator<RecentVideoContainer> iterator = adapter.videos.iterator(); iterator.hasNext(); ) {
                                            RecentVideoContainer element = iterator.next();

                                            // Checks each entry's file on disk and sends one
                                            // change notification for each missing file.
                                            if (new File(element.getPhotoPath()).exists() == false) {
                                                iterator.remove();
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                       // Clearing both fields sends the next addition down the
                                       // rebuild path above.
                                       if(adapter.videos.size()<=0){
                                           adapter=null;
                                           recyclerView=null;
                                       }
                                    }

                                }
                            },2000);
                        }
                    }
                }
                });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only a pending or running task, so the cancelled task does not deliver its
        // result to the list.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        // Pairs with the registration in onActivityCreated.
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * Static with weak references, so a scan that is still running does not keep the context, the
     * list or the adapter reachable.
     */
    private static class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<Context> contextRef;
        private final WeakReference<RecyclerView> recyclerRef;
        private WeakReference<VideoAdapter> adapterRef;
        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground finishes.
         */
        private ArrayList<RecentVideoContainer> videos = new ArrayList<>();

        public ThumbnailLoadTask(final Context context, final VideoAdapter videoAdapter, final RecyclerView recyclerView) {
            this.contextRef = new WeakReference<>(context);
            this.adapterRef = new WeakReference<>(videoAdapter);
            this.recyclerRef = new WeakReference<>(recyclerView);
        }


        @Override
        protected Void doInBackground(final Void... params) {
            if(!isCancelled()) {
                final Context context = contextRef.get();
                // scanVideos catches its own errors, so a null context here ends the scan with an
                // empty list.
                scanVideos(videos, context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {

            if(!isCancelled()) {
                RecyclerView recycler = recyclerRef.get();
                VideoAdapter adapter = adapterRef.get();
                if (recycler != null) {
                    // If the adapter was collected, a new one is built from the scanned list; the
                    // cast requires the stored context to be the Launcher activity.
                    if (adapter == null) {
                        try{
                        recycler.setAdapter(new VideoAdapter(videos, (Launcher)contextRef.get()));
                        }catch (IndexOutOfBoundsException ignore){}
                    } else {
                        try {
                            // Otherwise the scanned list replaces the adapter's contents and the
                            // grid returns to the top.
                            adapter.replaceAll(videos);
                            adapter.notifyDataSetChanged();
                            recycler.scrollToPosition(0);
                        }catch (Exception e){
                            try {
                                Log.d("new install", e.toString());
                            }catch (IndexOutOfBoundsException ignore){}
                        }
                    }
                }
            }
        }
    }


    private class RecentVideoLayoutManager extends GridLayoutManager {
        public RecentVideoLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Turns off predictive item animations, so RecyclerView runs no pre-layout pass for
            // them.
            return false;
        }

        // Layout errors from stale data are logged instead of crashing
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            try {
                super.onLayoutChildren(recycler, state);
            }
            catch (java.lang.IndexOutOfBoundsException ignore) {
                Log.d("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }
}
