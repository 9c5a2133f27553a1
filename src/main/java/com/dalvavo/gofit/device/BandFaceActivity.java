/*
 * Lets the user pick one of three faces for the band and keeps three choice buttons and a
 * background image in step with that choice. On creation it reads a band name string from the
 * "shar_gofit" preferences. It then uses setBandBg to set a per-name background and unselected
 * button images, and broadcasts "ACTION_To_BandFaceType" to ask for the current face. A reply
 * broadcast "ACTION_To_RetuenBandFaceType" reaches setContinueReceiver, which stores the face
 * number and passes it with the band name to setStrBandFaceType to highlight the matching button.
 * A button click broadcasts "ACTION_To_SendBandFaceType" with "1", "2" or "3" and restyles the
 * buttons at once, without waiting for any reply.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalvavo.gofit.R;

/**
 * Screen state lives in the fields below and is only touched on the main thread, from onCreate,
 * the click listeners and the receiver. setBandBg, the three click handlers and setStrBandFaceType
 * all pick images by comparing strBandName against their own copies of the literal names. A name
 * added to only one of these chains will get a background but never a highlighted button, or the
 * reverse.
 */
public class BandFaceActivity extends Activity {
    /**
     * Used only as a surface for the per-band background image. setBandBg and setStrBandFaceType
     * set its background, and no listener is attached to it here.
     */
    Button btn_bandface_bg;
    /**
     * First of the three choice buttons. They map in order to the face number strings "1", "2" and
     * "3" sent in the broadcast extra.
     */
    Button btn_bandface_select_1;
    Button btn_bandface_select_2;
    Button btn_bandface_select_3;
    /**
     * Last face number received in a reply broadcast, kept as a string. It starts empty and only
     * setContinueReceiver writes it, so it is always empty while onCreate runs.
     */
    String strBandFaceType = "";

    /**
     * Band name read once in onCreate from the key "str_BandMacName_key". Every styling branch
     * compares against it. It is not re-read if the preference changes while the screen is open.
     */
    String strBandName;

    /**
     * Private preference store "shar_gofit", opened in onCreate before strBandName is read from
     * it.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define the four button ids looked up below. Otherwise findViewById
        // returns null and the first setBackgroundResource call throws.
        setContentView(R.layout.activity_bandface);
        mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // A missing key yields "", which matches no branch anywhere, so the layout's own
        // backgrounds stay and clicks only send broadcasts.
        strBandName = mSharedPreferences.getString("str_BandMacName_key", "");

        // The views must be bound before setBandBg runs, because it writes to all four button
        // fields.
        btn_bandface_bg = (Button) findViewById(R.id.btn_bandface_bg);
        btn_bandface_select_1 = (Button) findViewById(R.id.btn_bandface_select_1);
        btn_bandface_select_2 = (Button) findViewById(R.id.btn_bandface_select_2);
        btn_bandface_select_3 = (Button) findViewById(R.id.btn_bandface_select_3);
        // Applies only the unselected look. A highlighted button appears later, either when a
        // reply arrives or when the user taps a button.
        setBandBg(strBandName);


        // strBandFaceType still holds its initial "" here, so this request goes out on every
        // creation of the screen, including after a rotation. The answer, if any, comes back later
        // through setContinueReceiver.
        if (strBandFaceType.equals("")) {
            // Sent with no extras. The only path in this class that fills strBandFaceType is a
            // later "ACTION_To_RetuenBandFaceType" broadcast.
            Intent broadCastintent = new Intent("ACTION_To_BandFaceType");
            sendBroadcast(broadCastintent);
        }

        // Face 1 handler. It broadcasts the choice, then highlights button 1 straight away for the
        // names it recognizes. It never changes the background view, which keeps whatever
        // setBandBg or the last reply set.
        btn_bandface_select_1.setOnClickListener(new View.OnClickListener() {//1号表盘
            @Override
            public void onClick(View v) {
                Log.e("", "setting-----");
                // The action and extra key strings must match exactly what the listening side
                // reads. The value is passed as a String, not an int.
                Intent broadCastintent = new Intent("ACTION_To_SendBandFaceType");
                broadCastintent.putExtra("KEY_To_SendBandFaceType", "1");

                // sendBroadcast returns at once and reports no result, so the restyling below runs
                // whether or not anything accepts the new face.
                sendBroadcast(broadCastintent);

                // Same name chain as setStrBandFaceType's "1" branch, minus the background: the
                // image ending in _h goes to the chosen button and the others get their plain or
                // _n images. Names that get the style5 buttons in setBandBg, such as "P69" or "L2",
                // share the M28 branch here.
                if ("F-601".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F-602".equals(strBandName)) {
                    // "F-602" with a hyphen uses the style1_* set, while "F602"/"f602" without one
                    // uses style4_*. The two are distinct names in every chain.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_n);
                } else if ("F602".equals(strBandName) || "f602".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_n);
                } else if ("F600".equals(strBandName) || "FIT751".equals(strBandName)) {
                    // "F600", "FIT751", "F603" and "F-601" all share the same three style images.
                    // Only the backgrounds chosen in setBandBg tell them apart.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F603".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F605".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_n);
                } else if ("M28".equals(strBandName) || "m28".equals(strBandName) || isStyle5Band(strBandName)) {
                    // "M28" and "m28" are compared with equals, so these two spellings are the
                    // only ones accepted. For example, "M28 " with a trailing space falls through.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
                } else if ("V60".equalsIgnoreCase(strBandName) || "v60".equalsIgnoreCase(strBandName)) {
                    // For "V60" and "Y6pro" the first button uses the cv600_2 image and the second
                    // uses cv600_1, so the image numbers do not follow button order for these
                    // names.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
                } else if ("Y6pro".equalsIgnoreCase(strBandName) || "y6pro".equalsIgnoreCase(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_h);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
                }
            }
        });

        // Face 2 handler. It has the same structure as face 1, with the _h image moved to the
        // second button. When adding a band name, keep the three handlers and setStrBandFaceType's
        // branches giving the same images per name.
        btn_bandface_select_2.setOnClickListener(new View.OnClickListener() {//2号表盘
            @Override
            public void onClick(View v) {
                // The broadcast carries "2". As with face 1, nothing in this class confirms
                // delivery before the buttons change.
                Intent broadCastintent = new Intent("ACTION_To_SendBandFaceType");
                broadCastintent.putExtra("KEY_To_SendBandFaceType", "2");
                sendBroadcast(broadCastintent);

                // For example, name "M28" ends with style5_1_n, style5_2_h and style5_3_n on
                // buttons one to three.
                if ("F-601".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F-602".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_n);
                } else if ("F602".equals(strBandName) || "f602".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_n);
                } else if ("F600".equals(strBandName) || "FIT751".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F603".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
                } else if ("F605".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_n);
                } else if ("M28".equals(strBandName) || "m28".equals(strBandName) || isStyle5Band(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
                } else if ("V60".equalsIgnoreCase(strBandName) || "v60".equalsIgnoreCase(strBandName)) {
                    // With "v60" in any case, button 2 receives cv600_1_h, the highlighted form of
                    // the image button 2 shows unselected in setBandBg.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
                } else if ("Y6pro".equalsIgnoreCase(strBandName) || "y6pro".equalsIgnoreCase(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_h);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
                }

            }
        });

        // Face 3 handler. It broadcasts "3" and gives the _h image to the third button for each
        // recognized name.
        btn_bandface_select_3.setOnClickListener(new View.OnClickListener() {//3号表盘
            @Override
            public void onClick(View v) {
                // Same action and key as the other two handlers. Only the value string differs, so
                // the listener cannot tell which button sent it apart from the value.
                Intent broadCastintent = new Intent("ACTION_To_SendBandFaceType");
                broadCastintent.putExtra("KEY_To_SendBandFaceType", "3");
                sendBroadcast(broadCastintent);

                // For example, name "F-601" ends with style1, style2 and style3_h, the same as
                // setStrBandFaceType produces for a reply of "3".
                if ("F-601".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
                } else if ("F-602".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_h);
                } else if ("F602".equals(strBandName) || "f602".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_h);
                } else if ("F600".equals(strBandName) || "FIT751".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
                } else if ("F603".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
                } else if ("F605".equals(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_h);
                } else if ("M28".equals(strBandName) || "m28".equals(strBandName) || isStyle5Band(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_h);
                } else if ("V60".equalsIgnoreCase(strBandName) || "v60".equalsIgnoreCase(strBandName)) {
                    // For V60 names the third button shows cv600_3_h, and the first two go back to
                    // their _n images even if one was highlighted before.
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_h);
                } else if ("Y6pro".equalsIgnoreCase(strBandName) || "y6pro".equalsIgnoreCase(strBandName)) {
                    btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                    btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                    btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_h);
                }
            }
        });


        // Registered at the end of onCreate, after the listeners. onDestroy unregisters this same
        // instance, and only the action listed in setContinueIntentFilter reaches it.
        registerReceiver(setContinueReceiver, setContinueIntentFilter());

    }

    /**
     * Sets the background and the unselected images of all three buttons for a band name; the
     * parameter always receives strBandName. Names tested with equals are case-sensitive, so
     * "F600" matches but "f600" does not, while the equalsIgnoreCase tests accept any case. Whole
     * strings are compared, so "V6" does not match "V60" and the later V60 branch is still
     * reachable. The first matching branch wins, and unmatched names, including "", change
     * nothing.
     */
    private void setBandBg(String bandMacAdddress) {

        if ("F-601".equals(bandMacAdddress)) {//F-601
            // "F-601" shares display_bracelet_cv01 and the same unselected buttons with
            // "F600"/"FIT751" below. Only "F603" and "F605" among the F-series get their own
            // backgrounds.
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
        } else if ("F-602".equals(bandMacAdddress)) {//F-602
            // The hyphenated "F-602" takes display_bracelet_cv02_1, while "F602"/"f602" in the
            // next branch take display_bracelet_cv02_2.
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_1);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_n);
        } else if ("F602".equals(bandMacAdddress) || "f602".equals(bandMacAdddress)) {//F602
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_2);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_n);
        } else if ("F600".equals(bandMacAdddress) || "FIT751".equals(bandMacAdddress)) {//F600
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
        } else if ("F603".equals(bandMacAdddress)) {//F603
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv03);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
        } else if ("F605".equals(bandMacAdddress)) {//F605
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv05);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_n);
        } else if ("M28".equals(bandMacAdddress) || "m28".equals(bandMacAdddress)) {//M28
            btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv28m);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("Y7".equalsIgnoreCase(bandMacAdddress) || "Y 7".equals(bandMacAdddress)) {//Y7
            // Matches "Y7" in any case, or the spaced form "Y 7" exactly. From this branch through
            // "H19", every name shares the style5 unselected buttons and only the background image
            // differs.
            btn_bandface_bg.setBackgroundResource(R.drawable.cv70y);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("V6".equalsIgnoreCase(bandMacAdddress)) {//v6
            // "V6" matches only a two-character name, so "V60" or "v60" skips this branch and
            // reaches the cv600 branch further down.
            btn_bandface_bg.setBackgroundResource(R.drawable.cv60v);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("V11".equalsIgnoreCase(bandMacAdddress)) {//v11
            btn_bandface_bg.setBackgroundResource(R.drawable.cv11v);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("P68 Pro".equalsIgnoreCase(bandMacAdddress)) {//P68 Pro
            // The name includes a space, "P68 Pro", and is compared whole, ignoring case only.
            btn_bandface_bg.setBackgroundResource(R.drawable.cv68p);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("P69".equalsIgnoreCase(bandMacAdddress)) {//P69
            btn_bandface_bg.setBackgroundResource(R.drawable.cv69p);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("P70".equalsIgnoreCase(bandMacAdddress)) {//P70
            btn_bandface_bg.setBackgroundResource(R.drawable.cv70p);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("P71".equalsIgnoreCase(bandMacAdddress)) {//P71
            btn_bandface_bg.setBackgroundResource(R.drawable.cv71p);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("F64HR".equalsIgnoreCase(bandMacAdddress)) {//F64HR
            // "F64HR" is the only F-series name in the cv* group of backgrounds, taking cv04.
            btn_bandface_bg.setBackgroundResource(R.drawable.cv04);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("L2".equalsIgnoreCase(bandMacAdddress)) {//L2
            btn_bandface_bg.setBackgroundResource(R.drawable.cv20l);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("H19".equalsIgnoreCase(bandMacAdddress)) {//H19
            btn_bandface_bg.setBackgroundResource(R.drawable.cv19h);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
        } else if ("V60".equalsIgnoreCase(bandMacAdddress) || "v60".equalsIgnoreCase(bandMacAdddress)) {//V60&v60
            // For V60 and Y6pro the background view gets the same image as the first unselected
            // button, cv600_2_n, rather than a display_bracelet or cv image.
            btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
        } else if ("Y6pro".equalsIgnoreCase(bandMacAdddress) || "y6pro".equalsIgnoreCase(bandMacAdddress)) {//Y6pro
            btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
            btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
            btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
            btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
        }

    }

    /**
     * Receives the reply carrying the current face number. Since it is registered with
     * registerReceiver and no handler, onReceive runs on the main thread and can set view
     * backgrounds directly.
     */
    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action. The check means any action added
            // to the filter later would be ignored here rather than read as a face reply.
            if ("ACTION_To_RetuenBandFaceType".equals(intent.getAction())) {
                // Reads the key spelled "KEY_To_RetueBandFaceType", so the sender must use this
                // exact string. If the extra is missing, getStringExtra gives null, and
                // setStrBandFaceType calls equals on that value.
                strBandFaceType = intent.getStringExtra("KEY_To_RetueBandFaceType");
                Log.e("TAG", "BandFaceActivity---->strBandFaceType: " + strBandFaceType);
                // Uses the band name read in onCreate. For example, name "F605" with reply "2"
                // takes the "2" branch, sets display_bracelet_cv05 as the background and gives
                // button 2 btn_show_style3_2_h.
                setStrBandFaceType(strBandName, strBandFaceType);
            }
        }

    };

    /**
     * Restyles the background and all three buttons for a face number and band name. BandFaceType
     * must be non-null because equals is called on it. Values other than "1", "2" and "3", and
     * names outside the groups listed, leave every view as it was. Unlike the click handlers,
     * it also resets the background, repeating setBandBg's choice for each name, except for the
     * style5 names of isStyle5Band, which keep the background setBandBg gave them.
     */
    private void setStrBandFaceType(String bandMacAddress, String BandFaceType) {
        if (BandFaceType.equals("1")) {
            // Each name here gets the same button images as the face 1 click handler, plus the
            // background setBandBg gives it.
            if ("F-601".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F-602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_1);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_n);
            } else if ("F602".equals(bandMacAddress) || "f602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_2);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_n);
            } else if ("F600".equals(bandMacAddress) || "FIT751".equals(bandMacAddress)) {//F600
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F603".equals(bandMacAddress)) {//F603
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv03);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F605".equals(bandMacAddress)) {//F605
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv05);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_n);
            } else if ("M28".equals(bandMacAddress) || "m28".equals(bandMacAddress)) {//M28
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv28m);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
            } else if ("V60".equalsIgnoreCase(bandMacAddress) || "v60".equalsIgnoreCase(bandMacAddress)) {//V60&v60
                // Background again set to cv600_2_n, matching setBandBg for this name, while
                // button 1 takes the highlighted cv600_2_h.
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
            } else if ("Y6pro".equalsIgnoreCase(bandMacAddress) || "y6pro".equalsIgnoreCase(bandMacAddress)) {//Y6pro
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
            } else if (isStyle5Band(bandMacAddress)) {
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_h);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
            }

        } else if (BandFaceType.equals("2")) {
            // Face "2" branch. It mirrors the face 2 click handler and sets the per-name
            // background as well.
            if ("F-601".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F-602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_1);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_n);
            } else if ("F602".equals(bandMacAddress) || "f602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_2);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_n);
            } else if ("F600".equals(bandMacAddress) || "FIT751".equals(bandMacAddress)) {//F600
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F603".equals(bandMacAddress)) {//F603
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv03);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3);
            } else if ("F605".equals(bandMacAddress)) {//F605
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv05);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_n);
            } else if ("M28".equals(bandMacAddress) || "m28".equals(bandMacAddress)) {//M28
                // For "M28"/"m28", display_bracelet_cv28m stays the background and only button 2
                // is highlighted with style5_2_h.
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv28m);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
            } else if ("V60".equalsIgnoreCase(bandMacAddress) || "v60".equalsIgnoreCase(bandMacAddress)) {//V60&v60
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
            } else if ("Y6pro".equalsIgnoreCase(bandMacAddress) || "y6pro".equalsIgnoreCase(bandMacAddress)) {//Y6pro
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_n);
            } else if (isStyle5Band(bandMacAddress)) {
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_h);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_n);
            }

        } else if (BandFaceType.equals("3")) {
            // Face "3" branch. It mirrors the face 3 click handler; a reply of "3" for "F-602"
            // gives style1_1_n, style1_2_n and style1_3_h.
            if ("F-601".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
            } else if ("F-602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_1);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style1_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style1_3_h);
            } else if ("F602".equals(bandMacAddress) || "f602".equals(bandMacAddress)) {
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv02_2);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style4_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style4_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style4_3_h);
            } else if ("F600".equals(bandMacAddress) || "FIT751".equals(bandMacAddress)) {//F600
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv01);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
            } else if ("F603".equals(bandMacAddress)) {//F603
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv03);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style1);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style2);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_h);
            } else if ("F605".equals(bandMacAddress)) {//F605
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv05);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style3_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style3_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style3_3_h);
            } else if ("M28".equals(bandMacAddress) || "m28".equals(bandMacAddress)) {//M28
                btn_bandface_bg.setBackgroundResource(R.drawable.display_bracelet_cv28m);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_h);
            } else if ("V60".equalsIgnoreCase(bandMacAddress) || "v60".equalsIgnoreCase(bandMacAddress)) {//V60&v60
                // For V60 names the background stays cv600_2_n whichever face is chosen, and only
                // the button images change between branches.
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_h);
            } else if ("Y6pro".equalsIgnoreCase(bandMacAddress) || "y6pro".equalsIgnoreCase(bandMacAddress)) {//Y6pro
                btn_bandface_bg.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_cv600_2_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_cv600_1_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_cv600_3_h);
            } else if (isStyle5Band(bandMacAddress)) {
                btn_bandface_select_1.setBackgroundResource(R.drawable.btn_show_style5_1_n);
                btn_bandface_select_2.setBackgroundResource(R.drawable.btn_show_style5_2_n);
                btn_bandface_select_3.setBackgroundResource(R.drawable.btn_show_style5_3_h);
            }
        }

    }

    /**
     * True for the names that setBandBg gives its own background and the style5 unselected
     * buttons, from "Y7" through "H19", compared the same way setBandBg compares them.
     */
    private boolean isStyle5Band(String name) {
        return "Y7".equalsIgnoreCase(name) || "Y 7".equals(name) || "V6".equalsIgnoreCase(name)
                || "V11".equalsIgnoreCase(name) || "P68 Pro".equalsIgnoreCase(name)
                || "P69".equalsIgnoreCase(name) || "P70".equalsIgnoreCase(name)
                || "P71".equalsIgnoreCase(name) || "F64HR".equalsIgnoreCase(name)
                || "L2".equalsIgnoreCase(name) || "H19".equalsIgnoreCase(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so moving either call means moving the
        // other.
        unregisterReceiver(setContinueReceiver);
    }

    /**
     * Static because it needs no instance state. It admits only the reply action, so the request
     * and send actions this screen broadcasts never come back into setContinueReceiver.
     */
    private static IntentFilter setContinueIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_RetuenBandFaceType");
        return intentFilter;
    }

}
