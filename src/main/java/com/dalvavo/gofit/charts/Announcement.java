/*
 * Shows announcements in two switchable lists, system and company, filled from local storage, with
 * a detail pane that replaces the list when an item is tapped. Swipe-to-refresh asks the shared
 * device helper to fetch from the server. reload refills both lists on the main thread through a
 * handler created with the view. Opening an unread item posts a read request; on success the local
 * copy is marked read and the lists reload. Which list is showing is tracked only by the selected
 * state of the two tab images, which the tab handlers set and the item click reads.
 */
package com.dalvavo.gofit.charts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvavo.gofit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Announcement extends BaseFragment implements SimpleAdapter.ViewBinder, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "Announcement";
    /**
     * Created in onViewCreated and nulled in onDestroyView. While it is null, reload and
     * showDialog post nothing, so network callbacks that arrive after the view is gone are
     * ignored.
     */
    private Handler mHandler;
    @BindView( R.id.date)
    TextView date;
    @BindView( R.id.announcetitle)
    TextView announcetitle;
    @BindView( R.id.announcecontent)
    TextView announcecontent;
    @BindView( R.id.title)
    TextView title;
    @BindView( R.id.listview)
    ListView listview;
    @BindView( R.id.maincontent)
    RelativeLayout maincontent;
    @BindView( R.id.btn_company)
    TextView btn_company;
    @BindView( R.id.btn_system)
    TextView btn_system;
    @BindView( R.id.detailcontent)
    LinearLayout detailcontent;
    @BindView( R.id.img_company)
    ImageView img_company;
    @BindView( R.id.img_system)
    ImageView img_system;
    @BindString( R.string.announcement_company)
    String announcement_company;
    @BindString( R.string.announcement_system)
    String announcement_system;
    @BindString( R.string.err_title)
    String err_title;
    @BindString( R.string.announcement_error)
    String announcement_error;
    
    @BindView( R.id.swift)
    SwipeRefreshLayout swift;
    
    /**
     * Set only when the hosting activity implements this interface. It supplies the key and user
     * number for read requests.
     */
    private DeviceHelper.MessageHelper mHelper;
    private SimpleAdapter mCompanyAdapter;
    private SimpleAdapter mSystemAdapter;
    /**
     * Backing lists for the two adapters. reload clears and refills them in place, so each adapter
     * keeps working on the same list object.
     */
    private List<Map<String, String>> mListComapny;
    private List<Map<String, String>> mListSystem;

    public Announcement() {
        // Required empty public constructor
    }
    
    @Override
    int getLayout() {
        return R.layout.announcement;
    }
    
    @Override
    void reload() {
        // Posting moves the work onto the thread that created the handler. This is what lets the
        // network callback in announceRead call reload.
        final Handler handler = mHandler;
        if(handler==null) return;
        Runnable update = new Runnable(){
            @Override
            public void run() {
                // Fields are read when the runnable runs, not when it is posted. A reload queued
                // before onDestroyView therefore finds them null and stops after ending the
                // spinner.
                final SwipeRefreshLayout mSwift = swift;
                final DeviceHelper mDevHelper = DeviceHelper.getInstance();
                final List<Map<String, String>> mListSys = mListSystem;
                final List<Map<String, String>> mListCom = mListComapny;
                final SimpleAdapter mSysAdapter = mSystemAdapter;
                final SimpleAdapter mComAdapter = mCompanyAdapter;
                // The spinner started in getDataFromServer is turned off here, before the null
                // checks, so it stops even when the lists are gone.
                if(mSwift!=null && mSwift.isRefreshing()){
                    mSwift.setRefreshing(false);
                }
                if(mDevHelper==null || mListSys==null || mListCom==null || mComAdapter==null || mSysAdapter==null) return;
                // Cleared first, so each reload shows only what the local fetch supplies and no
                // leftovers from the previous load.
                mListSystem.clear();
                mListComapny.clear();
                mDevHelper.fetchAnnounceFromLocal(getActivity(), "announce_system", mListSys);
                mSystemAdapter.notifyDataSetChanged();
                mDevHelper.fetchAnnounceFromLocal(getActivity(), "announce_company", mListCom);
                mCompanyAdapter.notifyDataSetChanged();
            }
        };
        handler.post(update);
    }
    
    @Override
    SharedPreferences getPref(){
        return EXUtils.getAnnouncePref(getActivity());
    }
    
    @Override
    public void showDetail(String title, Map<String, String> accessData, String pref) {
        // accessData is one row map with keys time, title, message, mark and messageId. A missing
        // key yields null text.
        this.title.setText(title);
        date.setText((String)accessData.get("time"));
        announcetitle.setText((String)accessData.get("title"));
        announcecontent.setText((String)accessData.get("message"));
        detailcontent.setVisibility(View.VISIBLE);
        maincontent.setVisibility(View.GONE);
        String mark =accessData.get("mark");
        // a non-empty mark means the message is still unread
        if(!(TextUtils.isEmpty(mark))) {
            // pref names the stored list, announce_system or announce_company, that the message
            // belongs to, so the local read flag is updated in the right one.
            announceRead(accessData.get("messageId"), pref);
        }
    }
    
    @Override
    public boolean onBackPress() {
       // Returns true when an open detail pane was closed, which consumes the back press. False
       // leaves the press to the default handling.
       return hideDetail();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here on the main thread, so every posted runnable runs on the main thread.
        mHandler =  new Handler();
        if(getActivity() instanceof DeviceHelper.MessageHelper){
            mHelper = (DeviceHelper.MessageHelper)getActivity();
        }
        swift.setOnRefreshListener(this);
        // The lists and adapters must exist before onClickSystem runs, because it attaches the
        // system adapter to the list view.
        mListSystem = new ArrayList<Map<String, String>>();
        mListComapny = new ArrayList<Map<String, String>>();
        // The from keys map mark, title and message onto the unread marker, title and content
        // views of each row. The view binder below handles the marker.
        mCompanyAdapter = new SimpleAdapter(getActivity(),mListComapny, R.layout.list_announce, new String[]{"mark","title","message"}, new int[] {R.id.unread, R.id.title,R.id.content});
        mSystemAdapter = new SimpleAdapter(getActivity(),mListSystem, R.layout.list_announce, new String[]{"mark","title","message"}, new int[] {R.id.unread, R.id.title,R.id.content});
        mCompanyAdapter.setViewBinder(this);
        mSystemAdapter.setViewBinder(this);
        // Opens on the system tab with the list visible and the detail pane hidden, then posts the
        // first local load.
        onClickSystem();
        hideDetail();
        reload();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // The mark string becomes the marker's tag and decides its visibility, and INVISIBLE keeps
        // the row layout unchanged. Returning false for every other view lets the adapter set its
        // text in the usual way.
        if(view.getId()==R.id.unread){
            view.setTag(textRepresentation);
            if(TextUtils.isEmpty(textRepresentation)){
                view.setVisibility(View.INVISIBLE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            return true;
        }else{
            return false;
        }
    }
    
    @Override
    public void onRefresh() {
        getDataFromServer();
    }
    
    @Override
    public void onDestroyView() {
        swift.setOnRefreshListener(null);
        if (mListComapny != null) {
            // Adapters are notified after clearing, so an attached list view shows no rows. The
            // nulled fields make any queued reload stop early.
            mListComapny.clear();
            mListComapny = null;
        }
        if (mCompanyAdapter != null) {
            mCompanyAdapter.notifyDataSetChanged();
            mCompanyAdapter = null;
        }
        if (mListSystem != null) {
            mListSystem.clear();
            mListSystem = null;
        }
        if (mSystemAdapter != null) {
            mSystemAdapter.notifyDataSetChanged();
            mSystemAdapter = null;
        }
        mHelper = null;
        mHandler =null;
        super.onDestroyView();
    }
    
    @OnClick(R.id.btn_company)
    void onClickCompany() {
        // onClick later reads this selected image state to know which list is showing.
        img_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.btnAnnoucementSelect));
        btn_system.setTextColor(getResources().getColor(R.color.btnAnnoucementUnselect));
        img_system.setSelected(false);
        listview.setAdapter(mCompanyAdapter);
    }

    @OnClick(R.id.btn_system)
    void onClickSystem() {
        img_company.setSelected(false);
        btn_company.setTextColor(getResources().getColor(R.color.btnAnnoucementUnselect));
        btn_system.setTextColor(getResources().getColor(R.color.btnAnnoucementSelect));
        img_system.setSelected(true);
        listview.setAdapter(mSystemAdapter);
    }


    @OnItemClick(R.id.listview)
    void onClick(AdapterView<?> parent, int position) {
        // The row is the same map object held in the backing list, so its keys are the ones
        // showDetail reads.
        Map<String, String> map = (Map<String, String>)parent.getItemAtPosition(position); 
        // If neither image is selected, nothing happens. After onViewCreated exactly one of them
        // always is.
        if(img_system.isSelected()){
            showDetail(announcement_system, map, "announce_system");
        }else if(img_company.isSelected()){
            showDetail(announcement_company, map, "announce_company");
        }
    }
    
    private boolean hideDetail() {
        // Returns whether anything was hidden, and onBackPress passes that result on.
        if(detailcontent.getVisibility()==View.VISIBLE){
            maincontent.setVisibility(View.VISIBLE);
            detailcontent.setVisibility(View.GONE);
            return true;
        }else{
            return  false;
        }
    }

    private void announceRead(final String messageId, final String pref) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("key", mHelper.getApiKey())
                .add("userNumber", mHelper.getUserNumger())
                .add("messageId",messageId)
                .build();
        Request request = new Request.Builder()
                .url("https://api.service.example/system/api/readMessage")
                .post(formBody)
                .build();
        // These callbacks run on a background thread, so UI work goes through showDialog and
        // reload, which both post to the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // Error
                InfoDialogFragment dialog = InfoDialogFragment.newInstance(err_title, e.getMessage());
                showDialog(dialog);
            }
        
            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing code reads as 0 and is treated like any other non-200 value, which
                    // shows a dialog.
                    int code = jsonObject.has("code") ? jsonObject.getInt("code") : 0;
                    if(code==200){
                        DeviceHelper helper = DeviceHelper.getInstance();
                        if(helper!=null){
                            // The local copy is marked read before reload, so the refreshed list
                            // reflects the change for this row.
                            helper.readAnnounce(getActivity(), messageId, pref);
                        }
                        reload();
                    }else{
                        // The text is the HTTP status message of the response, not a message taken
                        // from the JSON body.
                        InfoDialogFragment dialog = InfoDialogFragment.newInstance("", response.message());
                        showDialog(dialog);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "" + e.getMessage(), e);
                } catch (JSONException e) {
                    Log.e(TAG, ""+e.getMessage(),e);
                }
            }
        });
    }
    
    /**
     * Shows the dialog from the network callback: posted through the handler like reload, and only
     * while this page is still in front.
     */
    private void showDialog(final InfoDialogFragment dialog) {
        final Handler handler = mHandler;
        if(handler==null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // DialogFragment.show commits a fragment transaction. Committing after the
                // fragment's state has been saved would throw, and checking isResumed first avoids
                // that.
                if(isResumed()) dialog.show(getFragmentManager(), InfoDialogFragment.class.getSimpleName());
            }
        });
    }

    private void getDataFromServer() {
        // 向服务器请求数据
        if(swift!=null) {
            // The spinner stays on until reload turns it off.
            swift.setRefreshing(true);
        }
        DeviceHelper helper = DeviceHelper.getInstance();
        if(helper!=null) {
            // The key and user number come from static fields. AnnounceTask's constructor is what
            // sets mUserNumber.
            String apiKey = DeviceHelper.mApiKey;
            String userId = AnnounceTask.mUserNumber;
            Utils.getCompanyID(getContext());
            helper.fetchAnnounce(getActivity(), apiKey, userId);
        }
    }
}
