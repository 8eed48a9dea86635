/*
 * Binds a list of Notification items to rows inflated from single_notification, and each row shows
 * a reformatted time and HTML-rendered text. The adapter keeps the caller's list by reference, so
 * the item count and row contents follow whatever that list holds when RecyclerView asks.
 * MyViewHolder looks up the two TextViews once per inflated row, and onBindViewHolder fills them
 * again for each position.
 */
package com.mirator.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirator.data.Notification;
import com.mirator.virat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    ArrayList<Notification> dataArray = new ArrayList<>();
    Context context = null;
    /**
     * The list is assigned, not copied, so changes the caller makes to it show up after the caller
     * notifies the adapter.
     */
    public NotificationAdapter(ArrayList<Notification> dataArray, Context context) {
        this.dataArray = dataArray;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        String time = dataArray.get(position).getTime();
        // The output pattern uses a 12-hour clock with an AM/PM marker, so a parsed "22:05:00" is
        // shown as "10:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        // The server sends a date and time such as "2026-12-18 10:15:00", shown as "10:15 AM". If
        // parsing throws, the exception is swallowed and the raw time string from the model is
        // shown unchanged.
        try {
            time = format.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        }catch (Exception e){

        }
        holder.time.setText(time);



        // The flag-taking fromHtml overload exists only from API 24, so older devices use the
        // single-argument form and get its default HTML handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.text.setText(Html.fromHtml(dataArray.get(position).getText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.text.setText(Html.fromHtml(dataArray.get(position).getText()));
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView text = null;
        public TextView time = null;


        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.notif);
            time = view.findViewById(R.id.time);

        }
    }
}
