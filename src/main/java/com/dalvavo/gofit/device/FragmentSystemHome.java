/*
 * Shows the bound wristband's name, address, connection state and battery, opens the band's
 * feature screens, and restores heart-rate history from the server. onCreateView builds everything
 * through setViewLayout, which loads the saved band name and address from the shared preferences
 * file, wires the click handlers and finally registers setContinueReceiver. From then on
 * broadcasts drive the page: connection and battery replies update the same text views and
 * buttons, while the fragment itself broadcasts requests for the battery level and for
 * disconnection. strBandName, strBandMacAdress and bool_bindflag are shared by the receiver, the
 * disconnect dialog and updateConnectState, and onDetach unregisters the receiver.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.EXUtils;
import com.dalvavo.gofit.charts.Utils;
import com.dalvavo.gofit.charts.gofitapi.DataHeartrate;
import com.dalvavo.gofit.charts.gofitapi.GetHeartrateByUser;
import com.dalvavo.gofit.scan.ScanActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing GetHeartrateByUser.AsyncTaskResult lets the heart-rate task started in
 * restoreHeartRate hand its raw String reply to getHeartrateByUser_taskFinish.
 */
public class FragmentSystemHome extends Fragment implements GetHeartrateByUser.AsyncTaskResult<String>{
	
	private Context mContext;
	private LayoutInflater myInflater;
	/**
	 * Root view built by setViewLayout and returned from onCreateView; it stays null until then,
	 * so onCreateView must call setViewLayout before returning.
	 */
	private View mView=null;
	TextView tv_systemhome_battery,tv_systemhome_isconnected,tv_systemhome_bandname,tv_systemhome_bandadress;
	Button btn_systemhome_bindband,btn_systemhome_disconnected;
	Button btn_systemhome_bandbg,btn_systemhome_bandface,btn_systemhome_sendmessange,btn_systemhome_clock,btn_systemhome_photo,btn_systemhome_otherset,btn_systemhome_var;
	
	LinearLayout layout_systemhome_bandface,layout_systemhome_sendmessange,layout_systemhome_clock,layout_systemhome_photo,layout_systemhome_otherset,layout_systemhome_var;
	
	/**
	 * Holds the last battery text from the battery reply action; it is appended unchanged to the
	 * battery label.
	 */
	String strBatteryValue=""; //band battery value
    /**
     * Connection code kept as text from the band-type broadcast; each of "0", "1", "2" and empty
     * selects one branch in the receiver, and the field starts at "2".
     */
    String strConnectedType="2"; //connecting state
    /**
     * Loaded from preferences in setViewLayout; an empty band name is treated everywhere as
     * meaning no band is bound.
     */
    String strBandName="";
    String strBandMacAdress="";
    /**
     * Set only when the user confirms the disconnect dialog; after that, a failure code "2" blanks
     * the band fields instead of showing the old band as disconnected.
     */
    boolean bool_bindflag=false;
    
	/**
	 * The "shar_gofit" preferences hold the bound band's name and address plus cached step, sleep,
	 * heart, pressure and oxygen values; mEditor writes to them and the disconnect dialog clears
	 * those keys.
	 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	/**
	 * Shared by every click handler; each one overwrites it with its own target screen before
	 * startActivity.
	 */
	Intent mIntent;
	
	/**
	 * Receives band connection, battery and finish broadcasts.
	 */
	private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    
	        final String action = intent.getAction();
	        Utils.myDebug("BroadcastReceiver action="+action.toString());
			// EXUtils reads the integer state and updateConnectState applies it, ignoring negative
			// values and mapping 1 and 2 to connecting and connected.
			if("stateChange".equals(action)){  //The connection status has changed
		       int connectState = EXUtils.getConnectionState(intent);
		       updateConnectState(connectState);
	        }else if("ACTION_To_ReturnBandconnectedType".equals(action)){
	        	// The code arrives as a string extra, so the branches below compare text; any
	        	// value other than "0", "1", "2" or empty leaves the views unchanged.
	        	strConnectedType=intent.getStringExtra("KEY_To_ReturnBandconnectedType");
	        	Log.e("TAG", "FragmentSystemHome---->strConnectedType: " + strConnectedType);
	        	if (strConnectedType.equals("0")) { // 正在连接.
	        		tv_systemhome_isconnected.setText(getResources().getString(R.string.state_connecting));
	    		}else if (strConnectedType.equals("1")) { //连接成功.
	    			tv_systemhome_isconnected.setText(getResources().getString(R.string.state_connected));
	    			btn_systemhome_bindband.setVisibility(View.GONE);
	    			btn_systemhome_disconnected.setVisibility(View.VISIBLE);
	    			// getDeviceName also swaps the band picture, which keeps the picture in step
	    			// with the name shown.
	    			tv_systemhome_bandname.setText(getDeviceName(strBandName));
	    			tv_systemhome_bandadress.setText(strBandMacAdress);
	    			// This replaces the label set a few lines above with whatever text
	    			// Util.str_Connected holds at this moment.
	    			tv_systemhome_isconnected.setText(Util.str_Connected);
	    			// Pauses 100 ms, blocking the receiving thread, before the battery request
	    			// goes out.
	    			try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	    	        // The answer comes back as the battery reply action, which this same receiver
	    	        // handles further down.
	    	        Intent intent2 = new Intent("ACTION_To_Battery"); // Go to the band to get the electricity value if the connection is connected.
	    	        getActivity().sendBroadcast(intent2);
	    		}else if (strConnectedType.equals("2")) { // 连接失败.
	    			Log.e("TAG", "bool_bindflag------>" + bool_bindflag);
	    			// bool_bindflag separates a failure after the user unbound the band, which
	    			// clears the fields and brings back the bind button, from a failure while a
	    			// band is still bound, which keeps its name and address on screen.
	    			if (bool_bindflag)
	    			{
	    				btn_systemhome_disconnected.setVisibility(View.GONE);
		    			btn_systemhome_bindband.setVisibility(View.VISIBLE);
		    			tv_systemhome_isconnected.setText("");
		    			tv_systemhome_bandname.setText("");
		    			tv_systemhome_bandadress.setText("");
		    			tv_systemhome_battery.setText("");
	    			} else{
	    				tv_systemhome_isconnected.setText(getResources().getString(R.string.state_disconnected));
		    			btn_systemhome_bindband.setVisibility(View.GONE);
		    			btn_systemhome_disconnected.setVisibility(View.VISIBLE);
		    			tv_systemhome_bandname.setText(getDeviceName(strBandName));
		    			tv_systemhome_bandadress.setText(strBandMacAdress);
		    			tv_systemhome_isconnected.setText(Util.str_Connected);
		    			tv_systemhome_battery.setText("");
	    			}
	    		}else if (strConnectedType.equals("")) { // 尚未连接，UI的正常初始化.
	    			tv_systemhome_isconnected.setText(getResources().getString(R.string.state_disconnected));
	    			btn_systemhome_bindband.setVisibility(View.GONE);
	    			btn_systemhome_disconnected.setVisibility(View.VISIBLE);
	    			tv_systemhome_bandname.setText(getDeviceName(strBandName));
	    			tv_systemhome_bandadress.setText(strBandMacAdress);
	    			tv_systemhome_isconnected.setText(Util.str_Connected);
	    			tv_systemhome_battery.setText("");
	    		}
	        }
			
			// Checked apart from the chain above because this action carries no type extra; a
			// battery reply also shows the band answered, so the label is set to connected.
			if ("ACTION_To_RetunBattery".equals(action))
			{
				tv_systemhome_isconnected.setText(getResources().getString(R.string.state_connected));
				strBatteryValue=intent.getStringExtra("KEY_To_RetunBattery");
				// The value is appended directly after the label text; for a reply of "85" the
				// label text is followed by 85 with no separator added here.
				tv_systemhome_battery.setText(getResources().getString(R.string.query_battery)+strBatteryValue); //Displays the band's power.
				Log.e("TAG", "FragmentSystemHome---->strBatteryValue: " + strBatteryValue);
			}
			
			// Lets another component close the hosting activity by broadcast.
			if ("ACTION_To_FINISH".equals(action))
			{
				getActivity().finish();
			}
			
	    };
	};
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("more20190327", "FragmentSystemHome, onCreateView");
        // Kept in a field because setViewLayout inflates through it instead of taking a parameter.
        myInflater = inflater;
        setViewLayout();
        return mView;
    }

    /**
     * Retrieves the heart rate records of the last 60 days from the server.
     */
    public void restoreHeartRate() {
        Log.d("more20190327", "FragmentSystemHome, restoreHeartRate");
        // Both dates use the pattern "yyyy-MM-dd " with a trailing space, so each string passed to
        // the task ends in a space.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String stopDate = sdf.format(c.getTime()); //today

        // Calendar.add steps back 60 calendar days and rolls across month and year boundaries,
        // giving a window from 60 days ago through today.
        c.add(Calendar.DATE, -60);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
        String startDate = sdf2.format(c.getTime());

        //retrieve measured data
        GetHeartrateByUser task = new GetHeartrateByUser(this.getContext(), DeviceHelper.mApiKey, DeviceHelper.mUserNumger, startDate, stopDate);
        // The task is given this fragment as its result listener before execute runs, so the
        // listener is in place before any result can come back.
        task.connectionResult = this;
        task.execute(new String[]{""});
    }
	
    /**
     * Setting layout
     */
    private void setViewLayout(){
    	// Inflated with a null parent, so the root's layout parameters are not resolved against
    	// the container passed to onCreateView.
    	mView = myInflater.inflate(R.layout.fragment_systemhome, null);
    	mContext=getActivity().getApplicationContext();
    	// Must run before the branch below, which depends on strBandName and strBandMacAdress read
    	// from these keys; a missing key yields an empty string.
    	mSharedPreferences=getActivity().getSharedPreferences("shar_gofit", Activity.MODE_PRIVATE);
  		mEditor=mSharedPreferences.edit();
    	strBandName=mSharedPreferences.getString("str_BandMacName_key", "");
    	strBandMacAdress=mSharedPreferences.getString("str_BandMacAdress_key", "");
    	
    	tv_systemhome_battery=(TextView) mView.findViewById(R.id.tv_systemhome_battery);
    	tv_systemhome_isconnected=(TextView) mView.findViewById(R.id.tv_systemhome_isconnected);
    	tv_systemhome_bandname=(TextView) mView.findViewById(R.id.tv_systemhome_bandname);
    	tv_systemhome_bandadress=(TextView) mView.findViewById(R.id.tv_systemhome_bandadress);
    	
    	btn_systemhome_bindband=(Button) mView.findViewById(R.id.btn_systemhome_bindband);
    	btn_systemhome_disconnected=(Button) mView.findViewById(R.id.btn_systemhome_disconnected);
    	
    	layout_systemhome_bandface=(LinearLayout) mView.findViewById(R.id.layout_systemhome_bandface);
    	layout_systemhome_sendmessange=(LinearLayout) mView.findViewById(R.id.layout_systemhome_sendmessange);
    	layout_systemhome_clock=(LinearLayout) mView.findViewById(R.id.layout_systemhome_clock);
    	layout_systemhome_photo=(LinearLayout) mView.findViewById(R.id.layout_systemhome_photo);
    	layout_systemhome_otherset=(LinearLayout) mView.findViewById(R.id.layout_systemhome_otherset);
    	layout_systemhome_var=(LinearLayout) mView.findViewById(R.id.layout_systemhome_var);
    	
    	btn_systemhome_bandbg=(Button) mView.findViewById(R.id.btn_systemhome_bandbg);
    	btn_systemhome_bandface=(Button) mView.findViewById(R.id.btn_systemhome_bandface);
    	btn_systemhome_sendmessange=(Button) mView.findViewById(R.id.btn_systemhome_sendmessange);
    	btn_systemhome_clock=(Button) mView.findViewById(R.id.btn_systemhome_clock);
    	btn_systemhome_photo=(Button) mView.findViewById(R.id.btn_systemhome_photo);
    	btn_systemhome_otherset=(Button) mView.findViewById(R.id.btn_systemhome_otherset);
    	btn_systemhome_var=(Button) mView.findViewById(R.id.btn_systemhome_var);
    	// If the shared connection text already equals the connected string, the connected layout
    	// is shown; otherwise the saved band name chooses between the unbound page with the bind
    	// button and the bound but disconnected page with the disconnect button.
    	if (Util.str_Connected.equals(getResources().getString(R.string.state_connected))) //只要手环连接上就显示
    	{
    		tv_systemhome_isconnected.setText(getResources().getString(R.string.state_connected));
			btn_systemhome_bindband.setVisibility(View.GONE);
			btn_systemhome_disconnected.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		if (strBandName.equals(""))  //Used to determine if it is currently bound.
        	{
    			tv_systemhome_isconnected.setText(getResources().getString(R.string.state_disconnected));
    			btn_systemhome_bindband.setVisibility(View.VISIBLE);
    			btn_systemhome_disconnected.setVisibility(View.GONE);
    			tv_systemhome_bandname.setText("");
    			tv_systemhome_bandadress.setText("");
    			tv_systemhome_battery.setText("");
        	}
        	else 
        	{
        		tv_systemhome_isconnected.setText(getResources().getString(R.string.state_disconnected));
    			btn_systemhome_bindband.setVisibility(View.GONE);
    			btn_systemhome_disconnected.setVisibility(View.VISIBLE);
    			tv_systemhome_bandname.setText(getDeviceName(strBandName));
    			tv_systemhome_bandadress.setText(strBandMacAdress);
    			tv_systemhome_isconnected.setText("");
    			tv_systemhome_battery.setText("");
        	}
    	}
    	// These three lines run after every branch above, so name, address and status label always
    	// end up showing strBandName, strBandMacAdress and Util.str_Connected; with no saved band,
    	// name and address become empty.
    	tv_systemhome_bandname.setText(getDeviceName(strBandName));
		tv_systemhome_bandadress.setText(strBandMacAdress);
		tv_systemhome_isconnected.setText(Util.str_Connected);
		// Pauses 100 ms on the main thread before the battery request.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        // The receiver that handles the battery reply is registered only at the end of this
        // method, after this request has been sent.
        Intent intent2 = new Intent("ACTION_To_Battery"); // Obtain the value of the electricity when the page is used for the first time when the connection is connected.
        getActivity().sendBroadcast(intent2);
        
        //断开连接按钮点击事件
    	btn_systemhome_disconnected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disconnetcedDialog(getActivity());
			}
		});
    	//绑定手环按钮点击事件.
    	btn_systemhome_bindband.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
                Log.d("more20190327", "FragmentSystemHome, btn_systemhome_bindband, onClick");
                //view records on server.
                restoreHeartRate();

    			mIntent=new Intent(getActivity(), ScanActivity.class);
    			mIntent.putExtra("str_Toband_key",true);
    			startActivity(mIntent);
    		}
    	});
    	//表盘图标点击事件.
    	btn_systemhome_bandface.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			// Each feature has both an icon button and a surrounding layout that open the same
    			// screen, so a change to one target has to be made in its pair too.
    			mIntent=new Intent(getActivity(), BandFaceActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	//表盘图片点击事件.
    	layout_systemhome_bandface.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), BandFaceActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	//信息提醒图标点击事件.
    	btn_systemhome_sendmessange.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), MessangeSelectActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	//信息提醒图片点击事件.
    	layout_systemhome_sendmessange.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), MessangeSelectActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//其它设置图片点击事件.
    	layout_systemhome_otherset.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), OthersetActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//其它设置图标点击事件.
    	btn_systemhome_otherset.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), OthersetActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	
    	//闹钟图标点击事件.
    	btn_systemhome_clock.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), ClockActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//闹钟图片点击事件. 
    	layout_systemhome_clock.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), ClockActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//拍照图标点击事件.
    	btn_systemhome_photo.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), CameraSurfaceViewActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//拍照图片点击事件.
    	layout_systemhome_photo.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			mIntent=new Intent(getActivity(), CameraSurfaceViewActivity.class);
    			startActivity(mIntent);
    		}
    	});
    	
    	//版本图标点击事件.
    	btn_systemhome_var.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			verDialog();
    		}
    	});
    	
    	//版本图片点击事件.
    	layout_systemhome_var.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			verDialog();
    		}
    	});
    	// Registration comes after every view the receiver uses has been looked up, so no
    	// broadcast can reach unassigned views; onDetach undoes it.
    	getActivity().registerReceiver(setContinueReceiver, setContinueIntentFilter());
    }
    
    /**
     * Dialog interface used to handle disconnections.
     */
    private void disconnetcedDialog(Context context){
		// Nothing changes until the positive button is pressed; the negative button has a null
		// listener and only closes the dialog.
		new AlertDialog.Builder(context)
				.setMessage(getResources().getString(R.string.str_fragmentsystemhome_bindbracelet))// hint.
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// The click runs on the main thread, so this 500 ms pause holds it before
						// the disconnect broadcast is sent.
						Utils.sleep(500);
						Intent intent = new Intent(
								"ACTION_To_BandDisconnected"); // Notify the band to disconnect.
						getActivity().sendBroadcast(intent);
						// Set before any state update, so a later failure code "2" from the
						// receiver blanks the page instead of showing the old band.
						bool_bindflag=true;
						strBandName = "";
						// State 0 falls to the default case. strBandName is now empty, so the
						// band's fields are blanked and the bind button comes back.
						updateConnectState(0); //update connect state.
						// Runs after updateConnectState and replaces the empty status text it set
						// with the disconnected string.
						tv_systemhome_isconnected.setText(getString(R.string.state_disconnected));
						// With name and address removed, setViewLayout shows the unbound page the
						// next time this view is built.
						mEditor.putString("str_BandMacName_key","");
						mEditor.putString("str_BandMacAdress_key","");
						// The null check skips the reset when no DeviceHelper instance exists.
						if (DeviceHelper.getInstance() != null) {
							DeviceHelper.getInstance().setBindDevice(null);
						}
						/**
						 *Clear cached data
						 */
						mEditor.putString("str_StepsNum_key","");
						mEditor.putString("str_Distance_key", "");
						mEditor.putString("str_Calories_key", "");
						mEditor.putString("str_UpdateTime_key", "");
						
						mEditor.putString("str_TotalSleepNum_key", "");
						mEditor.putString("str_DeepSleepNum_key", "");
						mEditor.putString("str_LightSleepNum_key", "");
						mEditor.putString("str_SleepUpdateTim_key", "");
						
						mEditor.putString("str_HeartUpdateTime_key", "");
						mEditor.putString("str_Heart_key", "");
						
						mEditor.putString("str_PressureTime_key", "");
						mEditor.putString("str_Pressure_key", "");

						mEditor.putString("str_OxygenTime_key", "");
						mEditor.putString("str_Oxygen_key", "");
						// commit writes synchronously and returns only once the keys are stored,
						// so readers afterwards see the cleared values.
						mEditor.commit();
						
						// Display the unconnected state.
						Intent intent1 = new Intent("stateChange");
						// This page's own receiver also listens for stateChange, so it gets this
						// broadcast too; EXUtils decides what -1 under the connected extra
						// becomes.
						intent1.putExtra("connected", -1);
						getActivity().sendBroadcast(intent1);
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel), null).show();
	}
    
    /**
     * Version Dialog.
     */
    private void verDialog(){
    	// The message joins the version label, a full-width colon, the text Ver and the installed
    	// versionName with no spaces between them.
    	AlertDialog.Builder ad=new AlertDialog.Builder(getActivity())
		.setMessage(getResources().getString(R.string.str_fragmentsystemhome_ver)+"："+"Ver"+getVersionName(getActivity()))// Version number
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			// The positive listener is empty, so pressing it only closes the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNegativeButton(R.string.systemhome_checkupdates, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					  // The store app's URI is tried first; if no activity can handle it,
					  // ActivityNotFoundException leads to the web page for the same package.
					  startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dalvavo.gofit")));
					  } catch (ActivityNotFoundException anfe) {
					  startActivity(new Intent("android.intent.action.VIEW",   Uri.parse("http://play.google.com/store/apps/details?id=com.dalvavo.gofit")));
					}
			}
		});
		ad.show();
    }
    
    /**
     * Get version number.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
		try {
			// Reads this app's own package info with no flags; on NameNotFoundException the empty
			// default is returned, so the dialog then shows Ver with nothing after it.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return versionName;
    }
    
    /**
     * Actions handled by the receiver.
     */
    private static IntentFilter setContinueIntentFilter() {
        // Needs no instance state; these four actions are exactly the ones onReceive branches on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_ReturnBandconnectedType");
        intentFilter.addAction("stateChange");
        intentFilter.addAction("ACTION_To_RetunBattery");
        intentFilter.addAction("ACTION_To_FINISH");

        return intentFilter;
    }
    
    /**
     * Maps a band's name to a display model code and, as a side effect, sets the matching
     * background on btn_systemhome_bandbg, so the views from setViewLayout must exist first.
     * Unknown names, empty included, return an empty string and leave the picture unchanged. For
     * example, "F601" returns "CV0A-1" with cv01, while "y7" passes the case-insensitive Y7 test
     * and returns "CV70Y".
     */
    private String getDeviceName(String device) {
        String strBandFace = "";
        // Null returns an empty string before any comparison, leaving the picture as it was.
        if (device == null) {
            return "";
        }
        //Map the band name to its display name and set the matching picture.
        if ("F-601".equals(device)) {
            strBandFace = "CV0A-2";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv01);
        } else if ("F601".equals(device)) {
            strBandFace = "CV0A-1";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv01);
        } else if ("F-602".equals(device)) {
            strBandFace = "CV02-2";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv02);
        } else if ("F602".equals(device) || "f602".equals(device)) {
            strBandFace = "CV02-1";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv0a);
        } else if ("F600".equals(device) || "FIT751".equals(device)) {
            strBandFace = "CV01";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv01);
        } else if ("F603".equals(device)) {
            strBandFace = "CV03";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv03);
        } else if ("F605".equals(device)) {
            strBandFace = "CV05";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv05);
        } else if ("M28".equals(device) || "m28".equals(device)) {
            strBandFace = "CV28M";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv28m);
        } else if ("Y7".equalsIgnoreCase(device) || "Y 7".equals(device)) {
            strBandFace = "CV70Y";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv70y);
        } else if ("V6".equalsIgnoreCase(device)) {
            strBandFace = "CV60V";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv60v);
        } else if ("V11".equalsIgnoreCase(device)) {
            strBandFace = "CV11V";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv11v);
        } else if ("P68 Pro".equalsIgnoreCase(device)) {
            strBandFace = "CV68P";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv68p);
        } else if ("P69".equalsIgnoreCase(device)) {
            strBandFace = "CV69P";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv69p);
        } else if ("P70".equalsIgnoreCase(device)) {
            strBandFace = "CV70P";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv70p);
        } else if ("P71".equalsIgnoreCase(device)) {
            strBandFace = "CV71P";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv71p);
        } else if ("F64HR".equalsIgnoreCase(device)) {
            strBandFace = "CV04";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv04);
        } else if ("L2".equalsIgnoreCase(device)) {
            strBandFace = "CV20L";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv20l);
        } else if ("H19".equalsIgnoreCase(device)) {
            strBandFace = "CV19H";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv19h);
        } else if ("V60".equalsIgnoreCase(device) || "v60".equalsIgnoreCase(device)) {
            strBandFace = "CV600";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv600);
        } else if ("Y6pro".equalsIgnoreCase(device) || "y6pro".equalsIgnoreCase(device)) {
            strBandFace = "CV60Y";
            btn_systemhome_bandbg.setBackgroundResource(R.drawable.cv60y);
        }
        return strBandFace;
    }
    
    // Update the connection status shown on this page.
    void updateConnectState(int connectState) {
    	String str_connect = "";
    	Utils.myDebug("FragmentSystemHome.java updateConnectState() newState="+connectState);
        if (connectState<0) {
        	return;
        }
        switch (connectState) {
            case 1: // connecting
            	str_connect = getString(R.string.state_connecting);
                break;
            case 2: // connected
            	str_connect = getString(R.string.state_connected);
                break;
            default:
            	str_connect = getString(R.string.state_disconnected);
                break;
        }
        // Only the connected case requests the battery; connecting falls into the else branch with
        // the other states because only the connected string is tested.
        if (str_connect.equals(getResources().getString(R.string.state_connected)))
        {
        	Intent intent2 = new Intent("ACTION_To_Battery"); // Go to the band to get the electricity value if the connection is connected.
	        getActivity().sendBroadcast(intent2);
        	tv_systemhome_isconnected.setText(getResources().getString(R.string.state_connected));
        }
        else
        {
        	// With no saved band the page returns to its unbound form; otherwise the band's name
        	// and address stay visible next to the disconnect button.
        	if (strBandName.equals(""))
        	{
        		tv_systemhome_isconnected.setText("");
                btn_systemhome_bindband.setVisibility(View.VISIBLE);
        		btn_systemhome_disconnected.setVisibility(View.GONE);
        		tv_systemhome_bandname.setText("");
        		tv_systemhome_bandadress.setText("");
        		tv_systemhome_battery.setText("");
        	}
        	else
        	{
        		tv_systemhome_isconnected.setText(getResources().getString(R.string.state_disconnected));
                btn_systemhome_bindband.setVisibility(View.GONE);
        		btn_systemhome_disconnected.setVisibility(View.VISIBLE);
        		tv_systemhome_bandname.setText(getDeviceName(strBandName));
        		tv_systemhome_bandadress.setText(strBandMacAdress);
        		// The disconnected status set earlier in this branch is replaced here by the
        		// current Util.str_Connected text.
        		tv_systemhome_isconnected.setText(Util.str_Connected);
        		tv_systemhome_battery.setText("");
        	}
        }
    }
    
    @Override
    public void onDetach() {
        
        super.onDetach();
        try {
            // Any exception from unregistering, such as for a receiver that is not registered, is
            // ignored.
            getActivity().unregisterReceiver(setContinueReceiver);
        } catch (Exception ignored) { }
       
    }

    @Override
    public void onPause() {
        
        super.onPause();
        
    }
    
    @Override
    public void getHeartrateByUser_taskFinish(String result) {
        Log.d("more20190327", "FragmentSystemHome, getHeartrateByUser_taskFinish, result: " + result);

        //parse
        try {
            // The reply must be a JSON object whose code field is the string "200"; any other code
            // leaves both server and local data untouched.
            JSONObject jo = new JSONObject(result);
            String statusCode = jo.getString("code");
            if (statusCode.equals("200")){
                String strData = jo.getString("data");

                JSONArray listData = new JSONArray(strData);
                // The server list is cleared only when the new list has entries, so an empty reply
                // keeps the previous records.
                if (listData.length()>0){
                    DeviceHelper.dataHeartratesServer.clear();
                }
                // Each entry supplies startTime, endTime and count as strings; count is parsed as
                // an integer for local storage.
                for(int i=0 ; i<listData.length() ; i++){
                    JSONObject obj = listData.getJSONObject(i);
                    String startTime = obj.getString("startTime");
                    String endTime = obj.getString("endTime");
                    String count = obj.getString("count");
                    DataHeartrate dataHeartrate = new DataHeartrate(startTime, endTime, count);
                    DeviceHelper.dataHeartratesServer.add(dataHeartrate);

                    //save to local
                    DeviceHelper.mHistoryUtils.saveOnceHeartrate(this.getContext(), Integer.parseInt(count), Utils.dateTimeToMillisecond(startTime));
                    // Runs after each saved entry, not once after the loop.
                    Utils.markMeasureTime(this.getContext(), ChartActivity.ChartType.HeartrateOnce);
                }
            }

        }catch (Exception err){
            // Any parse or storage failure is only logged; the task gets no signal back.
            Log.e("getHeartrateByUser", "err="+err.toString());
        }
    }

}
