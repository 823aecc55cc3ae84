/*
 * Shows the six newest images from the device's external media store in a two-column grid, newest
 * first. onAttach stores the context and onCreateView inflates rootView, and onActivityCreated
 * needs both: it installs an adapter, starts LoadRecentPhotosTask to fill it off the main thread,
 * and registers a ContentObserver on the images table. The observer uses the static
 * Launcher.recentPhotosReady flag to let only one update run at a time, and runs each update after
 * two seconds. An update either puts newly added images at the front, still capped at six, or
 * drops entries whose files are gone. onDestroy cancels an unfinished load and unregisters the
 * observer.
 */
package art.launcher.yenilauncherprime;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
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

public class RecentPhotosFragment extends Fragment {

    /**
     * Set in onAttach; the media queries and every layout manager built here use it.
     */
    private Context context;
    /**
     * Built in onActivityCreated or by the observer, and set back to null by the observer once all
     * its photos have been removed.
     */
    PhotoAdapter adapter;
    public View rootView;
    private PhotoChangeObserver photoObserver;
    private LoadRecentPhotosTask loadTask;
    public RecyclerView recyclerView;

    /**
     * Grid layout manager that turns off predictive item animations and logs, instead of throwing,
     * an IndexOutOfBoundsException raised during layout.
     */
    private static class RecentPhotosLayoutManager extends GridLayoutManager {
        public RecentPhotosLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false makes RecyclerView skip the pre-layout pass used for predictive
            // animations.
            return false;
        }

        // Swallows IndexOutOfBoundsException thrown while laying out children
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.d("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Fills the given list in place, newest first, with at most six images. It is static and reads
     * only its arguments, so the background task can call it without holding the fragment.
     */
    private static void loadRecentPhotos(ArrayList<RecentPhotoContainer> photos,Context context) {

        if(photos != null){
            photos.clear();
        }

        // The loop below reads these columns by position (1 is DATA, 3 is _ID), so changing their
        // order changes what is read.
        String[] projection = { MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID };

        Cursor cursor = null;

        try {

            // Base URI of the external images table.
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Make the query.
            cursor = context.getContentResolver().query(images,
                    projection, // Which columns to return
                    MediaStore.Images.Media.DISPLAY_NAME + "!=0", // Which rows to return
                    null, // Selection arguments
                    MediaStore.Images.Media.DATE_ADDED + " COLLATE LOCALIZED ASC"); // Oldest first

            if (cursor != null) {
                // The sort is oldest first, so the last row is the newest image. On an empty
                // result, moveToLast fails, the first getString throws, and the catch below leaves
                // the list empty.
                cursor.moveToLast();

                // Walk back from the newest image, taking six
                int remaining = 6;
                // With fewer than six rows, moveToPrevious steps past the oldest row and the next
                // read throws. The catch then ends the walk and keeps what was added, so four
                // images give four entries.
                while (remaining >0) {
                    cursor.getString(0);
                    String data = cursor.getString(1); // full path of file
                    long id = cursor.getLong(3);
                    String photoPATH = data;

                    // Builds the item's content URI from its _ID, for example id 42 gives the
                    // images table URI ending in /42.
                    Uri photoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // The cursor moves on before this row is built, because all its values have
                    // already been read.
                    cursor.moveToPrevious();
                    File file = new File(photoPATH);
                    String parentPath = file.getParent();
                    int lastSeparator = parentPath.lastIndexOf(File.separator);
                    // Keeps the last path segment of the parent folder:
                    // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera".
                    String folderName = parentPath.substring(lastSeparator + 1);
                    photos.add(new RecentPhotoContainer(context, photoPATH, folderName, photoUri));

                    remaining--;

                }

            }

        } catch (Exception e) {
            Log.e("rb", e.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same walk as loadRecentPhotos, but it uses the fragment's context and stops at the adapter's
     * current first photo, so it returns only images newer than those already shown.
     */
    private ArrayList<RecentPhotoContainer> queryRecentPhotos() {

        Log.e("update","new ph ");
        ArrayList<RecentPhotoContainer>photos = new ArrayList<>();

            String[] projection = { MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media._ID };

            Cursor cursor = null;

            try {

                // Base URI of the external images table.
                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // Make the query.
                cursor = context.getContentResolver().query(images,
                        projection, // Which columns to return
                        MediaStore.Images.Media.DISPLAY_NAME + "!=0", // Which rows to return
                        null, // Selection arguments
                        MediaStore.Images.Media.DATE_ADDED + " COLLATE LOCALIZED ASC"); // Oldest first

                if (cursor != null) {
                    cursor.moveToLast();

                    // Walk back from the newest image until one already shown is reached
                    int remaining = 6;
                    while (remaining >0) {
                        cursor.getString(0);
                        String data = cursor.getString(1); // full path of file
                        long id = cursor.getLong(3);
                        String photoPATH = data;


                        Uri photoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                        cursor.moveToPrevious();

                        // Example: the adapter starts with X and the newest rows are N2, N1, X, so
                        // the result is [N2, N1]. With no adapter or an empty adapter, up to six
                        // images are returned as in the first load.
                        if (adapter != null && !adapter.photos.isEmpty()) {
                            if (adapter.photos.get(0).getPhotoPath().equalsIgnoreCase( photoPATH)) {
                                break;
                            }


                        }

                        File file = new File(photoPATH);
                        String parentPath = file.getParent();
                        int lastSeparator = parentPath.lastIndexOf(File.separator);
                        String folderName = parentPath.substring(lastSeparator + 1);
                        photos.add(new RecentPhotoContainer(context, photoPATH, folderName, photoUri));


                        remaining--;
                    }
                }

            } catch (Exception e) {
                Log.e("TAGS", e.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }finally {

                if (cursor != null) {
                    cursor.close();
                }
            }

        // May be empty when the newest image is already at the front of the adapter.
        return photos;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("update","onResume ");

        if (adapter != null) {
            // Brings the newest photo back into view whenever the fragment resumes with an adapter
            // in place.
            recyclerView.scrollToPosition(0);
        }
    }

    // ContentObserver to observe photo change in Gallery
    private class PhotoChangeObserver extends ContentObserver {

        public PhotoChangeObserver(Handler handler) {
            super(handler);
        }


        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            super.onChange(selfChange);
            // Set on every notification, even ones that schedule no update.
            Launcher.recentPhotosChanged = true;
            Log.e("update","change");

            // While an update is pending the flag is false, so further notifications in those two
            // seconds schedule nothing.
            if (Launcher.recentPhotosReady) {
                Log.e("update","in");

            // A URI that still resolves to a row with a file path is taken as an added image.
            // Otherwise the change is treated as a removal.
            if (getImagePath(context, uri) != null) {

                Launcher.recentPhotosReady = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is reopened before the work runs, so a notification during the
                        // work can schedule another update.
                        Launcher.recentPhotosReady = true;
                        if (adapter != null) {
                            ArrayList<RecentPhotoContainer> photos = queryRecentPhotos();
                            updateRecentPhotos(photos);

                        } else {

                            // Rebuilds the list after it was emptied. The query runs while adapter
                            // is still null, so it returns the full six newest images.
                            adapter = new PhotoAdapter(queryRecentPhotos(), (Launcher) getActivity());
                            recyclerView = rootView.findViewById(R.id.recycle_recent_photo);
                            recyclerView.setLayoutManager(new RecentPhotosLayoutManager(context,2));
                            recyclerView.setAdapter(adapter);
                        }

                    }
                }, 2000);
            } else {
                Log.e("update","else itretor");

                Launcher.recentPhotosReady = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Launcher.recentPhotosReady = true;
                        if (adapter != null) {

                            // Removal goes through the iterator so the list can shrink while it is
                            // being walked.
                            for (Iterator<RecentPhotoContainer> iterator = adapter.photos.iterator(); iterator.hasNext(); ) {
                                RecentPhotoContainer photo = iterator.next();
                                // Drop photos whose file no longer exists.
                                File file = new File(photo.getPhotoPath());

                                if (!file.exists()) {
                                    iterator.remove();
                                    adapter.notifyDataSetChanged();
                                }

                            }

                            if (adapter.photos.size() <= 0) {

                                // Clearing both references sends the next added image through the
                                // rebuild branch above, which looks up the RecyclerView again.
                                adapter = null;
                                recyclerView = null;
                            }
                        }
                    }
                }, 2000);
            }

        }
        }
    }


    /**
     * Loads the six newest images in doInBackground and hands them to the adapter on the main
     * thread in onPostExecute. Weak references keep a pending task from holding the context,
     * adapter or list alive.
     */
    private static class LoadRecentPhotosTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<RecentPhotoContainer> photos = new ArrayList<>();
        private final WeakReference<Context> contextRef;
        private WeakReference<PhotoAdapter> adapterRef;
        private final WeakReference<RecyclerView> recyclerRef;

        public LoadRecentPhotosTask(Context context, PhotoAdapter adapter, RecyclerView recycler) {
            contextRef = new WeakReference<>(context);
            adapterRef = new WeakReference<>(adapter);
            recyclerRef = new WeakReference<>(recycler);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled())
                loadRecentPhotos(photos,contextRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            // Cancelling in onDestroy keeps a finished load from touching views that are being torn down.
            if (isCancelled()) return;
            RecyclerView recycler = recyclerRef.get();
            PhotoAdapter adapter = adapterRef.get();
            // If the RecyclerView has been collected, there is nothing to show the result in.
            if (recycler == null)
                return;

            if (adapter == null) {
                try {
                    // The context is cast to Launcher, so this path needs the fragment to be
                    // attached to a Launcher.
                    adapter = new PhotoAdapter(photos, (Launcher) contextRef.get());
                    recycler.setAdapter(adapter);
                } catch (IndexOutOfBoundsException e) {

                }
            } else {
                try {
                    // Replaces the whole list, redraws it, then scrolls back to the newest photo.
                    adapter.replaceAll(photos);
                    adapter.notifyDataSetChanged();
                    recycler.scrollToPosition(0);
                } catch (Exception exception) {
                    Log.d("new install", exception.toString());
                }
            }
        }
    }

    /**
     * Returns the _data file path of the first row at the given URI. Returns null when the query
     * gives no cursor or no rows.
     */
    private String getImagePath(Context context,Uri uri) {
        String photoPATH = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    photoPATH = data; // full path to image on SD Card.
                }
                cursor.close();
            }
        } catch (IllegalStateException e) {
        }

        return photoPATH;
    }

    /**
     * Inserts each new photo at its own index, so their newest-first order is kept in front of the
     * old ones, and trims to six after each insert. Example: old [A..F] plus new [N2, N1] ends as
     * [N2, N1, A, B, C, D]. Needs adapter and recyclerView to be non-null.
     */
    public void updateRecentPhotos(ArrayList<RecentPhotoContainer> photos) {
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {


                adapter.photos.add(i, photos.get(i));

                if (adapter.photos.size() > 6) {
                    adapter.removeAt(adapter.photos.size() - 1);
                    Log.e("remover", "UpdateAllNewPhoto:");
                }

            }

            // Puts in a new layout manager, dropping the old one's layout state, before the full
            // redraw.
            this.recyclerView.setLayoutManager(new RecentPhotosFragment.RecentPhotosLayoutManager(context,2));

            adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Log.e("create", "Recent_photos: onActivity created ");

        recyclerView = rootView.findViewById(R.id.recycle_recent_photo);

        Log.e("update","activitycreated ");

        recyclerView.setLayoutManager(new RecentPhotosLayoutManager(context,2));

        // The list shows the fragment's own adapter and the task fills it, so later changes reach
        // the adapter that is shown.
        if (adapter == null) {
            adapter = new PhotoAdapter(new ArrayList<RecentPhotoContainer>(), (Launcher) getActivity());
        }
        recyclerView.setAdapter(adapter);
        // The task gets the same adapter, so its result goes through replaceAll unless that
        // adapter has been collected.
        loadTask = new LoadRecentPhotosTask(context, adapter, recyclerView);
       loadTask.execute();

        // Observe photo change
        photoObserver = new PhotoChangeObserver(new Handler());
        // notifyForDescendants is true, so changes to single-image URIs under the table reach
        // onChange with that URI.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, photoObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.recent_photo, container, false);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only an unfinished task is cancelled, and onPostExecute checks for cancellation.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        // Pairs with the registration in onActivityCreated, so notifications stop once the
        // fragment is destroyed.
        context.getContentResolver().unregisterContentObserver(photoObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
