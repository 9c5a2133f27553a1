/*
 * Binds three parallel string lists to ListView rows: each row shows the sort and title at its
 * position. Tapping a row opens QABodyActivity with that position's sort, title and message as
 * extras. The lists must have equal lengths, because getCount uses the sort list alone while
 * getView and the click handler read all three at the same index.
 */
package com.dalvavo.gofit.device;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import java.util.ArrayList;

public class QAListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mlayoutinflater;
    ArrayList<String> sort_arraylist = new ArrayList<String>();
    ArrayList<String> title_arraylist = new ArrayList<String>();
    ArrayList<String> message_arraylist = new ArrayList<String>();

    public QAListAdapter(Context context, ArrayList<String> sortlist, ArrayList<String> titlelist, ArrayList<String> messagelist) {
        this.context = context;
        // The caller's lists are kept by reference, so the adapter and the activity share the same
        // data.
        this.sort_arraylist = sortlist;
        this.title_arraylist = titlelist;
        this.message_arraylist = messagelist;
        mlayoutinflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from the sort list only; a shorter title or message list would throw
        // in getView.
        return sort_arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is just the sort string, not the whole entry.
        return sort_arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        // A fresh row is inflated and its views are cached in a ViewHolder tag. A recycled row
        // takes the holder back from its tag and skips findViewById.
        if (convertView == null) {
            convertView = mlayoutinflater.inflate(R.layout.item_qalist, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_qalist_sort = (TextView) convertView.findViewById(R.id.tv_qalist_sort);
            mViewHolder.tv_qalist_title = (TextView) convertView.findViewById(R.id.tv_qalist_title);
            mViewHolder.layout_qalist_click = (LinearLayout) convertView.findViewById(R.id.layout_qalist_click);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tv_qalist_sort.setText(sort_arraylist.get(position));
        mViewHolder.tv_qalist_title.setText(title_arraylist.get(position));

        // A new listener is set on every bind, so a recycled row opens the entry for its current
        // position rather than the one it was first built for.
        mViewHolder.layout_qalist_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, QABodyActivity.class);

                mIntent.putExtra("str_QAHome_Sort_Key", sort_arraylist.get(position));
                mIntent.putExtra("str_QAHome_Title_Key", title_arraylist.get(position));
                // The message is not shown in the row; it is only passed on to the detail screen
                // here.
                mIntent.putExtra("str_QAHome_Message_Key", message_arraylist.get(position));

                context.startActivity(mIntent);
            }
        });

        return convertView;
    }

    /**
     * Static, so a holder keeps only its three views and no reference to the adapter.
     */
    private static class ViewHolder {
        TextView tv_qalist_sort, tv_qalist_title;
        LinearLayout layout_qalist_click;
    }
}
