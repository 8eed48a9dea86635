/*
 * Shows a list of Video items as rows inflated from singlevideo, each with its title, publish
 * text, view count and a thumbnail loaded by Picasso. Row taps go to an optional VideoTapListener,
 * which receives the tapped Video and the holder that displayed it. The holder exposes its views
 * as public fields, so the listener can reach the thumbnail, and each thumbnail carries a
 * transition name unique to its video id, which shared-element transitions match on.
 */
package com.mirator.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.listeners.VideoTapListener;
import com.mirator.model.Video;
import com.mirator.virat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context = null;
    private List<Video> videoList = new ArrayList<>();
    private VideoTapListener videoTapListener = null;


    public VideoAdapter(Context context, List<Video> videoList, VideoTapListener videoTapListener) {
        this.context = context;
        this.videoList = videoList;
        this.videoTapListener = videoTapListener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singlevideo, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        holder.title.setText(videoList.get(position).getTitle());
        // The raw addedon string is shown as stored, with no date parsing, so a Video built
        // without it reads "Published on : null".
        holder.videoAdded.setText("Published on : " + videoList.get(position).getAddedon());
        holder.totalViews.setText("Total views : " + videoList.get(position).getViews());

        // Picasso's shared instance loads the full URL that getThumbnail builds from the stored
        // relative path.
        Picasso
                .get()
                .load(videoList.get(position).getThumbnail())
                .into(holder.thumbnail);

        // setTransitionName exists only from API 21. For a video with id 42 the name is
        // "Thumb_42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbnail.setTransitionName(
                    "Thumb_" + videoList.get(position).getId());
        }

        // With no listener the rows get no click handler at all, so taps do nothing.
        if (videoTapListener != null) {
            holder.videoParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoTapListener.OnVideoTap(videoList.get(position), holder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView title = null;
        public TextView videoAdded = null;
        public ImageView thumbnail = null;
        public LinearLayout videoParent = null;
        public TextView totalViews = null;


        public VideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.videoTitle);
            thumbnail = view.findViewById(R.id.thumbnail);
            videoAdded = view.findViewById(R.id.videoAdded);
            videoParent = view.findViewById(R.id.videoParent);
            totalViews = view.findViewById(R.id.totalViews);

        }
    }


}
