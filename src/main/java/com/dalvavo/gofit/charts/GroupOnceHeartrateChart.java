/*
 * Shows single heart-rate measurements. On construction it sets icons, builds the summary and a
 * bar-chart helper, asks the server for the last 60 days of readings, and loads local history
 * through setRecord. setRecord shows the reading at index 0 in the summary and up to seven
 * readings as bars. The server reply comes back through getHeartrateByUser_taskFinish, which wipes
 * the local history database and then stores each returned reading locally and in DeviceHelper's
 * shared list. That callback does not redraw the chart. The TTS button speaks the reading at index
 * 0 of a fresh load.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.charts.gofitapi.DataHeartrate;
import com.dalvavo.gofit.charts.gofitapi.GetHeartrateByUser;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupOnceHeartrateChart extends ChartRecord implements GetHeartrateByUser.AsyncTaskResult<String> {
    @BindColor(com.dalvavo.gofit.R.color.colorAlphaAccent)
    int colorMain;
    @BindColor(com.dalvavo.gofit.R.color.cardview_dark_background)
    int colorAccent;

    @BindDrawable(com.dalvavo.gofit.R.id.btn_submit)
    Drawable home_heart_rate;
    @BindDrawable(com.dalvavo.gofit.R.id.chartcompare)
    Drawable recording;
    @BindString(R.string.heartrate_value0)
    String heartrate_value0;
    @BindString(R.string.heartrate_value1)
    String heartrate_value1;
    @BindString(R.string.heartrate_value2)
    String heartrate_value2;
    @BindString(R.string.heartrate_value3)
    String heartrate_value3;
    @BindString(R.string.heartrate_value4)
    String heartrate_value4;
    @BindString(R.string.heartrate_value5)
    String heartrate_value5;
    @BindView(R.layout.notification_template_big_media_custom)
    ImageView indicator;
    @BindView(com.dalvavo.gofit.R.layout.activity_openstoreqrcode)
    ImageView btn_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(com.dalvavo.gofit.R.layout.activity_tips)
    BarChart chartsummary;

    @BindView(R.id.tvTTS)
    ImageView tvTTS;

    /**
     * Summary view for the reading at index 0; it also carries the chart type that getChartType
     * returns.
     */
    private OnceHeartSummary mSummary;
    private ChartHelper mChartHelper;
    /**
     * Readings from local history. Index 0 feeds the summary and the last bar slot.
     */
    private ArrayList<IntValue> mData;

    public GroupOnceHeartrateChart(AppCompatActivity act, int summaryType) {
        super(act, R.string.heartrate_title);
        Log.d("more", "GroupOnceHeartrateChart, GroupOnceHeartrateChart");

        titleicon.setImageDrawable(home_heart_rate);

        btn_date.setImageDrawable(recording);
        // summaryType is passed straight through and read back later by getChartType.
        mSummary = new OnceHeartSummary(act.findViewById(R.id.oncesummary), R.string.heartrate_amount, summaryType);

        // The helper is given a RecordFormatter, the type setLastStatistics checks for before it
        // writes bar labels.
        mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);

        // The server request is started before the local load; its result only arrives later
        // through the callback.
        restoreHeartRate();
        setRecord(null);
    }

    @Override
    public void setRecord(String str) {
        // The chart is cleared first, so a record with no readings leaves it empty.
        mChartHelper.reset();
        mData = getHelper().getHistory().getOnceyHeartrate(getAct(), str);
        IntValue first = mData != null && mData.size() > 0 ? mData.get(0) : null;
        // With no readings, the summary shows value 0 with measure time 0.
        if (first == null) {
            mSummary.setSummary(0, 0L);
        } else {
            mSummary.setSummary(first.getValue(), first.getMeasureTime());

            // Bars are only drawn when at least one reading exists.
            setLastStatistics();
        }
    }

    @Override
    ChartActivity.ChartType getChartType() {
        return mSummary.getChartType();
    }

    @Override
    protected void startMeasure(DeviceHelper helper) {
        Utils.myDebug("OnceHeartrateChart.java startMeasure 1");
        super.startMeasure(helper);

        // DeviceHelper.tts is shared static state; any speech in progress is stopped before
        // measuring begins.
        if (DeviceHelper.tts != null){
            DeviceHelper.tts.tts.stop();
        }

        helper.startMeasureOnceHeartrate();
        // The measurement-duration hint is shown after the device has been told to start.
        showInfo(info_measureduration);
    }

    @Override
    protected void stopMeasure() {
        super.stopMeasure();
        DeviceHelper helper = getHelper();
        if (helper != null) helper.stopMeasureOnceHeartrate();
    }

    private void setLastStatistics() {
        IAxisValueFormatter formaterValue = mChartHelper.getFormaterValue();
        ArrayList<Pair<Integer, Integer>> data = new ArrayList<>(7);
        // There are seven slots, and slot i takes the reading at index 6 - i. With three readings,
        // slots 4, 5 and 6 get indices 2, 1 and 0, while slots 0 to 3 get value 0 and an empty
        // label.
        int size = 7;
        // Labels are only set for a RecordFormatter; the bars below are set either way.
        if (formaterValue instanceof ChartHelper.RecordFormatter) {
            String[] str = new String[size];
            for (int i = 0; i < size; i++) {
                int index = size - 1 - i;
                if (index < mData.size()) {
                    IntValue value = mData.get(index);
                    str[i] = value.toString();
                    data.add(new Pair<>(Utils.getX(i), value.getValue()));
                } else {
                    str[i] = "";
                    data.add(new Pair<>(Utils.getX(i), 0));
                }
            }
            ChartHelper.RecordFormatter formatter = (ChartHelper.RecordFormatter) formaterValue;
            formatter.setValue(str);
        }
        // The same colour is passed for both colour arguments of the data set.
        mChartHelper.setData(new IBarDataSet[]{mChartHelper.getDataSet(data, colorAccent, colorAccent)});
    }

    @OnClick(R.id.tvTTS)
    void onClick(View view) {
        int id = view.getId();
        if (R.id.tvTTS == id) {
            HistoryHelper helper = getHelper().getHistory();
            // This reloads with a null key whatever record is shown, and replaces mData without
            // redrawing the chart.
            mData = helper.getOnceyHeartrate(getAct(), null);
            IntValue first = mData != null && mData.size() > 0 ? mData.get(0) : null;
            // With no stored reading, 0 is spoken.
            int heartRate = first != null ? first.getValue() : 0;
            DeviceHelper.heartRateTTS(heartRate);
        }
    }

    public void restoreHeartRate() {
        // 获取当前时间
        Log.d("more20190327", "FragmentSystemHome, restoreHeartRate");
        Calendar event = Calendar.getInstance();
        // The pattern ends with a space, so both date strings carry a trailing space after the
        // day.
        String strEndTime = new SimpleDateFormat("yyyy-MM-dd ").format(event.getTime());

        // 获取60天前时间
        Calendar eventBefor = Calendar.getInstance();
        // The start of the requested range is 60 days before now; the end is today.
        eventBefor.add(Calendar.DATE, -60);
        String strStartTime = new SimpleDateFormat("yyyy-MM-dd ").format(eventBefor.getTime());

        // 从服务器获取心率数据
        GetHeartrateByUser getHeartrateByUser = new GetHeartrateByUser(null,
                DeviceHelper.mApiKey, DeviceHelper.mUserNumger, strStartTime, strEndTime);
        // The callback is set before execute, so the result is delivered to this chart.
        getHeartrateByUser.connectionResult = this;
        getHeartrateByUser.execute("");
    }

    @Override
    public void getHeartrateByUser_taskFinish(String result) {
        Log.d("more", "GroupOnceHeartrateChart, getHeartrateByUser_taskFinish, result: " + result);

        // 清空本地心率历史数据
        try {
            // Local history is destroyed before the reply is even checked. An error code or a
            // parse failure therefore leaves it empty.
            DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);
        } catch (SnappydbException e2) {
            e2.printStackTrace();
        }

        // 解析服务器返回的数据
        try {
            JSONObject response = new JSONObject(result);
            String strCode = response.getString("code");

            // Only the code string "200" is processed; any other reply stores nothing.
            if (strCode.equals("200")) {
                // 心率测量的 备份数据
                String strData = response.getString("data");
                JSONArray arrHeartrate = new JSONArray(strData);
                // The shared server list is only cleared when at least one entry arrives, so an
                // empty array keeps the old entries.
                if (arrHeartrate.length() > 0)
                    DeviceHelper.dataHeartratesServer.clear();

                for (int i = 0; i < arrHeartrate.length(); i++) {
                    JSONObject childJSONObject = arrHeartrate.getJSONObject(i);
                    String strStartTime = childJSONObject.getString("startTime");
                    String strEndTime = childJSONObject.getString("endTime");
                    String strCount = childJSONObject.getString("count");

                    DataHeartrate dataHeartrate = new DataHeartrate(strStartTime, strEndTime, strCount);
                    DeviceHelper.dataHeartratesServer.add(dataHeartrate);

                    // 将历史心率数据保存到本地
                    DeviceHelper.mHistoryUtils.saveOnceHeartrate(getAct(), Integer.parseInt(strCount),
                            Utils.dateTimeToMillisecond(strStartTime));

                    // The measure time is marked once for every stored entry.
                    Utils.markMeasureTime(getAct(), ChartActivity.ChartType.HeartrateOnce);
                }
            }

        } catch (Exception e) {
            // Any JSON or number parsing error is only logged.
            Log.e("getHeartrateByUser", "err=" + e.toString());
        }
    }
}
