/*
 * Displays customer transaction history rows from a list the caller owns. getMovies hands back
 * that same list, so the caller can append a page and notify the adapter. Each row shows the
 * reason, assign id and formatted created date, plus a signed CFA amount and a status label whose
 * text and colour depend on current_status.
 */
package com.app.sesapay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;
import com.app.sesapay.model.TransctionHistoryModel;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

/**
 * Transaction rows for TestPaginationAdapterActivity, bound as TransactionPaginationAdapter binds
 * them; the activity refills the list it passed in.
 */
public class PaginationAdapter extends RecyclerView.Adapter<PaginationAdapter.ViewHolder> {

    Context mContext;
    ArrayList<TransctionHistoryModel.CustomerTransactionHistory> list;

    public PaginationAdapter(Context mContext, ArrayList<TransctionHistoryModel.CustomerTransactionHistory> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Returns the adapter's live list, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public ArrayList<TransctionHistoryModel.CustomerTransactionHistory> getMovies() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.row_transaction_history_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TransctionHistoryModel.CustomerTransactionHistory model = list.get(position);
        holder.txt_Transaction.setText(model.getReason());
        // The leading space separates the id from whatever precedes it in the row layout.
        holder.txt_Transaation_No.setText(" " + model.getAssignId());
        holder.txt_Transaction_Date.setText(Utils.convertDateTimeAMPM(model.getCreatedDate()));

        // Status "0" is pending, "1" approved, "2" cancelled.
        if (model.getCurrentStatus().equals("0")) {
            // getCurrentStatus must be non-null, because equals is called on it. Pending and
            // cancelled amounts are prefixed "+", approved ones "-".
            holder.txt_Status.setText(mContext.getResources().getString(R.string.pending));
            holder.txt_Transaction_Amount.setText("+ CFA " + model.getAmount());
            holder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.dark_yellow));
            holder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.dark_yellow));
        } else if (model.getCurrentStatus().equals("1")) {
            holder.txt_Status.setText(mContext.getString(R.string.approved));
            // For example, amount "500" with status "1" shows "- CFA 500" and the approved label,
            // both in green.
            holder.txt_Transaction_Amount.setText("- CFA " + model.getAmount());
            holder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (model.getCurrentStatus().equals("2")) {
            holder.txt_Transaction_Amount.setText("+ CFA " + model.getAmount());
            holder.txt_Transaction_Amount.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.txt_Status.setText(mContext.getResources().getString(R.string.cancelled));
            holder.txt_Status.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Transaation_No, txt_Transaction, txt_Transaction_Date, txt_Transaction_Amount, txt_Status;

        public ViewHolder(final View view) {
            super(view);
            txt_Transaation_No = view.findViewById(R.id.txt_Transaction_No);
            txt_Transaction = view.findViewById(R.id.txt_Transaction);
            txt_Transaction_Date = view.findViewById(R.id.txt_Transaction_Date);
            txt_Transaction_Amount = view.findViewById(R.id.txt_Transaction_Amount);
            txt_Status = view.findViewById(R.id.txt_Status);
        }
    }
}
