/*
 * Feeds a RecyclerView of recent photos from a caller-supplied list, binding each row's thumbnail,
 * path and folder name. Tapping a row opens the image in a viewer: through a file URI before
 * Android N, and through a MediaStore content URI from N onward. A long press hands a share popup
 * and the row's upper-half screen rectangle to the DragListener. The popup's send button ends the
 * drag and opens a share chooser. Touches update Launcher.recentItemTouched. Changes made through
 * removeAt or replaceAll are not announced to the RecyclerView, so callers must notify it
 * themselves.
 */
package art.launcher.yenilauncherprime;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    /**
     * The list is held by reference, so changes the caller makes show up on the next bind.
     */
    public ArrayList<RecentPhotoContainer> photos;
    DragListener listener;

    public PhotoAdapter(ArrayList<RecentPhotoContainer> photos, DragListener listener) {
        this.photos = photos;
        this.listener = listener;

    }

    void removeAt(int position) {
        photos.remove(position);
    }

    /**
     * Takes the text after the last dot and lowercases it before the lookup, so "/x/a.JPG" looks
     * up "jpg". A path without a dot passes the whole string.
     */
    public String getMimeType(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substring(url.lastIndexOf(".") + 1).toLowerCase());
    }

    @Override
    public PhotoAdapter.PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_image_item, parent, false);
        return new PhotoAdapter.PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.PhotoHolder holder, int position) {
        final RecentPhotoContainer photo = photos.get(position);
        Glide.with(holder.itemView.getContext()).load(photo.getUri()).into(holder.imageView);
        holder.pathView.setText(photo.getPhotoPath());
        holder.nameView.setText(photo.getFolderName());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The anchor is the top half of the row in screen coordinates. For a row at (10,
                // 200) that is 300 wide and 100 high, the rect is (10, 200, 310, 250).
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Rect rect = new Rect(
                        location[0], location[1],
                        location[0] + view.getWidth(), location[1] + view.getHeight() / 2);

                View popupView = View.inflate(holder.itemView.getContext(), R.layout.popup_photo, null);
                popupView.findViewById(R.id.send_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The drag is ended before the chooser activity starts.
                        listener.onDragEnded();
                        Launcher.inForeground = false;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(getMimeType(photo.getPhotoPath()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N the shared stream is a content URI, so read
                            // permission is granted with the intent.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, photo.getUri());
                        holder.itemView.getContext().startActivity(Intent.createChooser(intent, "share image using"));
                    }
                });
                listener.onDragMoved(popupView, holder.itemView, rect, 2, -2, -2);
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Launcher.inForeground = false;
                // Before Android N the viewer gets a raw file URI, with its MIME type taken from
                // the extension.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + photo.getPhotoPath()), MimeTypeMap.getSingleton().getMimeTypeFromExtension(photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf(".") + 1).toLowerCase()));
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    File newFile = new File(photo.getPhotoPath());
                    Uri contentUri = MediaUtils.getImageContentUri(holder.itemView.getContext(), newFile);
                    // If MediaStore has no entry for the file, the tap does nothing.
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setData replaces the collection URI passed to the constructor with the
                        // item's own URI.
                        intent.setData(contentUri);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            }
        });

        // Tracks whether a recent item is currently being touched
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Launcher.recentItemTouched = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Launcher.recentItemTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        Launcher.recentItemTouched = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Launcher.recentItemTouched = false;
                        break;
                }
                // Returning false lets the click and long-click listeners still receive the
                // gesture.
                return false;
            }
        });

    }

    @Override
    public void onViewRecycled(PhotoHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a recycled holder is rebound only to the
        // same position index.
        return position;
    }


    /**
     * Copies into the existing list so that the list object shared with the caller stays the same
     * one.
     */
    public void replaceAll(ArrayList<RecentPhotoContainer> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView pathView;
        private TextView nameView;


        public PhotoHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_recent);
            pathView = view.findViewById(R.id.path_uri);
            nameView = view.findViewById(R.id.f_name);
        }
    }
}
