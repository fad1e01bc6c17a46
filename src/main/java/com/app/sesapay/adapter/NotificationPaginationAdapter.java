/*
 * Displays paged notification history, where each null entry in the list becomes an item_loading
 * footer row. The constructor hooks a scroll listener onto the RecyclerView; when the last visible
 * row comes within visibleThreshold rows of the end, it calls the OnLoadMoreListener once and sets
 * isLoading. Further scrolls then do nothing until the caller appends the next page and calls
 * setLoaded, so setLoaded must follow every load or paging stops.
 */
package com.app.sesapay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;
import com.app.sesapay.model.NotificationModel;
import com.app.sesapay.util.OnLoadMoreListener;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

/**
 * Paged notification list where a null entry marks the loading footer, as in
 * TransactionPaginationAdapter.
 */
public class NotificationPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * The caller's list, held by reference, so the caller adds or removes entries, including the
     * null footer, and then notifies the adapter.
     */
    ArrayList<NotificationModel.NotificationHistory> list;

    //to check if adapter is in loading state or not
    private boolean isLoading;
    // how close to the end of the list more items are requested
    private int visibleThreshold = 15;
    /**
     * Only written and read inside the scroll callback, and refreshed on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    //callback to request more items
    private OnLoadMoreListener onLoadMoreListener;

    public NotificationPaginationAdapter(RecyclerView recyclerView, Context mContext,
                                         ArrayList<NotificationModel.NotificationHistory> list) {
        this.mContext = mContext;
        this.list = list;

        // The RecyclerView must already have its LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The listener is added alongside any listeners already on the view; it does not replace
        // them.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This count includes a null footer entry if one is in the list.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // For example, with 20 items and row 5 as the last visible, 20 <= 5 + 15 holds, so
                // loading starts. With 40 items it waits until row 25 is visible.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so the trigger stays locked
                    // until setLoaded whether or not a page was requested.
                    isLoading = true;
                }
            }
        });
    }

    //set the load-more callback
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry picks the footer layout, so only non-null entries reach the item binding.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders have nothing to bind, and this check also keeps the null model of a
        // footer position from being read.
        if (holder instanceof NotificationPaginationAdapter.ViewHolder) {
            NotificationModel.NotificationHistory model = list.get(position);
            NotificationPaginationAdapter.ViewHolder viewHolder = (NotificationPaginationAdapter.ViewHolder) holder;
            viewHolder.txt_Notification_Title.setText(model.getMessageTitle());
            viewHolder.txt_Notification_Body.setText(model.getMessageBody());
            // The raw date string is reformatted by Utils.convertDateTimeAMPM only at display
            // time.
            viewHolder.txt_Notification_Date.setText(Utils.convertDateTimeAMPM(model.getDate()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Notification_Title, txt_Notification_Body, txt_Notification_Date;

        public ViewHolder(final View view) {
            super(view);
            txt_Notification_Title = view.findViewById(R.id.txt_Notification_Title);
            txt_Notification_Body = view.findViewById(R.id.txt_Notification_Body);
            txt_Notification_Date = view.findViewById(R.id.txt_Notification_Date);
        }
    }
}
