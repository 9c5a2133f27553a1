/*
 * Shows a step-count ranking in a RecyclerView. The row at position 0 uses a first-place layout
 * and every later row uses a numbered layout. getItemViewType marks position 0 as the first type,
 * onCreateViewHolder wraps the matching binding, and onBindViewHolder checks for position 0 again
 * to pick which holder binding to fill, so the two checks must stay in step. Rank numbers come
 * from list order, not from any field of the data.
 */
package com.dalvavo.gofit.device.group.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvavo.gofit.databinding.RecyclerViewNumberOfStepsRankFirstItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewNumberOfStepsRankOtherItemBinding;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfStepsRankBean;

import java.util.List;

public class NumberOfStepsRankRecyclerViewAdapter extends RecyclerView.Adapter<NumberOfStepsRankRecyclerViewAdapter.ContentViewHolder> {
    private LayoutInflater layoutInflater;
    private List<GetNnumberOfStepsRankBean.DataBean> beanList;
    /**
     * Both fields are reassigned on every onCreateViewHolder call; binding uses the holder's
     * fields instead.
     */
    private RecyclerViewNumberOfStepsRankFirstItemBinding firstItemBinding;
    private RecyclerViewNumberOfStepsRankOtherItemBinding otherItemBinding;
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

    public NumberOfStepsRankRecyclerViewAdapter(Context context, List<GetNnumberOfStepsRankBean.DataBean> beanList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        firstItemBinding = RecyclerViewNumberOfStepsRankFirstItemBinding.inflate(layoutInflater, parent, false);
        otherItemBinding = RecyclerViewNumberOfStepsRankOtherItemBinding.inflate(layoutInflater, parent, false);
        if (viewType == ITEM_TYPE.ITEM_TYPE_FIRST.ordinal()){
            return new NumberOfStepsRankRecyclerViewAdapter.ContentViewHolder(firstItemBinding);
        } else {
            return new NumberOfStepsRankRecyclerViewAdapter.ContentViewHolder(otherItemBinding);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull NumberOfStepsRankRecyclerViewAdapter.ContentViewHolder holder, final int position) {
        // Must match getItemViewType: the holder for position 0 has only firstItemBinding set, and
        // any other holder has only otherItemBinding set.
        if (position == 0){
            holder.firstItemBinding.nameTextView.setText(beanList.get(position).getUserName());
            holder.firstItemBinding.stepCountTextView.setText(beanList.get(position).getStepCount() + "");
        } else {
            // The displayed rank is the index plus one, so position 2 shows "3."; the first row
            // shows no number.
            holder.otherItemBinding.numberTextView.setText( (position+1) + ".");
            holder.otherItemBinding.nameTextView.setText(beanList.get(position).getUserName());
            // Concatenating with "" gives setText text rather than a number.
            holder.otherItemBinding.stepCountTextView.setText(beanList.get(position).getStepCount() + "");
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Holds exactly one of the two bindings, set by whichever constructor ran; the other stays
     * null.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{
        private RecyclerViewNumberOfStepsRankFirstItemBinding firstItemBinding;
        private RecyclerViewNumberOfStepsRankOtherItemBinding otherItemBinding;

        public ContentViewHolder(RecyclerViewNumberOfStepsRankFirstItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.firstItemBinding = itemBinding;
        }

        public ContentViewHolder(RecyclerViewNumberOfStepsRankOtherItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.otherItemBinding = itemBinding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
