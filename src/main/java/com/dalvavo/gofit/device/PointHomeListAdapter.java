/*
 * Binds PointHome items to rows of item_pointhome_list in a RecyclerView. Each row shows the
 * item's image, its numeric id as text and its name. Tapping a row shows a short toast containing
 * only that item's image. The adapter reads straight from the list it was given, so its size and
 * rows follow that list.
 */
package com.dalvavo.gofit.device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavo.gofit.R;

import java.util.List;

public class PointHomeListAdapter extends RecyclerView.Adapter<PointHomeListAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as the caller's reference, not copied.
     */
    private List<PointHome> memberList;

    PointHomeListAdapter(Context context, List<PointHome> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    @Override
    public PointHomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the row's layout params be resolved against it.
        View view = layoutInflater.inflate(R.layout.item_pointhome_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PointHomeListAdapter.ViewHolder holder, int position) {
        // Holders are recycled, so every bind resets all views and listeners. The final local
        // makes the click listener use the item at this position, not one the holder showed
        // earlier.
        final PointHome mPointHome = memberList.get(position);
        holder.imageId.setImageResource(mPointHome.getImage());
        // The int id is converted to text, so 1111 shows as "1111"; passing the int directly would
        // be read as a string resource id.
        holder.textId.setText(String.valueOf(mPointHome.getId()));
        holder.textName.setText(mPointHome.getName());

         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(mPointHome.getImage());

                // A Toast given its own view through setView shows only that ImageView, with no
                // text.
                Toast toast = new Toast(context);
                toast.setView(imageView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

            }
        });

        holder.btn_item_pointhomelist_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return memberList.size();
    }


    /**
     * Finds the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageId;
        TextView textId;
        TextView textName;
        Button btn_item_pointhomelist_love;

        ViewHolder(View itemView) {
            super(itemView);
            imageId = (ImageView) itemView.findViewById(R.id.imageId);
            textId = (TextView) itemView.findViewById(R.id.textId);
            textName = (TextView) itemView.findViewById(R.id.textName);
            btn_item_pointhomelist_love = (Button)itemView.findViewById(R.id.btn_item_pointhomelist_love);
        }
    }

}
