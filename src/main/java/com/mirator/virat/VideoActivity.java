/*
 * Shows the server's videos in a RecyclerView and opens PlayerActivity on a tap. loadData posts to
 * listvids.php and fills videoList, the list the adapter was built with. The first load appends to
 * the empty list, while pull-to-refresh and returning to the activity replace its contents. A tap
 * hands the video to the player as JSON and leaves its thumbnail drawable in
 * DataContainer.THUMBNAIL for the player to show.
 */
package com.mirator.virat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirator.adapter.VideoAdapter;
import com.mirator.container.DataContainer;
import com.mirator.listeners.VideoTapListener;
import com.mirator.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity implements VideoTapListener {

    SwipeRefreshLayout swiper = null;
    RecyclerView recyclerView = null;
    /**
     * Filled only by loadData's success path; the adapter was given this same list object, and
     * notifyDataSetChanged makes it redraw the rows.
     */
    List<Video> videoList = new ArrayList<>();
    RecyclerView.Adapter adapter = null;
    RecyclerView.LayoutManager manager = null;
    Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        getSupportActionBar().setTitle("ALL VIDEOS");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        gson = new Gson();
        swiper = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.recycler);
        adapter = new VideoAdapter(this,videoList,this);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Row changes will not change the RecyclerView's own size, so it can skip a full layout
        // pass on updates.
        recyclerView.setHasFixedSize(true);

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the list rather than appending to it, so pulled data does not duplicate
                // rows.
                loadData(true);
            }
        });

        loadData(false);

    }

    private void loadData(final boolean clearData){

        // The swipe gesture has already turned the spinner on; this covers the calls from onCreate
        // and onRestart.
        if(!swiper.isRefreshing()){
            swiper.setRefreshing(true);
        }

        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/listvids.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a JSON array is a list of videos. Any other response counts as a failure.
                if(response.trim().startsWith("[")){
                    // With 10 rows shown and 12 returned, clearing leaves 12 rows; without it the
                    // list would hold 22.
                    if(clearData){
                        videoList.clear();
                    }
                    videoList.addAll(gson.<List<Video>>fromJson(response, new TypeToken<List<Video>>() {}.getType()));
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(VideoActivity.this, "Can not load videos.", Toast.LENGTH_SHORT).show();
                }
                // Every path turns the spinner off: success, a bad reply and a network error.
                swiper.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VideoActivity.this, "Can not load videos.", Toast.LENGTH_SHORT).show();
                swiper.setRefreshing(false);
            }
        });
        // Each load uses the app's one request queue.
        RequestQueue queue = RequestQueueManager.getQueue(getApplicationContext());
        queue.add(request);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns from being stopped, for example on return from the
        // player.
        loadData(true);
    }

    @Override
    public void OnVideoTap(Video video, VideoAdapter.VideoViewHolder holder) {
        Intent intent = new Intent(VideoActivity.this, PlayerActivity.class);
        intent.putExtra("videoData", gson.toJson(video));

        // Stored before the player starts, because its onCreate reads it; the field is static, so
        // it holds only the last tapped thumbnail.
        DataContainer.THUMBNAIL = holder.thumbnail.getDrawable();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
          // The thumbnail's own transition name is the shared-element key; the player gives its
          // thumbnail a name built from the video id.
          ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(VideoActivity.this, holder.thumbnail, holder.thumbnail.getTransitionName());
          startActivity(intent, options.toBundle());
        }else{
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // The up arrow opens GameActivity instead of finishing; super still runs, and its
            // result is returned.
            Intent intent = new Intent(this, GameActivity.class);
            startActivity(intent);
        }
        return(super.onOptionsItemSelected(item));
    }
}
