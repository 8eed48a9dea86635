/*
 * Callback receiving a tapped Video and the row holder that showed it.
 */
package com.mirator.listeners;

import com.mirator.adapter.VideoAdapter;
import com.mirator.model.Video;

public interface VideoTapListener {
    public void OnVideoTap(Video video, VideoAdapter.VideoViewHolder viewHolder);
}
