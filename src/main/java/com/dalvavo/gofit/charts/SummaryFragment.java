/*
 * Shows a dashboard of health summary cards for steps, sleep, blood oxygen, blood pressure and
 * heart rate, and opens a chart screen when a card is tapped. onViewCreated builds a summary
 * object for each card the connected device supports and hides the rest. It then calls reload,
 * which fills each built summary from the shared history source, and starts a once-a-second
 * handler loop. onDestroyView stops that loop and destroys every summary before the view goes
 * away. The pull-to-refresh layout sits in a public static field shared by all instances, and only
 * the fragment that owns it clears it.
 */
package com.dalvavo.gofit.charts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;

import java.util.Calendar;
import java.util.Date;

public class SummaryFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.stepsummary)
    RelativeLayout stepsummary;
    @BindView(R.id.sleepsummary)
    RelativeLayout sleepsummary;
    @BindView(R.id.oxygensummary)
    RelativeLayout oxygensummary;
    @BindView(R.id.pressuresummary)
    RelativeLayout pressuresummary;
    @BindView(R.id.oncesummary)
    RelativeLayout oncesummary;
    @BindView(R.id.dynamicsummary)
    RelativeLayout dynamicsummary;

    /**
     * Static and public, so it outlives this instance; onDestroyView nulls it only while it still
     * points at this fragment's own layout.
     */
    public static SwipeRefreshLayout swift_mainfragment;
    private String mDeviceName;

    private StepSummary mStepSummary;
    private SleepSummary mSleepSummary;
    private OxygenSummary mOxygenSummary;
    private PressureSummary mPressureSummary;
    private OnceHeartSummary mOnceHeartSummary;
    private DynamicHeartrareSummary mDynamicHeartrareSummary;
    float mDownX;
    float mDownY;
    float mUpX;
    float mUpY;
    int mScrollY;

    public static Boolean swift_mainfragment_set_stop = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * counterStep rises by one on each monitoring tick and is capped here; a value lowered to 0
     * climbs back to 30 after 30 ticks, about 30 seconds.
     */
    public static final int COUTER_STEP_MAX = 30;
    public static int counterStep = COUTER_STEP_MAX;

    /**
     * Updated by the monitoring handler on each tick and set false when the view is destroyed.
     */
    public static boolean isForeground = true;
    private final int MONITORING = 100;

    private boolean isForeground() {
        if (Utils.isForeground(getContext())) {
            return true;
        }
        return false;
    }

    // Refreshes the foreground flag and the step counter once a second.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MONITORING) {
                isForeground = isForeground();
                counterStep++;
                if (counterStep > COUTER_STEP_MAX) {
                    counterStep = COUTER_STEP_MAX;
                }
                // Removing pending ticks before queueing the next leaves at most one MONITORING
                // message waiting, so the loop keeps a one-second rate even if it is restarted.
                handler.removeMessages(MONITORING);
                handler.sendEmptyMessageDelayed(MONITORING, 1000);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("more", "SummaryFragment, onViewCreated");
        Utils.myDebug("SummaryFragment.java onViewCreated!");

        swift_mainfragment = (SwipeRefreshLayout) view.findViewById(R.id.swift_mainfragment);
        swift_mainfragment.setOnRefreshListener(this);

        // Summaries are built only when the host activity can supply the user's age; otherwise the
        // summary fields stay null and reload skips them.
        if (getActivity() instanceof DeviceHelper.MessageHelper) {
            // An empty name is used when no DeviceHelper exists, so the Utils capability checks
            // below still get a non-null string.
            mDeviceName = DeviceHelper.getInstance() == null ?
                    "" : DeviceHelper.getInstance().getDeviceName();
            mStepSummary = new StepSummary(stepsummary, R.string.step_title);
            mSleepSummary = new SleepSummary(sleepsummary, R.string.sleep_title);

            // Optional cards are built only when the device reports the feature; otherwise the
            // field is set null so reload and onDestroyView skip it.
            if (Utils.hasOxygen(mDeviceName)) {
                mOxygenSummary = new OxygenSummary(oxygensummary, R.string.bloodoxygen_title);
                oxygensummary.setVisibility(View.VISIBLE);
            } else {
                mOxygenSummary = null;
                oxygensummary.setVisibility(View.GONE);
            }

            if (Utils.hasPressure(mDeviceName)) {
                mPressureSummary = new PressureSummary(pressuresummary, R.string.bloodpressure_title);
                pressuresummary.setVisibility(View.VISIBLE);
            } else {
                mPressureSummary = null;
                pressuresummary.setVisibility(View.GONE);
            }

            if (Utils.getHeartrateType(mDeviceName) == ChartActivity.ChartType.HeartrateOnce) {
                oncesummary.setVisibility(View.VISIBLE);
                dynamicsummary.setVisibility(View.GONE);
                // The cast holds because of the instanceof check above; the age sets the maximum
                // heart rate passed to the summary.
                DeviceHelper.MessageHelper help = (DeviceHelper.MessageHelper) getActivity();
                mOnceHeartSummary = new OnceHeartSummary(oncesummary, R.string.heartrate_title,
                        Utils.getMaxHeartrate(help.getAge()));
                mDynamicHeartrareSummary = null;
            } else {
                oncesummary.setVisibility(View.VISIBLE);
                dynamicsummary.setVisibility(View.GONE);
                DeviceHelper.MessageHelper help = (DeviceHelper.MessageHelper) getActivity();
                mOnceHeartSummary = new OnceHeartSummary(oncesummary, R.string.heartrate_title,
                        Utils.getMaxHeartrate(help.getAge()));
                mDynamicHeartrareSummary = null;
            }

            swift_mainfragment.setOnRefreshListener(this);

            // Fill the cards right away, then start the monitoring loop with its first tick one
            // second later.
            reload();

            handler.removeMessages(MONITORING);
            handler.sendEmptyMessageDelayed(MONITORING, 1 * 1000);
        }
    }

    /**
     * Stops the pull-to-refresh indicator shortly after it was triggered.
     */
    @Override
    public void onRefresh() {
        Handler refreshHandler = new Handler();

        // The spinner is hidden 10 ms after the pull; the null check covers a view destroyed in
        // the meantime.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swift_mainfragment != null && swift_mainfragment.isRefreshing()) {
                    swift_mainfragment.setRefreshing(false);
                }
            }
        }, 10);
    }

    public static void setSwiftOff() {
    }

    @Override
    public void onDestroyView() {
        // Stops the monitoring loop first so no tick runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        isForeground = false;

        mDeviceName = null;
        // Each summary is released and nulled; optional ones may already be null when the device
        // lacked the feature.
        if (mStepSummary != null) {
            mStepSummary.destory();
            mStepSummary = null;
        }
        if (mSleepSummary != null) {
            mSleepSummary.destory();
            mSleepSummary = null;
        }
        if (mOxygenSummary != null) {
            mOxygenSummary.destory();
            mOxygenSummary = null;
        }
        if (mPressureSummary != null) {
            mPressureSummary.destory();
            mPressureSummary = null;
        }
        if (mOnceHeartSummary != null) {
            mOnceHeartSummary.destory();
            mOnceHeartSummary = null;
        }
        if (mDynamicHeartrareSummary != null) {
            mDynamicHeartrareSummary.destory();
            mDynamicHeartrareSummary = null;
        }

        if (swift_mainfragment.isRefreshing()) {
            swift_mainfragment.setRefreshing(false);
        }
        swift_mainfragment.setOnRefreshListener(null);
        // getView() is still valid here because super.onDestroyView runs last; the static field is
        // cleared only if another instance has not replaced it.
        if (swift_mainfragment == getView().findViewById(R.id.swift_mainfragment)) {
            swift_mainfragment = null;
        }
        Utils.myDebug("SummaryFragment.java onDestroyView ");

        super.onDestroyView();
    }

    @Override
    int getLayout() {
        return R.layout.mainfragment;
    }

    @Override
    void reload() {
        // Any refresh spinner is stopped before loading, even when no history is available.
        if (swift_mainfragment != null && swift_mainfragment.isRefreshing()) {
            swift_mainfragment.setRefreshing(false);
        }

        DeviceHelper helper = DeviceHelper.getInstance();
        HistoryHelper history = helper == null ?
                null : helper.getHistory();
        // Without a device helper or history, the cards keep whatever they showed before.
        if (history == null) {
            return;
        }

        Date currentDate = new Date(System.currentTimeMillis());

        if (mStepSummary != null) {
            mStepSummary.setSummary(currentDate, history, getActivity(), false);
        }

        if (mSleepSummary != null) {
            // Sleep is summarised for yesterday, one calendar day before now, while steps use the
            // current moment.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);

            mSleepSummary.setSummary(calendar.getTime(),
                    history, getActivity(), false);
        }
        if (mOxygenSummary != null) {
            mOxygenSummary.setSummary(history, getActivity());
        }
        if (mPressureSummary != null) {
            mPressureSummary.setSummary(history, getActivity());
        }
        if (mOnceHeartSummary != null) {
            mOnceHeartSummary.setSummary(history, getActivity());
        }
        if (mDynamicHeartrareSummary != null) {
            mDynamicHeartrareSummary.setSummary(history, getActivity());
        }
    }

    @Override
    SharedPreferences getPref() {
        return EXUtils.getHistoryPref(getActivity());
    }

    @OnClick({R.id.sleepsummary, R.id.stepsummary, R.id.oxygensummary, R.id.pressuresummary, R.id.oncesummary, R.id.dynamicsummary})
    void onClick(View view) {
        // Each card opens ChartActivity with the chart type name passed in the "type" extra.
        Intent intent = new Intent(getActivity(), ChartActivity.class);
        if (R.id.sleepsummary == view.getId()) {
            Log.d("more", "SummaryFragment, onClick, sleepsummary");
            intent.putExtra("type", ChartActivity.ChartType.Sleep.name());
        } else if (R.id.stepsummary == view.getId()) {
            Log.d("more", "SummaryFragment, onClick, stepsummary");
            intent.putExtra("type", ChartActivity.ChartType.Step.name());
        } else if (R.id.oxygensummary == view.getId()) {
            Log.d("more", "SummaryFragment, onClick, oxygensummary");
            intent.putExtra("type", ChartActivity.ChartType.Oxygen.name());
        } else if (R.id.pressuresummary == view.getId()) {
            Log.d("more", "SummaryFragment, onClick, pressuresummary");
            intent.putExtra("type", ChartActivity.ChartType.Pressure.name());
        } else {
            // The remaining ids are the two heart-rate cards; their chart type comes from the
            // device name, as in onViewCreated.
            Log.d("more", "SummaryFragment, onClick, else?");
            intent.putExtra("type", Utils.getHeartrateType(mDeviceName).name());
        }
        // Speech from the shared TTS instance is stopped before the chart screen opens.
        if (DeviceHelper.tts != null) {
            DeviceHelper.tts.tts.stop();
        }
        startActivity(intent);

    }
}
