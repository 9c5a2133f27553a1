/*
 * Binds a group's member list to a RecyclerView in one of two layouts, chosen for the whole list
 * by the isSelectEdit flag given to the constructor. In normal mode each row shows the member's
 * identity icon, name and step count, and tapping the row reports the member to the listener. In
 * edit mode each row also has a button to change the member's identity and a button to remove the
 * member. getItemViewType tells onCreateViewHolder which layout to wrap, and
 * initializeNormalAndEdit then reads only the binding that layout filled in. Every click goes to
 * the OnItemClickListener, which must be set through setOnItemClickListener before the user taps
 * anything.
 */
package com.dalvavo.gofit.device.group.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.RecyclerViewGroupListDetailEditItemBinding;
import com.dalvavo.gofit.databinding.RecyclerViewGroupListDetailNormalItemBinding;
import com.dalvavo.gofit.device.group.model.beans.QueryGroupMembersBean;

import java.util.List;

public class GroupListDetailRecyclerViewAdapter extends RecyclerView.Adapter<GroupListDetailRecyclerViewAdapter.ContentViewHolder> {
    private LayoutInflater layoutInflater;
    private List<QueryGroupMembersBean.DataBean> beanList;
    private RecyclerViewGroupListDetailNormalItemBinding normalItemBinding;
    private RecyclerViewGroupListDetailEditItemBinding editItemBinding;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only in the constructor, so every row of one adapter instance uses the same mode.
     */
    private boolean isSelectEdit;

    /**
     * The ordinals of these constants are the view-type ints passed from getItemViewType to
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_NORMAL, ITEM_TYPE_EDIT
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode flag and not on position, so all rows share one
        // layout.
        if (isSelectEdit){
            return ITEM_TYPE.ITEM_TYPE_EDIT.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_NORMAL.ordinal();
        }
    }

    /**
     * The first method is called by normal-mode rows; the other two are called by the two buttons
     * on edit-mode rows.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, String identity, String account, String groupId);
        void onChangePermissionClick(String groupId, String userIdentity);
        void onRemoveMemberClick(String groupId, String userIdentity);
    }

    public GroupListDetailRecyclerViewAdapter(Context context, List<QueryGroupMembersBean.DataBean> beanList, boolean isSelectEdit) {
        this.layoutInflater = LayoutInflater.from(context);
        this.beanList = beanList;
        this.isSelectEdit = isSelectEdit;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on each call, but only the one matching viewType is wrapped,
        // so the holder's other binding field stays null.
        normalItemBinding = RecyclerViewGroupListDetailNormalItemBinding.inflate(layoutInflater, parent, false);
        editItemBinding = RecyclerViewGroupListDetailEditItemBinding.inflate(layoutInflater, parent, false);
        if (viewType == ITEM_TYPE.ITEM_TYPE_NORMAL.ordinal()){
            return new ContentViewHolder(normalItemBinding);
        } else {
            return new ContentViewHolder(editItemBinding);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, final int position) {
        // Binding is delegated; position is declared final so the click listeners created there
        // can capture it.
        initializeNormalAndEdit(holder, position);
    }

    private void initializeNormalAndEdit(@NonNull ContentViewHolder holder, final int position){
        // Assigned exactly once on each path of the switch below, including default, so it is
        // effectively final and the anonymous click listener can capture it.
        String finalIdentity;
        if (isSelectEdit){
            // Identities "0", "1" and "2" choose the not-passed, member and administrator icons;
            // any other value sets no icon in edit mode.
            switch (beanList.get(position).getIdentity()){
                case "0":
                    holder.editItemBinding.administratorImageView.setImageResource(R.drawable.icon_group_not_pass);
                    break;
                case "1":
                    holder.editItemBinding.administratorImageView.setImageResource(R.drawable.icon_group_member);
                    break;
                case "2":
                    holder.editItemBinding.administratorImageView.setImageResource(R.drawable.icon_administrator);
                    break;
            }
            holder.editItemBinding.memberNameTextView.setText(beanList.get(position).getUserName());
            // Concatenating with "" hands setText text rather than a number, which
            // TextView.setText(int) would read as a string resource id.
            holder.editItemBinding.stepCountTextView.setText(beanList.get(position).getStep()+"");

            // A member with identity "0" gets the pass icon on the edit button; every other
            // identity gets the set-up icon.
            if (beanList.get(position).getIdentity().equals("0")){
                holder.editItemBinding.editAdministratorImageView.setImageResource(R.drawable.icon_group_pass);
            } else {
                holder.editItemBinding.editAdministratorImageView.setImageResource(R.drawable.icon_set_up);
            }
            // 修改 identity
            holder.editItemBinding.editAdministratorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("more", "GroupListDetailRecyclerViewAdapter, editAdministratorImageView, position: " + position);
                    // The identity sent on tap cycles: "0" becomes "1", "1" becomes "2", "2"
                    // becomes "1", and any other value sends "0". For example, a member at "1"
                    // tapped once is sent as "2".
                    String identity = "0";
                    switch (beanList.get(position).getIdentity()){
                        case "0":
                            identity = "1";
                            break;
                        case "1":
                            identity = "2";
                            break;
                        case "2":
                            identity = "1";
                            break;
                    }
                    // Sends the row's group id and the newly computed identity; the listener must
                    // already be set or this call throws NullPointerException.
                    onItemClickListener.onChangePermissionClick(beanList.get(position).getFamilyGroupId(), identity);
                }
            });
            // 移出社群
            holder.editItemBinding.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("more", "GroupListDetailRecyclerViewAdapter, deleteImageView, position: " + position);
                    // The remove call sends the row's group id together with the fixed identity
                    // "0".
                    String identity = "0";
                    onItemClickListener.onRemoveMemberClick(beanList.get(position).getFamilyGroupId(), identity);
                }
            });
        } else {
            switch (beanList.get(position).getIdentity()){
                case "0":
                    finalIdentity = "0";
                    holder.normalItemBinding.administratorImageView.setImageResource(R.drawable.icon_group_not_pass);
                    break;
                case "1":
                    finalIdentity = "1";
                    holder.normalItemBinding.administratorImageView.setImageResource(R.drawable.icon_group_member);
                    break;
                case "2":
                    finalIdentity = "2";
                    holder.normalItemBinding.administratorImageView.setImageResource(R.drawable.icon_administrator);
                    break;
                default:
                    // Unknown identities are reported as "0" and leave the normal row's icon as it
                    // was.
                    finalIdentity = "0";
            }
            holder.normalItemBinding.memberNameTextView.setText(beanList.get(position).getUserName());
            // String.valueOf turns the step value into text, like the concatenation in the edit
            // branch.
            holder.normalItemBinding.stepCountTextView.setText(String.valueOf(beanList.get(position).getStep()));

            holder.normalItemBinding.rootLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the bind-time position, the identity resolved above, the member's
                    // user id and the group id.
                    onItemClickListener.onItemClick(position, finalIdentity, beanList.get(position).getUserId(), beanList.get(position).getFamilyGroupId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows beanList directly, so an empty list shows no rows.
        return beanList.size();
    }

    /**
     * Holds exactly one of the two bindings, set by whichever constructor ran; the other field
     * stays null.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{
        private RecyclerViewGroupListDetailNormalItemBinding normalItemBinding;
        private RecyclerViewGroupListDetailEditItemBinding editItemBinding;

        public ContentViewHolder(RecyclerViewGroupListDetailNormalItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.normalItemBinding = itemBinding;
        }

        public ContentViewHolder(RecyclerViewGroupListDetailEditItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.editItemBinding = itemBinding;
        }
    }

    /**
     * Must be called before any row is tapped, because every click handler calls the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
