/*
 * Shows the groups the user has joined as a RecyclerView list, using one row layout throughout.
 * Each row shows the group name with its member count, plus a row of icons whose visibility comes
 * from the group's familyType flag string. Tapping a row sends the group's family id, name,
 * number, group id and familyType to the OnItemClickListener. The listener must be set with
 * setOnItemClickListener before any row is tapped.
 */
package com.dalvavo.gofit.device.group.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.gofit.databinding.RecyclerViewGroupListItemBinding;
import com.dalvavo.gofit.device.group.model.beans.GetGroupThatTheUserHasJoinedBean;

import java.util.List;

public class GroupListRecyclerViewAdapter extends RecyclerView.Adapter<GroupListRecyclerViewAdapter.ContentViewHolder> {
    private LayoutInflater layoutInflater;
    private List<GetGroupThatTheUserHasJoinedBean.DataBean> beanList;
    /**
     * Holds the most recently inflated binding; each holder keeps its own copy, and binding reads
     * only the holder's copy.
     */
    private RecyclerViewGroupListItemBinding binding;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(String familyId, String familyName, String familyNumber, String groupId, String familyType);
    }

    public GroupListRecyclerViewAdapter(Context context, List<GetGroupThatTheUserHasJoinedBean.DataBean> beanList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = RecyclerViewGroupListItemBinding.inflate(layoutInflater, parent, false);
        return new ContentViewHolder(binding);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, final int position) {
        // Shows the name followed by the member count in bracket characters; for example, name
        // "Run" with a count of 5 reads "Run﹙5﹚".
        holder.binding.groupNameTextView.setText(beanList.get(position).getFamilyName() + "﹙" + beanList.get(position).getGroupUserCount() + "﹚");

        // Icons are set on every bind, so a recycled row never keeps another group's icons.
        hideOrShowIcons(holder, beanList.get(position).getFamilyType());

        holder.binding.rootLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from beanList when the row is tapped, at the position captured
                // at bind time.
                onItemClickListener.onItemClick(
                        beanList.get(position).getFamilyId(),
                        beanList.get(position).getFamilyName(),
                        beanList.get(position).getFamilyNumber(),
                        beanList.get(position).getFamilyGroupId(),
                        beanList.get(position).getFamilyType()
                );
            }
        });
    }

    // familyType holds one '0'/'1' flag per icon; '1' shows the icon
    private void hideOrShowIcons(ContentViewHolder holder, String familyType){
        // Flag positions map as 0 sleep, 1 feet, 2 heart, 3 blood pressure, 4 blood oxygen, 5
        // sport award, 6 sleep award. For example, "1010011" shows sleep, heart, sport award and
        // sleep award. familyType needs at least seven characters; a shorter string makes charAt
        // throw StringIndexOutOfBoundsException.
        if (String.valueOf(familyType.charAt(1)).equals("1")){
            holder.binding.feetImageView.setVisibility(View.VISIBLE);
        } else {
            // Each flag sets either VISIBLE or GONE, because a recycled view keeps whatever
            // visibility the previous row left on it.
            holder.binding.feetImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(0)).equals("1")){
            holder.binding.sleepImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.sleepImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(2)).equals("1")){
            holder.binding.heartImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.heartImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(3)).equals("1")){
            holder.binding.bloodPressureImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.bloodPressureImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(4)).equals("1")){
            holder.binding.bloodOxygenImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.bloodOxygenImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(5)).equals("1")){
            holder.binding.sportAwardImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.sportAwardImageView.setVisibility(View.GONE);
        }

        if (String.valueOf(familyType.charAt(6)).equals("1")){
            holder.binding.sleepAwardImageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.sleepAwardImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Wraps one row binding so onBindViewHolder can reach the row's views.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        private RecyclerViewGroupListItemBinding binding;

        public ContentViewHolder(RecyclerViewGroupListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Must be called before any tap, since the row click handler calls the listener without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
