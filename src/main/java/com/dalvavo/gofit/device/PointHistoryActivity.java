/*
 * Shows a points history as two RecyclerView lists, a "get" list and a "use" list, and switches
 * between them when their header layouts are tapped. Each tap hides the other container, clears
 * its own backing list and refills it with fixed PointHome entries. It then attaches a new
 * LinearLayoutManager and PointHomeListAdapter. The get list is also filled once in onCreate, so
 * it already has content before any tap.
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

public class PointHistoryActivity extends Activity {
    TextView tv_pointhome_storepoint_title;
    TextView tv_pointhome_storepoint;

    RecyclerView ryv_pointlist_getlist;
    RecyclerView ryv_pointlist_uselist;//list使用

    RelativeLayout layout_pointlist_get_click;//点击获取按钮
    RelativeLayout layout_pointlist_use_click;//点击使用按钮

    LinearLayout layout_pointlist_uselist;//使用layout
    LinearLayout layout_pointlist_getlist;//获取layout

    /**
     * memberList backs the get list and storeList backs the use list, despite what their names
     * suggest.
     */
    List<PointHome> storeList;
    List<PointHome> memberList;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointhistory);

        mSharedPreferences = getSharedPreferences("shar_gofit", Activity.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        ryv_pointlist_getlist = (RecyclerView) findViewById(R.id.ryv_pointlist_getlist);
        ryv_pointlist_uselist = (RecyclerView) findViewById(R.id.ryv_pointlist_uselist);
        tv_pointhome_storepoint_title = (TextView) findViewById(R.id.tv_pointhome_storepoint_title);
        tv_pointhome_storepoint = (TextView) findViewById(R.id.tv_pointhome_storepoint);
        layout_pointlist_get_click = (RelativeLayout) findViewById(R.id.layout_pointlist_get_click);
        layout_pointlist_use_click = (RelativeLayout) findViewById(R.id.layout_pointlist_use_click);
        layout_pointlist_uselist = (LinearLayout) findViewById(R.id.layout_pointlist_uselist);
        layout_pointlist_getlist = (LinearLayout) findViewById(R.id.layout_pointlist_getlist);
        // Both lists are created before the listeners are set, so clear() in a handler always has
        // a list to act on.
        memberList = new ArrayList<>();
        storeList = new ArrayList<>();
        // Each entry takes an int first, then a drawable resource and a label; these seven are
        // repeated exactly in the get handler.
        memberList.add(new PointHome(1, R.drawable.account_binding, "白沙屯海灘1"));
        memberList.add(new PointHome(2, R.drawable.announce_comapny, "白沙屯海灘2"));
        memberList.add(new PointHome(3, R.drawable.alarm_clock_btn, "白沙屯海灘3"));
        memberList.add(new PointHome(4, R.drawable.average_bpm, "白沙屯海灘4"));
        memberList.add(new PointHome(5, R.drawable.announce_comapny, "白沙屯海灘5"));
        memberList.add(new PointHome(6, R.drawable.account_binding, "白沙屯3"));
        memberList.add(new PointHome(7, R.drawable.blood_oxygen, "後龍1"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ryv_pointlist_getlist.setLayoutManager(linearLayoutManager);
        // The adapter is given the list object itself, and later taps clear and refill that same
        // object before attaching a new adapter.
        ryv_pointlist_getlist.setAdapter(new PointHomeListAdapter(this, memberList));

        layout_pointlist_get_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the get list at seven entries however often it is tapped,
                // rather than growing to 14, 21 and so on.
                memberList.clear();
                // The get and use containers are always shown one at a time: each handler makes
                // its own container visible and hides the other.
                layout_pointlist_getlist.setVisibility(View.VISIBLE);
                layout_pointlist_uselist.setVisibility(View.GONE);
                memberList.add(new PointHome(1, R.drawable.account_binding, "白沙屯海灘1"));
                memberList.add(new PointHome(2, R.drawable.announce_comapny, "白沙屯海灘2"));
                memberList.add(new PointHome(3, R.drawable.alarm_clock_btn, "白沙屯海灘3"));
                memberList.add(new PointHome(4, R.drawable.average_bpm, "白沙屯海灘4"));
                memberList.add(new PointHome(5, R.drawable.announce_comapny, "白沙屯海灘5"));
                memberList.add(new PointHome(6, R.drawable.account_binding, "白沙屯3"));
                memberList.add(new PointHome(7, R.drawable.blood_oxygen, "後龍1"));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PointHistoryActivity.this);
                ryv_pointlist_getlist.setLayoutManager(linearLayoutManager);
                ryv_pointlist_getlist.setAdapter(new PointHomeListAdapter(PointHistoryActivity.this, memberList));
            }
        });
        layout_pointlist_use_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared for the same reason, so repeated taps keep exactly two entries in the
                // use list.
                storeList.clear();
                layout_pointlist_getlist.setVisibility(View.GONE);
                layout_pointlist_uselist.setVisibility(View.VISIBLE);
                storeList.add(new PointHome(1111, R.drawable.alarm_clock_btn, "123"));
                storeList.add(new PointHome(12222, R.drawable.alarm_clock_btn, "456"));
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PointHistoryActivity.this);
                // A new linear manager is attached on every tap, so the use list always lays out
                // as a single vertical column.
                ryv_pointlist_uselist.setLayoutManager(linearLayoutManager);
                ryv_pointlist_uselist.setAdapter(new PointHomeListAdapter(PointHistoryActivity.this, storeList));
            }
        });


    }
}
