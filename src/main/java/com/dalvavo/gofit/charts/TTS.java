/*
 * Wraps an Android TextToSpeech engine. The constructor starts the engine, which picks traditional
 * Chinese or US English once it reports ready. convertTextToSpeech speaks a text and shows a
 * dialog, and a one-second poll closes that dialog when speech ends. The activity and the dialog
 * are static, so all instances share them and only one dialog is tracked. setActivityName must be
 * called before convertTextToSpeech, which dereferences that activity.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.dalvavo.gofit.R;

import java.util.Locale;

public class TTS {

    static Activity activity = null;

    static AlertDialog alert;

    public TextToSpeech tts;
    AlertDialog.Builder dialogBuilder;

    Context context;
    String text;


    public TTS(Context cntx, String s) {

        this.context = cntx;
        // The language is set only in onInit, which the engine calls after construction with its
        // status.
        tts = new TextToSpeech(cntx, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = 0;


                    if (Utils.isChineseEnv()) {
                        result = tts.setLanguage(Locale.TRADITIONAL_CHINESE);

                    } else {
                        result = tts.setLanguage(Locale.US);
                    }

                    // Missing or unsupported language data is only logged; the engine is kept and
                    // speak is still called later.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Utils.myDebug("This Language is not supported");
                    } else {
                        Utils.myDebug("TTS initail ok!");
                    }
                } else {
                    Utils.myDebug("errorInitilization Failed!");
                }

            }
        });
    }

    public void setActivityName(Activity activityName) {
        activity = activityName;
    }

    public void convertTextToSpeech(String text) {
        String text1;
        // Null or empty input is replaced with a fixed English message; QUEUE_FLUSH drops anything
        // still queued, so only the latest text plays.
        if (text == null || "".equals(text)) {
            text1 = "Content is empty!";
            tts.speak("Content is empty!", TextToSpeech.QUEUE_FLUSH, null);
        } else {
            text1 = text;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        }
        final String finalText = text1;
        // The dialog is shown on the UI thread; it carries the no-data text when exactly that
        // string was spoken, and the stop prompt otherwise.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (finalText.equals(context.getString(R.string.tts_no_data))) {
                    showDialogForTTS(activity,activity.getString(R.string.tts_no_data));
                } else {
                    showDialogForTTS(activity,activity.getString(R.string.tts_stop_playing));
                }
                isTTSSpeaking();
            }
        });

    }

    public static void showDialogForTTS(Activity activity,String message) {

        // Returns without showing anything when the activity is missing, finishing or destroyed,
        // since a dialog needs a live window.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tts_playing_title));
        builder.setMessage(message);

        // Both the Stop button and any dismissal stop the engine held in DeviceHelper.tts rather
        // than this instance's field.
        builder.setPositiveButton(activity.getString(R.string.btn_stop),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DeviceHelper.tts != null) {
                            DeviceHelper.tts.tts.stop();
                        }
                    }
                });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DeviceHelper.tts != null) {
                    DeviceHelper.tts.tts.stop();
                }
            }
        });
        // The earlier dialog is closed first, so the shared static slot holds only one.
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
        alert = builder.create();
        alert.show();
    }

    /**
     * Same as showDialogForTTS with a blank title and an OK button, using the activity set through
     * setActivityName.
     */
    public static void showDialog(String message) {

        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setPositiveButton(activity.getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DeviceHelper.tts != null) {
                            DeviceHelper.tts.tts.stop();
                        }
                    }
                });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DeviceHelper.tts != null) {
                    DeviceHelper.tts.tts.stop();
                }
            }
        });
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
        alert = builder.create();
        alert.show();
    }

    /**
     * Checks every second, starting one second after the call, and reschedules itself while
     * speaking; an utterance that ends at 3.5 seconds is dismissed at the 4-second check.
     */
    public void isTTSSpeaking(){
        final Handler h = new Handler();
        h.postDelayed(new Runnable(){
            public void run(){
                if(tts.isSpeaking()){
                    h.postDelayed(this, 1000);
                } else {
                    if (alert != null && alert.isShowing()) {
                        alert.dismiss();
                    }
                }
            }
        }, 1000);

    }

}
