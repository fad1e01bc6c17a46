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
 * Parallel-list adapter: row i takes its values from index i of five lists, so they must stay the
 * same length and order. The status list holds the transaction's current_status code.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.MyViewHolder> {


    Context context;
    private ArrayList<String > arrTransaction, arrTransaction_No, arrTransaction_Date, arrTransaction_Amount, arrTransaction_Status;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Transaction_No,txt_Transaction,txt_Transaction_Date,txt_Transaction_Amount;


        public TextView txt_Status;

        public MyViewHolder(View view) {
            super(view);
            txt_Transaction_No =  view.findViewById(R.id.txt_Transaction_No);
            txt_Transaction =  view.findViewById(R.id.txt_Transaction);
            txt_Transaction_Date =  view.findViewById(R.id.txt_Transaction_Date);
            txt_Transaction_Amount =  view.findViewById(R.id.txt_Transaction_Amount);
            txt_Status=  view.findViewById(R.id.txt_Status);
        }
    }

    public TransactionHistoryAdapter(RecyclerView recyclerView, Context context, ArrayList<String > arrTransaction, ArrayList<String > arrTransaction_No,
                                     ArrayList<String> arrTransaction_Date, ArrayList<String> arrTransaction_Amount,
                                     ArrayList<String> arrTransaction_Status) {
        this.context = context;
        this.arrTransaction = arrTransaction;
        this.arrTransaction_No = arrTransaction_No;
        this.arrTransaction_Date = arrTransaction_Date;
        this.arrTransaction_Amount = arrTransaction_Amount;
        this.arrTransaction_Status = arrTransaction_Status;


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_transaction_history, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_Transaction.setText(arrTransaction.get(position));
        // The row number is the localized R.string.transaction text followed directly by the
        // number, with no separator added here.
        holder.txt_Transaction_No.setText(context.getResources().getString(R.string.transaction) + arrTransaction_No.get(position));
        holder.txt_Transaction_Date.setText(arrTransaction_Date.get(position));
        holder.txt_Transaction_Amount.setText(arrTransaction_Amount.get(position));
        // The status view shows the row's status and the amount takes its colour: "0" pending,
        // "1" approved, any other ("2") cancelled. Every row sets both, so a recycled holder keeps
        // nothing of another row.
        if (arrTransaction_Status.get(position).equals("0")) {
            holder.txt_Status.setText(context.getResources().getString(R.string.pending));
            holder.txt_Transaction_Amount.setTextColor(context.getResources().getColor(R.color.dark_yellow));
        }
        else if (arrTransaction_Status.get(position).equals("1")) {
            holder.txt_Status.setText(context.getResources().getString(R.string.approved));
            holder.txt_Transaction_Amount.setTextColor(context.getResources().getColor(R.color.green));
        }
        else {
            holder.txt_Status.setText(context.getResources().getString(R.string.cancelled));
            holder.txt_Transaction_Amount.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        // Count comes from arrTransaction only; the other four lists must be at least this long.
        return arrTransaction.size();
    }


}
