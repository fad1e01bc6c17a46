/*
 * Displays notifications in a RecyclerView from three parallel string lists supplied by the
 * caller. Each row inflates row_notification, and its holder caches the three TextViews once so
 * that binding only sets text. The adapter keeps references to the caller's lists, not copies, so
 * edits to them show after the caller notifies the adapter.
 */
package com.app.sesapay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;

import java.util.ArrayList;

/**
 * Parallel-list adapter: row i shows the body, title and date at index i of the three lists.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {


    Context context;
    /**
     * The row count comes from arrNotification alone, so arrNotification_No and
     * arrNotification_Date need at least as many entries, or binding a row throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> arrNotification, arrNotification_No, arrNotification_Date;


    /**
     * The findViewById lookups run once per inflated row view, not on every bind, because
     * RecyclerView reuses holders.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Notification_Title, txt_Notification_Body, txt_Notification_Date;

        public MyViewHolder(View view) {
            super(view);
            txt_Notification_Title = view.findViewById(R.id.txt_Notification_Title);
            txt_Notification_Body = view.findViewById(R.id.txt_Notification_Body);
            txt_Notification_Date = view.findViewById(R.id.txt_Notification_Date);
        }
    }

    public NotificationAdapter(RecyclerView recyclerView, Context context, ArrayList<String> arrNotification,
                               ArrayList<String> arrNotification_No, ArrayList<String> arrNotification_Date) {
        this.context = context;
        this.arrNotification = arrNotification;
        this.arrNotification_No = arrNotification_No;
        this.arrNotification_Date = arrNotification_Date;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // arrNotification holds the message bodies and arrNotification_No the titles.
        holder.txt_Notification_Title.setText(arrNotification_No.get(position));
        holder.txt_Notification_Body.setText(arrNotification.get(position));
        holder.txt_Notification_Date.setText(arrNotification_Date.get(position));
    }

    @Override
    public int getItemCount() {
        // For example, with 5 bodies, 5 titles and 5 dates, there are 5 rows, and row 2 shows
        // index 2 of each list.
        return arrNotification.size();
    }


}
