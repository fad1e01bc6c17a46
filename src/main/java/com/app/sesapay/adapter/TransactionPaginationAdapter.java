/*
 * Shows a customer's transaction history in a RecyclerView and asks for more rows as the user
 * nears the end. The constructor adds a scroll listener. When the last visible row comes within
 * visibleThreshold of the item count, the listener calls the OnLoadMoreListener and sets
 * isLoading. The owner must call setLoaded after adding the results so that the next request can
 * fire. A null entry in the list stands for a loading row, which gets its own view type and a
 * progress layout. Each data row shows the reason, the assign id, the formatted date and an amount
 * coloured by status.
 */
package com.app.sesapay.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;
import com.app.sesapay.model.TransctionHistoryModel;
import com.app.sesapay.util.OnLoadMoreListener;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

public class TransactionPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    /**
     * The constructor replaces this empty list with the caller's list reference. Rows the caller
     * adds or removes, including the null loading marker, appear only after the caller notifies
     * the adapter.
     */
    ArrayList<TransctionHistoryModel.CustomerTransactionHistory> list = new ArrayList<>();

    //to check if adapter is in loading state or not
    private boolean isLoading;
    // how close to the end of the list more items are requested
    private  int visibleThreshold = 15;
    private int lastVisibleItem, totalItemCount;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    //callback to request more items
    private OnLoadMoreListener onLoadMoreListener;
    public TransactionPaginationAdapter(RecyclerView recyclerView, Activity mContext,
                                        ArrayList<TransctionHistoryModel.CustomerTransactionHistory> list) {
        this.mContext = mContext;
        this.list = list;

        // The RecyclerView must already have a LinearLayoutManager set. The cast throws for any
        // other layout manager, and with none set the listener below would use a null reference.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // For example, with 40 items and row 25 the last visible, 40 <= 25 + 15, so one
                // request goes out. isLoading then blocks repeat requests on later scrolls until
                // setLoaded. isLoading is set even when no listener is attached.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });


    }

    //set the load-more callback
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row, and any non-null model is a normal transaction
        // row.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever yields the two types handled below, so holder is always
        // assigned before it is returned.
        RecyclerView.ViewHolder holder = null;
        Log.e("TAG", "ViewType === " + viewType);

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_transaction_history_new, parent, false);
            holder = new TransactionPaginationAdapter.ViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    /**
     * Call this once a load-more request has finished; until then the scroll listener never
     * requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TransactionPaginationAdapter.ViewHolder) {
            TransctionHistoryModel.CustomerTransactionHistory model = list.get(position);
            TransactionPaginationAdapter.ViewHolder viewHolder = (TransactionPaginationAdapter.ViewHolder) holder;
            viewHolder.txt_Transaction.setText(list.get(position).getReason());
            viewHolder.txt_Transaction_No.setText(" " + list.get(position).getAssignId());
            viewHolder.txt_Transaction_Date.setText(Utils.convertDateTimeAMPM(list.get(position).getCreatedDate()));

            // Status "0" is pending (yellow, amount prefixed "+ CFA "), "1" is approved (green, "-
            // CFA ") and "2" is cancelled (red, "+ CFA "). Any other code sets neither text nor
            // colour, so these views keep whatever an earlier binding of this recycled holder
            // left.
            if (list.get(position).getCurrentStatus().equals("0")) {
                viewHolder.txt_Status.setText(mContext.getResources().getString(R.string.pending));
                viewHolder.txt_Transaction_Amount.setText("+ CFA " + list.get(position).getAmount());
                viewHolder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.dark_yellow));
                viewHolder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.dark_yellow));
            } else if (list.get(position).getCurrentStatus().equals("1")) {
                viewHolder.txt_Status.setText(mContext.getString(R.string.approved));
                viewHolder.txt_Transaction_Amount.setText("- CFA " + list.get(position).getAmount());
                viewHolder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.green));
                viewHolder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if (list.get(position).getCurrentStatus().equals("2")) {
                viewHolder.txt_Transaction_Amount.setText("+ CFA " + list.get(position).getAmount());
                viewHolder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.red));
                viewHolder.txt_Status.setText(mContext.getResources().getString(R.string.cancelled));
                viewHolder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.red));
            }

        } else if (holder instanceof LoadingViewHolder) {
            TransactionPaginationAdapter.LoadingViewHolder loadingViewHolder = (TransactionPaginationAdapter.LoadingViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Transaction_No, txt_Transaction, txt_Transaction_Date, txt_Transaction_Amount, txt_Status;

        public ViewHolder(final View view) {
            super(view);
            txt_Transaction_No = view.findViewById(R.id.txt_Transaction_No);
            txt_Transaction = view.findViewById(R.id.txt_Transaction);
            txt_Transaction_Date = view.findViewById(R.id.txt_Transaction_Date);
            txt_Transaction_Amount = view.findViewById(R.id.txt_Transaction_Amount);
            txt_Status = view.findViewById(R.id.txt_Status);


        }
    }
}
