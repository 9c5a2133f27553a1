/*
 * Shows a sleep ranking in a RecyclerView. Position 0 uses a first-place layout and every later
 * row uses a numbered layout. Each row shows the user's name, sleep score and total sleep time.
 * getItemViewType and onBindViewHolder both test for position 0, so the holder built for a
 * position always has the binding that bind code reads. Total sleep arrives in minutes and is
 * turned into an hours-and-minutes label by formatTime.
 */
package com.dalvavo.gofit.device.group.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvavo.gofit.databinding.RecyclerViewSleepRankingFirstItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewSleepRankingOtherItemBinding;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfSleepsRankBean;

import java.util.List;

public class SleepRankingRecyclerViewAdapter extends RecyclerView.Adapter<SleepRankingRecyclerViewAdapter.ContentViewHolder> {
    private LayoutInflater layoutInflater;
    private List<GetNnumberOfSleepsRankBean.DataBean> beanList;
    /**
     * Both fields are reassigned on every onCreateViewHolder call; binding reads the holder's
     * fields instead.
     */
    private RecyclerViewSleepRankingFirstItemBinding firstItemBinding;
    private RecyclerViewSleepRankingOtherItemBinding otherItemBinding;
    private OnItemClickListener onItemClickListener;
    private boolean isSelectEdit;

    public enum ITEM_TYPE {
        ITEM_TYPE_FIRST, ITEM_TYPE_OTHER
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 0 gets ITEM_TYPE_FIRST; every other index gets ITEM_TYPE_OTHER.
        return (position == 0 ? ITEM_TYPE.ITEM_TYPE_FIRST: ITEM_TYPE.ITEM_TYPE_OTHER).ordinal();
    }

    public SleepRankingRecyclerViewAdapter(Context context, List<GetNnumberOfSleepsRankBean.DataBean> beanList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @Override
    public SleepRankingRecyclerViewAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        firstItemBinding = RecyclerViewSleepRankingFirstItemBinding.inflate(layoutInflater, parent, false);
        otherItemBinding = RecyclerViewSleepRankingOtherItemBinding.inflate(layoutInflater, parent, false);
        if (viewType == ITEM_TYPE.ITEM_TYPE_FIRST.ordinal()){
            return new SleepRankingRecyclerViewAdapter.ContentViewHolder(firstItemBinding);
        } else {
            return new SleepRankingRecyclerViewAdapter.ContentViewHolder(otherItemBinding);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull SleepRankingRecyclerViewAdapter.ContentViewHolder holder, final int position) {
        // Must match getItemViewType, because the holder for position 0 has only firstItemBinding
        // set and any other holder has only otherItemBinding set.
        if (position == 0){
            holder.firstItemBinding.nameTextView.setText(beanList.get(position).getUserName());
            // The sleep score is written into the view named stepCountTextView.
            holder.firstItemBinding.stepCountTextView.setText(beanList.get(position).getSleepScore() + "");
            holder.firstItemBinding.totalSleepTextView.setText(formatTime(beanList.get(position).getSleepTime()) + "");
        } else {
            // The displayed rank is the index plus one, so position 4 shows "5.".
            holder.otherItemBinding.numberTextView.setText( (position+1) + ".");
            holder.otherItemBinding.nameTextView.setText(beanList.get(position).getUserName());
            holder.otherItemBinding.stepCountTextView.setText(beanList.get(position).getSleepScore() + "");
            holder.otherItemBinding.totalSleepTextView.setText(formatTime(beanList.get(position).getSleepTime()) + "");
        }
    }

    /**
     * Splits a minute count into whole hours and remaining minutes using integer division. For
     * example, 135 gives 2 hours and 135 − 120 = 15, so the result is "總睡眠 2H 15M". A value under
     * 60 gives 0H, and a negative value truncates toward zero, so −75 gives "-1H -15M".
     */
    public static String formatTime(int minutes){
        long hours = minutes / 60;
        return "總睡眠 " + hours + "H " + (minutes - (hours * 60)) + "M";
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Holds exactly one of the two bindings, set by whichever constructor ran.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{
        private RecyclerViewSleepRankingFirstItemBinding firstItemBinding;
        private RecyclerViewSleepRankingOtherItemBinding otherItemBinding;

        public ContentViewHolder(RecyclerViewSleepRankingFirstItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.firstItemBinding = itemBinding;
        }

        public ContentViewHolder(RecyclerViewSleepRankingOtherItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.otherItemBinding = itemBinding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
