/*
 * Lets the user set gender, height, weight, birth year and a daily step goal, each through a
 * NumberPicker dialog, and keeps them in the private "shar_gofit" preferences. onCreate loads
 * every stored value, or a resource default, into the fields and the row TextViews, then wires
 * each row to its dialog. Each dialog's OK handler updates, in order, the field, the TextView,
 * that setting's preference pair and one of the
 * strGender/strTall/strWeight/strWalktarget/strBirthday strings. The dialogs start from the fields
 * that onCreate filled, so they rely on onCreate having run first. The confirm button moves on to
 * QRcodeScanActivity and closes this screen.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvavo.gofit.R;

public class OneUserInfoSetActivity extends Activity {

    /**
     * Each LinearLayout is a tappable row that opens one dialog. The TextView at the same position
     * shows that row's current value with its unit suffix.
     */
    LinearLayout layout_oneuserinfoset_gender,layout_oneuserinfoset_height,layout_oneuserinfoset_weight,layout_oneuserinfoset_birthday,layout_oneuserinfoset_aims;
    TextView tv_oneuserinfoset_gender,tv_oneuserinfoset_height,tv_oneuserinfoset_weight,tv_oneuserinfoset_birthday,tv_oneuserinfoset_aims;
    Button btn_oneuserinfoset_ok;

    /**
     * Text forms of the saved values. Height, weight and year must hold decimal integers because
     * their dialogs pass them to Integer.parseInt.
     */
    String str_userinfo_year = "",str_userinfo_gender = "",str_userinfo_height = "",str_userinfo_weight = "";
    /**
     * Gender and step-goal positions index into resource arrays. The height, weight and year
     * "index" fields instead hold the picked number itself, for example 175 for 175 cm. onCreate
     * replaces all these starting values.
     */
    int int_userinfo_year_index = 0,int_userinfo_gender_index = 0,
            int_userinfo_height_index = 0 ,int_userinfo_weight_index = 0,int_userinfo_aimssteps_index = 1;
    /**
     * Current step goal in steps, kept as an int so it can be stored with putInt.
     */
    int int_userinfo_aimssteps = 0;

    byte[] TextByte;
    String strSHA384Result = "",ivAES = "",keyAES = "",strReuslt = "";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oneuserinfoset);


        // The other screens in this package use the same preference file name. The editor is kept
        // for the dialog handlers, which commit after each change.
        mSharedPreferences = getSharedPreferences("shar_gofit", Service.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        layout_oneuserinfoset_gender = (LinearLayout) findViewById(R.id.layout_oneuserinfoset_gender);
        layout_oneuserinfoset_height = (LinearLayout) findViewById(R.id.layout_oneuserinfoset_height);
        layout_oneuserinfoset_weight = (LinearLayout) findViewById(R.id.layout_oneuserinfoset_weight);
        layout_oneuserinfoset_birthday = (LinearLayout) findViewById(R.id.layout_oneuserinfoset_birthday);
        layout_oneuserinfoset_aims = (LinearLayout) findViewById(R.id.layout_oneuserinfoset_aims);
        tv_oneuserinfoset_gender = (TextView) findViewById(R.id.tv_oneuserinfoset_gender);
        tv_oneuserinfoset_height = (TextView) findViewById(R.id.tv_oneuserinfoset_height);
        tv_oneuserinfoset_weight = (TextView) findViewById(R.id.tv_oneuserinfoset_weight);
        tv_oneuserinfoset_birthday = (TextView) findViewById(R.id.tv_oneuserinfoset_birthday);
        tv_oneuserinfoset_aims = (TextView) findViewById(R.id.tv_oneuserinfoset_aims);
        btn_oneuserinfoset_ok = (Button) findViewById(R.id.btn_oneuserinfoset_ok);

        // Each setting is stored as a display string plus an int. Missing keys fall back to
        // resource strings and 0, so a first launch shows the resource placeholders.
        str_userinfo_gender = mSharedPreferences.getString("str_UserInfo_Gender_key",getResources().getString(R.string.str_oneuserinfoset_gender));
        int_userinfo_gender_index = mSharedPreferences.getInt("str_UserInfo_Gender_Index_key",0);

        str_userinfo_height = mSharedPreferences.getString("str_UserInfo_Height_key",getResources().getString(R.string.str_oneuserinfoset_height));
        int_userinfo_height_index = mSharedPreferences.getInt("str_UserInfo_Height_Index_key",0);

        str_userinfo_weight = mSharedPreferences.getString("str_UserInfo_Weight_key",getResources().getString(R.string.str_oneuserinfoset_weight));
        int_userinfo_weight_index = mSharedPreferences.getInt("str_UserInfo_Weight_Index_key",0);

        str_userinfo_year = mSharedPreferences.getString("str_UserInfo_Birthday_key",getResources().getString(R.string.str_oneuserinfoset_year));
        int_userinfo_year_index = mSharedPreferences.getInt("str_UserInfo_Birthday_Index_key",0);

        // The goal and its picker position are read separately, with defaults 8000 and 7. The
        // displayed goal and the picker's starting entry only agree if str_aims_steps_array holds
        // 8000 at position 7.
        int_userinfo_aimssteps = mSharedPreferences.getInt("str_Aims_StepsNumber_key",8000);
        int_userinfo_aimssteps_index = mSharedPreferences.getInt("str_Aims_StepsNumber_Index_key",7);

        tv_oneuserinfoset_gender.setText(str_userinfo_gender);
        // Units are appended only for display. The stored strings stay bare numbers, so the
        // dialogs can parse them later.
        tv_oneuserinfoset_height.setText(str_userinfo_height+"CM");
        tv_oneuserinfoset_weight.setText(str_userinfo_weight+"KG");
        tv_oneuserinfoset_birthday.setText(str_userinfo_year + getResources().getString(R.string.year));
        tv_oneuserinfoset_aims.setText(int_userinfo_aimssteps + getResources().getString(R.string.steps));
        layout_oneuserinfoset_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderSetDialog();
            }
        });

        layout_oneuserinfoset_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightSetDialog();
            }
        });
        layout_oneuserinfoset_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightSetDialog();
            }
        });

        layout_oneuserinfoset_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearSetDialog();
            }
        });
        layout_oneuserinfoset_aims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aimsStepsDialog();
            }
        });

        // Opens QRcodeScanActivity and finishes this screen so it is not left on the back stack.
        // The dialogs have already committed the chosen values, so nothing is saved here.
        btn_oneuserinfoset_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneUserInfoSetActivity.this, QRcodeScanActivity.class);
                startActivity(intent);
                finish();

                // Logs the 1-based gender code last confirmed in this session, or "1" if the
                // gender dialog was never confirmed.
                Log.e("strGender","strGender----->"+strGender);
            }
        });
    }
    /**
     * Request-style copies of the settings. They start at fixed defaults, are never read back from
     * preferences, and change only when a dialog is confirmed in this session. Gender is the
     * 1-based picker position as text, and the birthday is the year followed by "/1/1".
     */
    String strGender = "1";
    String strTall = "160";
    String strWeight = "50";
    String strWalktarget = "8000";
    String strBirthday = "1990/1/1";


    /**
     * Shows the gender choices from str_userinfo_gender_array, starting at the saved position. The
     * range 0..length-1 matches the array so setDisplayedValues can label every value; an empty
     * array would make setMaxValue(-1) throw.
     */
    public void genderSetDialog(){
        final String[] str_gender_array = getResources().getStringArray(R.array.str_userinfo_gender_array);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog,null);
        builder.setView(view);

        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);
        np.setMinValue(0);
        np.setMaxValue(str_gender_array.length-1);
        // The saved index must lie inside 0..length-1 of the current array.
        np.setValue(int_userinfo_gender_index);
        np.setDisplayedValues(str_gender_array);

        // The confirm action sits on the negative-button slot and Cancel on the neutral slot.
        // Tapping either button closes the shown dialog, since AlertDialog buttons dismiss it.
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int_userinfo_gender_index = np.getValue();
                tv_oneuserinfoset_gender.setText(""+ str_gender_array[int_userinfo_gender_index]);
                mEditor.putInt("str_UserInfo_Gender_Index_key", int_userinfo_gender_index);
                mEditor.putString("str_UserInfo_Gender_key",""+str_gender_array[int_userinfo_gender_index]);
                mEditor.commit();
                // Converts the 0-based picker position to a 1-based code: the first entry gives
                // "1", the second gives "2".
                strGender = ""+(int_userinfo_gender_index+1);
                builder.create().dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Birth-year picker limited to 1900..2020, starting from the saved year text. That text must
     * be a decimal integer, or Integer.parseInt throws NumberFormatException.
     */
    public void yearSetDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog,null);
        builder.setView(view);

        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);
        np.setMinValue(1900);
        np.setMaxValue(2020);
        np.setValue(Integer.parseInt(str_userinfo_year));
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The picked year is stored both under the Index key and as text under the
                // Birthday key. For example, choosing 1985 stores 1985 and "1985" and sets
                // strBirthday to "1985/1/1".
                int_userinfo_year_index = np.getValue();
                tv_oneuserinfoset_birthday.setText(""+np.getValue()+getResources().getString(R.string.year));
                mEditor.putInt("str_UserInfo_Birthday_Index_key",int_userinfo_year_index);
                mEditor.putString("str_UserInfo_Birthday_key",""+np.getValue());
                mEditor.commit();
                strBirthday = np.getValue()+"/1/1";
                builder.create().dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Height picker in whole centimetres, 130..200, starting from the saved height text, which
     * must parse as an integer.
     */
    public void heightSetDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog,null);
        builder.setView(view);

        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);
        np.setMinValue(130);
        np.setMaxValue(200);
        np.setValue(Integer.parseInt(str_userinfo_height));
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int_userinfo_height_index = np.getValue();
                tv_oneuserinfoset_height.setText(""+np.getValue()+"CM");
                mEditor.putInt("str_UserInfo_Height_Index_key", int_userinfo_height_index);
                mEditor.putString("str_UserInfo_Height_key",""+np.getValue());
                mEditor.commit();
                // strTall gets the same bare number that was stored, without the CM suffix shown
                // on screen.
                strTall = ""+np.getValue();
                builder.create().dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Weight picker in whole kilograms, 30..200. It follows the same load, show and commit steps
     * as the height dialog.
     */
    public void weightSetDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog,null);
        builder.setView(view);

        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);
        np.setMinValue(30);
        np.setMaxValue(200);
        np.setValue(Integer.parseInt(str_userinfo_weight));
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int_userinfo_weight_index = np.getValue();
                tv_oneuserinfoset_weight.setText(""+np.getValue()+"KG");
                mEditor.putInt("str_UserInfo_Weight_Index_key", int_userinfo_weight_index);
                mEditor.putString("str_UserInfo_Weight_key",""+np.getValue());
                mEditor.commit();
                strWeight = ""+np.getValue();
                builder.create().dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Step-goal picker over str_aims_steps_array. Unlike the others it has a title, and its value
     * is a position in the array while its labels are the array entries.
     */
    public void aimsStepsDialog(){
        final String[] str_stepsaims_array = getResources().getStringArray(R.array.str_aims_steps_array);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog,null);
        builder.setView(view);

        builder.setTitle(""+getResources().getString(R.string.str_aims_stepsdialog_title));

        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);
        np.setMinValue(0);
        np.setMaxValue(str_stepsaims_array.length-1);
        np.setValue(int_userinfo_aimssteps_index);
        np.setDisplayedValues(str_stepsaims_array);

        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int_userinfo_aimssteps_index = np.getValue();
                // The goal comes from parsing the entry at the chosen position, so every array
                // entry must be a plain integer. For example, position 7 holding "8000" stores
                // index 7 and goal 8000.
                int_userinfo_aimssteps = Integer.parseInt(str_stepsaims_array[int_userinfo_aimssteps_index]);
                tv_oneuserinfoset_aims.setText(""+int_userinfo_aimssteps+getResources().getString(R.string.steps));
                mEditor.putInt("str_Aims_StepsNumber_Index_key", int_userinfo_aimssteps_index);
                mEditor.putInt("str_Aims_StepsNumber_key",int_userinfo_aimssteps);
                mEditor.commit();
                // strWalktarget keeps the array text unchanged, the same digits as the stored int.
                strWalktarget = str_stepsaims_array[int_userinfo_aimssteps_index];
                builder.create().dismiss();
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }



    private void verDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Left empty so the back key does nothing; the user leaves this screen only through the
     * confirm button.
     */
    @Override
    public void onBackPressed() {

    }

}
