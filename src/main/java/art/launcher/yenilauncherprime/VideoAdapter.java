/*
 * Feeds a RecyclerView of recent videos from a caller-supplied list, binding each row's thumbnail
 * bitmap, path, folder name and duration. Tapping a row opens the video in a viewer: through a
 * file URI before Android N, and through a MediaStore video content URI from N onward. A long
 * press hands a share popup and the row's upper-half screen rectangle to the DragListener, whose
 * send button ends the drag and starts a share chooser. addVideos prepends new items, trims the
 * list to seven and refreshes the list. removeAt and replaceAll leave notifying to the caller.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    /**
     * The list is held by reference and edited in place by removeAt, addVideos and replaceAll.
     */
    public List<RecentVideoContainer> videos;
    DragListener listener;

    public VideoAdapter(List<RecentVideoContainer> videos, DragListener listener) {
        this.videos = videos;
        this.listener = listener;

    }

    public void removeAt(int position) {
        videos.remove(position);
    }

    // Inserts the new videos at the front, keeping at most 7 entries
    public void addVideos(ArrayList<RecentVideoContainer> newList) {
        // A null list adds nothing, but the data set is still marked changed. Example: with 6
        // stored and 3 new, the first insert reaches 7. The next two each reach 8 and drop the
        // last entry, leaving the 3 new ones first in their given order.
        if (newList != null) {
            for (int i = 0; i < newList.size(); i++) {
                videos.add(i, newList.get(i));
                if (videos.size() > 7) {
                    removeAt(videos.size() - 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the lowercased text after the last dot, so "clip.MP4" looks up "mp4". A path without a
     * dot passes the whole string.
     */
    public String getMimeType(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substring(url.lastIndexOf(".") + 1).toLowerCase());
    }

    @Override
    public VideoAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_video_item, parent, false);
        return new VideoAdapter.VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.VideoHolder holder, int position) {
        final RecentVideoContainer video = videos.get(position);

        // The thumbnail is an already-decoded bitmap held by the container, set without a loader.
        holder.imageView.setImageBitmap(video.getThumbnail());
        holder.pathView.setText(video.getPhotoPath());
        holder.nameView.setText(video.getFolderName());

        holder.durationView.setText(video.getDuration());

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The anchor is the top half of the row on screen. A row at (0, 400) that is 200
                // wide and 80 high gives (0, 400, 200, 440).
                Rect rect = new Rect(
                        location[0], location[1],
                        location[0] + view.getWidth(), location[1] + view.getHeight() / 2);

                View popupView = View.inflate(holder.itemView.getContext(), R.layout.popup_photo, null);
                popupView.findViewById(R.id.send_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The drag is ended before the share chooser is launched.
                        listener.onDragEnded();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(getMimeType(video.getPhotoPath()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N the stream is a content URI, so the receiving app is
                            // granted read access.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, video.getUri());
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
                // Before Android N the viewer receives a file URI, with its MIME type taken from
                // the extension.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + video.getPhotoPath()), MimeTypeMap.getSingleton().getMimeTypeFromExtension(video.getPhotoPath().substring(video.getPhotoPath().lastIndexOf(".") + 1).toLowerCase()));
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    File newFile = new File(video.getPhotoPath());
                    Uri contentUri = MediaUtils.getVideoContentUri(holder.itemView.getContext(), newFile);
                    // If MediaStore has no entry for the file, the tap does nothing.
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // This replaces the video collection URI given to the constructor with the
                        // item's own URI.
                        intent.setData(contentUri);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onViewRecycled(VideoHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so recycled holders are reused only at the same
        // index.
        return position;
    }


    /**
     * Refills the existing list object rather than replacing the reference.
     */
    public void replaceAll(List<RecentVideoContainer> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView pathView;
        private TextView nameView;
        public TextView durationView;


        public VideoHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.video_recent);
            pathView = view.findViewById(R.id.path_uri_video);
            nameView = view.findViewById(R.id.f_name_video);
            durationView = view.findViewById(R.id.duration_video);

        }
    }
}
