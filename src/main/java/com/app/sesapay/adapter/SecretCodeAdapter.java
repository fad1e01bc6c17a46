/*
 * Lists secret codes in a RecyclerView, each one masked until the row's card image is tapped. Row
 * i draws from index i of three parallel lists: the masked text, the real code and the date.
 * Binding always starts a row masked, so a revealed row that scrolls away and back shows the mask
 * again.
 */
package com.app.sesapay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;

import java.util.ArrayList;

public class SecretCodeAdapter extends RecyclerView.Adapter<SecretCodeAdapter.MyViewHolder> {


    Context context;
    /**
     * The row count comes from arrStars, so arrCode and arrDates must be at least as long and kept
     * in the same order.
     */
    private ArrayList<String> arrCode,arrStars,arrDates;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_Secret_Date,txt_code;

        ImageView iv_Card;

        public MyViewHolder(View view) {
            super(view);
            txt_Secret_Date =  view.findViewById(R.id.txt_Secret_Date);
            txt_code =  view.findViewById(R.id.txt_code);
            iv_Card =  view.findViewById(R.id.iv_Card);

        }
    }

    public SecretCodeAdapter(RecyclerView recyclerView, Context context, ArrayList<String > arrCode,ArrayList<String > arrStars,
                             ArrayList<String > arrDates) {
        this.context = context;
        this.arrCode = arrCode;
        this.arrStars = arrStars;
        this.arrDates = arrDates;


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_secret_code, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_code.setText(arrStars.get(position));
        holder.txt_Secret_Date.setText(arrDates.get(position));

        holder.iv_Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles by comparing the shown text with the masked value: a match swaps
                // in the real code, and any other text restores the mask.
                if (holder.txt_code.getText().toString().equals(arrStars.get(position))) {
                    holder.txt_code.setText(arrCode.get(position));
                } else {
                    holder.txt_code.setText(arrStars.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrStars.size();
    }


}
