/*
 * Shows a points home screen with two sections: a two-column grid of fixed sample point entries,
 * and a store section whose content depends on whether a company QR code has been scanned. The
 * company id is kept in the "shar_gofit" preferences under "str_CompanyId_key", where "1" means
 * none yet. onCreate reads it once into str_CompanyId, and the store tab branches on it. Scanning
 * uses the ZXing IntentIntegrator. onActivityResult takes the result, splits it at "-", saves the
 * second part as the company id, shows the store list and opens a dialog that leads to
 * OpenStoreActivity. The history button and the point-value texts all lead to
 * PointHistoryActivity.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

public class PointHomeActivity extends Activity {

    /**
     * Grid that shows memberList; ryv_pointhome_storelist below shows storeList.
     */
    RecyclerView recyclerView;
    RecyclerView ryv_pointhome_storelist;
    Button btn_pointhome_scancompany;
    Button btn_pointhome_pointlist;

    TextView tv_pointhome_storepoint_title;
    TextView tv_pointhome_17point;
    TextView tv_pointhome_storepoint;

    /**
     * Tap areas for the two tabs: the point tab refills memberList and the store tab refills
     * storeList.
     */
    RelativeLayout layout_pointhome_17point_click;
    LinearLayout layout_pointhome_storepoint_click;

    /**
     * Both lists are cleared and refilled by the tab handlers and passed by reference to a fresh
     * PointHomeListAdapter each time, so the grid shows whatever the list holds then.
     */
    List<PointHome> memberList;
    List<PointHome> storeList;

    /**
     * Each tab handler and a successful scan set exactly one of these three sections to VISIBLE
     * and the other two to GONE.
     */
    LinearLayout layout_pointhome_pointlist;
    LinearLayout layout_pointhome_storelist;
    RelativeLayout layout_pointhome_storescan;

    private SharedPreferences mSharedPreferences;
    /**
     * Kept for the activity's lifetime; onActivityResult writes the scanned company id through it.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * "1" is the value for no scanned company; the initial header and the store tab both test for
     * it. It is assigned from preferences in onCreate and from a scan in onActivityResult.
     */
    String str_CompanyId = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointhome);

        // The same file name and key must be used anywhere else the company id is read or written,
        // or the two sides will not see each other's value.
        mSharedPreferences = getSharedPreferences("shar_gofit", Activity.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ryv_pointhome_storelist = (RecyclerView) findViewById(R.id.ryv_pointhome_storelist);


        tv_pointhome_storepoint_title = (TextView)findViewById(R.id.tv_pointhome_storepoint_title);
        tv_pointhome_17point = (TextView)findViewById(R.id.tv_pointhome_17point);
        tv_pointhome_storepoint = (TextView)findViewById(R.id.tv_pointhome_storepoint);

        layout_pointhome_17point_click = (RelativeLayout)findViewById(R.id.layout_pointhome_17point_click);
        layout_pointhome_storepoint_click = (LinearLayout)findViewById(R.id.layout_pointhome_storepoint_click);
        layout_pointhome_pointlist = (LinearLayout)findViewById(R.id.layout_pointhome_pointlist);
        layout_pointhome_storelist = (LinearLayout)findViewById(R.id.layout_pointhome_storelist);
        layout_pointhome_storescan = (RelativeLayout)findViewById(R.id.layout_pointhome_storescan);
        btn_pointhome_scancompany = (Button)findViewById(R.id.btn_pointhome_scancompany);
        btn_pointhome_pointlist = (Button)findViewById(R.id.btn_pointhome_pointlist);

        //get company id ("1" = no company scanned yet)
        str_CompanyId = mSharedPreferences.getString("str_CompanyId_key","1");

        // The lists must exist before any click handler runs, because the handlers clear them
        // first.
        memberList = new ArrayList<>();
        storeList = new ArrayList<>();

        //add data
        //point
        memberList.add(new PointHome(1, R.drawable.account_binding,"白沙屯海灘1"));
        memberList.add(new PointHome(2, R.drawable.announce_comapny,"白沙屯海灘2"));
        memberList.add(new PointHome(3, R.drawable.alarm_clock_btn,"白沙屯海灘3"));
        memberList.add(new PointHome(4, R.drawable.average_bpm,"白沙屯海灘4"));
        memberList.add(new PointHome(5, R.drawable.announce_comapny,"白沙屯海灘5"));
        memberList.add(new PointHome(6, R.drawable.account_binding,"白沙屯3"));
        memberList.add(new PointHome(7, R.drawable.blood_oxygen,"後龍1"));
        memberList.add(new PointHome(8, R.drawable.alarm_clock_btn,"後龍2"));
        memberList.add(new PointHome(9, R.drawable.blood_oxygen,"後龍3"));
        memberList.add(new PointHome(10, R.drawable.account_binding,"龍港4"));
        memberList.add(new PointHome(11, R.drawable.alarm_clock_btn,"龍港4.1"));
        memberList.add(new PointHome(12, R.drawable.alarm_clock_btn,"龍港4.2"));


        //RecyclerView
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns scrolling vertically; the point grid is filled at start even before any tab
        // is tapped.
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setAdapter(new PointHomeListAdapter(this, memberList));

        // With no scanned company the title prompts for a scan and the point count is hidden;
        // otherwise a fixed sample store title and "100點" are shown.
        if(str_CompanyId.equals("1")){
            tv_pointhome_storepoint_title.setText("尚未掃描\n企業QR Code");
            tv_pointhome_storepoint.setVisibility(View.GONE);
        }else{
            tv_pointhome_storepoint_title.setText("範例商店：");
            tv_pointhome_storepoint.setText("100點");
        }


        // Point tab: rebuilds the same twelve entries and shows only the point list section.
        // Clearing first keeps repeated taps from piling up entries; without it a second tap would
        // grow the list from 12 to 24.
        layout_pointhome_17point_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //clear data
                memberList.clear();

                layout_pointhome_pointlist.setVisibility(View.VISIBLE);
                layout_pointhome_storescan.setVisibility(View.GONE);
                layout_pointhome_storelist.setVisibility(View.GONE);

                //add data
                memberList.add(new PointHome(1, R.drawable.account_binding,"白沙屯海灘1"));
                memberList.add(new PointHome(2, R.drawable.announce_comapny,"白沙屯海灘2"));
                memberList.add(new PointHome(3, R.drawable.alarm_clock_btn,"白沙屯海灘3"));
                memberList.add(new PointHome(4, R.drawable.average_bpm,"白沙屯海灘4"));
                memberList.add(new PointHome(5, R.drawable.announce_comapny,"白沙屯海灘5"));
                memberList.add(new PointHome(6, R.drawable.account_binding,"白沙屯3"));
                memberList.add(new PointHome(7, R.drawable.blood_oxygen,"後龍1"));
                memberList.add(new PointHome(8, R.drawable.alarm_clock_btn,"後龍2"));
                memberList.add(new PointHome(9, R.drawable.blood_oxygen,"後龍3"));
                memberList.add(new PointHome(10, R.drawable.account_binding,"龍港4"));
                memberList.add(new PointHome(11, R.drawable.alarm_clock_btn,"龍港4.1"));
                memberList.add(new PointHome(12, R.drawable.alarm_clock_btn,"龍港4.2"));
                //RecyclerView
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // A new layout manager and adapter replace the old ones on every tap, instead of
                // the old adapter being notified of the change.
                recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
                recyclerView.setAdapter(new PointHomeListAdapter(PointHomeActivity.this, memberList));

            }
        });

        // Store tab: with the "1" id it shows the scan section; with any other id it shows the
        // store list, filled with two sample entries. storeList is cleared first in both branches,
        // so repeated taps keep it at two items.
        layout_pointhome_storepoint_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","str_CompanyId----->"+str_CompanyId);
                //clear data
                storeList.clear();

                if(str_CompanyId.equals("1")){
                    tv_pointhome_storepoint_title.setText("尚未掃描\n企業QR Code");
                    tv_pointhome_storepoint.setVisibility(View.GONE);
                    layout_pointhome_pointlist.setVisibility(View.GONE);
                    layout_pointhome_storescan.setVisibility(View.VISIBLE);
                    layout_pointhome_storelist.setVisibility(View.GONE);
                }else{
                    tv_pointhome_storepoint_title.setText("範例商店：");
                    tv_pointhome_storepoint.setText("100點");
                    layout_pointhome_pointlist.setVisibility(View.GONE);
                    layout_pointhome_storescan.setVisibility(View.GONE);
                    layout_pointhome_storelist.setVisibility(View.VISIBLE);

                    //add data
                    //test
                    storeList.add(new PointHome(1111, R.drawable.alarm_clock_btn,"123"));
                    storeList.add(new PointHome(12222, R.drawable.alarm_clock_btn,"456"));

                    //RecyclerView
                    StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    ryv_pointhome_storelist.setLayoutManager(mStaggeredGridLayoutManager);
                    ryv_pointhome_storelist.setAdapter(new PointHomeListAdapter(PointHomeActivity.this, storeList));
                }

            }
        });


   btn_pointhome_scancompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the ZXing scanner activity; the scanned text comes back through
                // onActivityResult.
                new IntentIntegrator(PointHomeActivity.this).initiateScan();
            }
        });


        // The history button and both point-value texts open PointHistoryActivity with no extras.
        btn_pointhome_pointlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PointHomeActivity.this, PointHistoryActivity.class);
                startActivity(intent);
            }
        });

        tv_pointhome_17point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PointHomeActivity.this, PointHistoryActivity.class);
                startActivity(intent);
            }
        });

        // This text is GONE while the company id is "1", so it cannot be tapped in that state.
        tv_pointhome_storepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PointHomeActivity.this, PointHistoryActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the IntentIntegrator
        // scan, so those are ignored here.
        IntentResult mIntentResult =IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if(mIntentResult!=null){
            // getContents is null when the scan is cancelled. getResult.equals then throws, and
            // the catch below swallows it, leaving the screen unchanged.
            String getResult = mIntentResult.getContents();
            try {
                if(!getResult.equals("")){

                    //正確
                    if(getResult.split("-").length > 1){
                        tv_pointhome_storepoint_title.setText("範例商店：");
                        tv_pointhome_storepoint.setText("100點");
                        tv_pointhome_storepoint.setVisibility(View.VISIBLE);
                        layout_pointhome_pointlist.setVisibility(View.GONE);
                        layout_pointhome_storescan.setVisibility(View.GONE);
                        layout_pointhome_storelist.setVisibility(View.VISIBLE);

           //delete record file
                        getIsFile.deletePath(Util.strfrodername);

                        // Only the part between the first and second "-" is kept. For "ABC-42",
                        // split gives ["ABC","42"] and "42" is stored; for "A-7-9" it stores "7".
                        String[] strlist = getResult.split("-");
                        //store Companyid
                        mEditor.putString("str_CompanyId_key",strlist[1]);
                        // commit writes synchronously, so the id is saved before the dialog opens.
                        // The next onCreate reads it; this instance's store tab reads the field.
                        mEditor.commit();
                        str_CompanyId = strlist[1];
                        layout_pointhome_storepoint_click.callOnClick();

   //dialog
                        registeredDialog(this);
                    }

                }
            }catch (NullPointerException e){
                // no scan content
            }

        }
    }

    //Dialog
    private void registeredDialog(Context context){
        // Called with the activity itself as context. The negative button opens OpenStoreActivity.
        // The positive button has an empty handler, so it only closes the dialog, which
        // AlertDialog does on any button tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("欲兌換[範例商店]優惠麻煩先請開通帳戶！");
        builder.setNegativeButton("確定開通", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(
                    DialogInterface dialog, int which) {

                Intent intent = new Intent(PointHomeActivity.this, OpenStoreActivity.class);
                startActivity(intent);

            }
        });

        // 點"取消"執要的動作
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(
                    DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


}
