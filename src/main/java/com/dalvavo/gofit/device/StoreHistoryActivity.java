/*
 * Shows two point history lists filled with hard-coded PointHome entries, each made from a number,
 * a drawable resource and a text. The "get" list is backed by memberList and the "use" list by
 * storeList, and each sits in its own RecyclerView inside a container layout. Tapping a header
 * clears and refills that header's list, makes its container visible and hides the other. It also
 * installs a new LinearLayoutManager and a new PointHomeListAdapter over the refilled list. On
 * start, only the get list is filled and bound.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import java.util.ArrayList;
import java.util.List;

public class StoreHistoryActivity extends Activity{

    RecyclerView ryv_pointlist_getlist;
    RecyclerView ryv_pointlist_uselist;
    List<PointHome> memberList;
    List<PointHome> storeList;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView tv_pointhome_storepoint_title;
    TextView tv_pointhome_storepoint;
    RelativeLayout layout_pointlist_get_click;
    RelativeLayout layout_pointlist_use_click;
    LinearLayout layout_pointlist_uselist;
    LinearLayout layout_pointlist_getlist;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pointhistory);
        // MODE_PRIVATE keeps the "shar_gofit" preferences file private to this app.
        mSharedPreferences = getSharedPreferences("shar_gofit", Activity.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        ryv_pointlist_getlist = (RecyclerView)findViewById(R.id.ryv_pointlist_getlist);
        ryv_pointlist_uselist = (RecyclerView)findViewById(R.id.ryv_pointlist_uselist);
        tv_pointhome_storepoint_title = (TextView)findViewById(R.id.tv_pointhome_storepoint_title) ;
        tv_pointhome_storepoint = (TextView)findViewById(R.id.tv_pointhome_storepoint);
        layout_pointlist_get_click = (RelativeLayout)findViewById(R.id.layout_pointlist_get_click);
        layout_pointlist_use_click = (RelativeLayout)findViewById(R.id.layout_pointlist_use_click);
        layout_pointlist_uselist = (LinearLayout)findViewById(R.id.layout_pointlist_uselist);
        layout_pointlist_getlist = (LinearLayout)findViewById(R.id.layout_pointlist_getlist);

        // storeList stays empty until the use header is tapped, because only memberList is filled
        // here.
        memberList = new ArrayList<>();
        storeList = new ArrayList<>();
        memberList.add(new PointHome(1, R.drawable.account_binding, "白沙屯海報1"));
        memberList.add(new PointHome(2, R.drawable.announce_comapny, "白沙屯海報2"));
        memberList.add(new PointHome(3, R.drawable.alarm_clock_btn, "白沙屯海報3"));
        memberList.add(new PointHome(4, R.drawable.average_bpm, "白沙屯海報4"));
        memberList.add(new PointHome(5, R.drawable.announce_comapny, "白沙屯海報5"));
        memberList.add(new PointHome(6, R.drawable.account_binding, "白沙屯3"));
        memberList.add(new PointHome(7, R.drawable.blood_oxygen, "後龍1"));

        //assign layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryv_pointlist_getlist.setLayoutManager(layoutManager);
        // This first adapter is built over the seven entries added just above.
        ryv_pointlist_getlist.setAdapter(new PointHomeListAdapter(this,memberList));

        layout_pointlist_get_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first stops repeated taps from appending another copy of the seven
                // entries, so the list always holds exactly seven after a tap.
                memberList.clear();
                // Only one container is visible at a time: each header shows its own and sets the
                // other to GONE, which also gives up that container's space in the layout.
                layout_pointlist_getlist.setVisibility(View.VISIBLE);
                layout_pointlist_uselist.setVisibility(View.GONE);

                memberList.add(new PointHome(1, R.drawable.account_binding, "白沙屯海報1"));
                memberList.add(new PointHome(2, R.drawable.announce_comapny, "白沙屯海報2"));
                memberList.add(new PointHome(3, R.drawable.alarm_clock_btn, "白沙屯海報3"));
                memberList.add(new PointHome(4, R.drawable.average_bpm, "白沙屯海報4"));
                memberList.add(new PointHome(5, R.drawable.announce_comapny, "白沙屯海報5"));
                memberList.add(new PointHome(6, R.drawable.account_binding, "白沙屯3"));
                memberList.add(new PointHome(7, R.drawable.blood_oxygen, "後龍1"));

                //assign layoutmanager
                LinearLayoutManager layoutManager = new LinearLayoutManager(StoreHistoryActivity.this);
                ryv_pointlist_getlist.setLayoutManager(layoutManager);
                // Every tap replaces the layout manager and adapter set in onCreate with new ones
                // bound to the refilled list.
                ryv_pointlist_getlist.setAdapter(new PointHomeListAdapter(StoreHistoryActivity.this,memberList));
            }

        });

        layout_pointlist_use_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared for the same reason, so after any number of taps the use list holds
                // exactly two entries, 1111 and 12222.
                storeList.clear();
                layout_pointlist_getlist.setVisibility(View.GONE);
                layout_pointlist_uselist.setVisibility(View.VISIBLE);

                storeList.add(new PointHome(1111, R.drawable.alarm_clock_btn, "123"));
                storeList.add(new PointHome(12222, R.drawable.alarm_clock_btn, "456"));

                StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                LinearLayoutManager layoutManager = new LinearLayoutManager(StoreHistoryActivity.this);
                // The linear manager lays the use list out as a single vertical column.
                ryv_pointlist_uselist.setLayoutManager(layoutManager);
                ryv_pointlist_uselist.setAdapter(new PointHomeListAdapter(StoreHistoryActivity.this,storeList));
            }

        });
    }
}
