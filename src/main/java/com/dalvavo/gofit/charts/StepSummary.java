/*
 * Fills the step summary panel with the date, step count, distance, calories and a duration
 * derived from MET, and can read it aloud. StepChart calls the Date overload to load a day from
 * history, and that call also records mDate. The Step overload reuses the recorded date for its
 * header and speech, so it relies on an earlier Date call.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvavo.gofit.R;

import java.util.Date;

class StepSummary extends SummaryBase {
    @BindView(R.id.value_distance)
    TextView value_distance;
    @BindView(R.id.value_calories)
    TextView value_calories;
    @BindView(R.id.value_duration)
    TextView value_duration;

    /**
     * Set only by the Date overload; StepChart reads it back to anchor its seven-day strip.
     */
    private Date mDate;

    StepSummary(View summary, int titleId) {
        super(summary, titleId, ChartActivity.ChartType.Step);
        Log.d("more", "StepSummary, StepSummary1");
    }

    Date getDate() {
        return mDate;
    }

    int setSummary(Date date, HistoryHelper helper, Context context, boolean tts) {
        Log.d("more", "StepSummary, StepSummary2");
        mDate = date;
        Log.d("more", "StepSummary, StepSummary2, mDate: " + mDate.toString());
        Step step = helper.getStep(context, mDate);
        if(step != null)
            Log.d("more", "StepSummary, StepSummary2, step: " + step.toString());

        return setSummary(step, context, tts);
    }

    //!!!重要-----------------------------------------------------------------------------------------------
    int setSummary(Step step, Context context, boolean tts) {
        int amount = 0;

        Log.d("more", "StepSummary, StepSummary3");
        if(mDate != null){
            Log.d("more", "StepSummary, StepSummary3, mDate != null");
            setDateByFormat("yyyy-MM-dd", mDate);
        }

        if (step == null) {
            Log.d("more", "StepSummary, StepSummary3, step == null");
            value_distance.setText(String.valueOf(0));
            value_calories.setText(String.valueOf(0));
            // This 0 is overwritten below, because the duration is set from the MET value in both
            // cases.
            value_duration.setText(String.valueOf(0));
        } else {
            Log.d("more", "StepSummary, StepSummary3, step != null");
            amount = step.getStep();
            value_distance.setText(String.valueOf(step.getDistance()));
            value_calories.setText(String.valueOf(step.getCalories()));
        }

        count.setText(String.valueOf(amount));
        // Two decimals, e.g. 12.5 becomes "12.50".
        value_duration.setText(String.format("%.2f", Utils.getMetByStep(step)));

        if(tts) {
            String stringMessage = "";

            // With no steps the no-data string is shown in a dialog and nothing is spoken;
            // otherwise the message is spoken and no dialog appears.
            if (step == null || step.getStep() <= 0)
                stringMessage =  context.getString(R.string.tts_no_data);
            else {
                if (Utils.isChineseEnv())
                    stringMessage = Utils.getDateTimeStringForTTS(mDate) + ",您目前的累積步數為," +
                            String.valueOf(amount) + "步," + "距離為," + (int)step.getDistance() +
                            "公尺," + "消耗卡路里為," + String.valueOf(step.getCalories()) + "卡," +
                            "總時間為," + timeToTTS((int)Utils.getMetByStep(step));
                else
                    stringMessage = Utils.getDateTimeStringForTTS(mDate) +
                            "you are currently accumulating" + String.valueOf(amount) +
                            "steps。" + "the distance is " + (int)step.getDistance() +
                            "meters。" + String.valueOf(step.getCalories()) +
                            "calories burned。" + "the total time is " +
                            timeToTTS((int)Utils.getMetByStep(step));
                DeviceHelper.tts.convertTextToSpeech(stringMessage);
            }
            if (step == null || step.getStep() <= 0)
                TTS.showDialog(stringMessage);
        }

        return amount;
    }

    /**
     * Splits minutes into hours and remainder, e.g. 135 gives 2 hours 15 minutes and 45 gives only
     * 45 minutes; wording follows the Chinese or English setting.
     */
    private String timeToTTS(int minute) {
        int hour = minute / 60;
        int min = minute % 60;
        String value = "";

        if (hour > 0) {
            if (Utils.isChineseEnv())
                value =  String.valueOf(hour) + "小時"
                        +String.valueOf(min) + "分";
            else
                value =  String.valueOf(hour) + "Hour" +
                        String.valueOf(min) + "minute";
        } else {
            if (Utils.isChineseEnv())
                value = String.valueOf(min) + "分";
            else
                value = String.valueOf(min) + "minute";
        }

        return value;
    }
}
