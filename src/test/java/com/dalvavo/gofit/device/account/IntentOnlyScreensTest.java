/*
 * Opens four activities from plain explicit intents built by to() and checks what each does on its
 * own. SaveImageActivity shows a picture and writes it to external storage; SettingActivity
 * broadcasts a face request and then the chosen face; StoreHistoryActivity fills its two lists;
 * TipsActivity shows a popup for a tapped button. Kit.until is used only where the result arrives
 * on a later looper turn.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.TipsActivity;
import com.dalvavo.gofit.device.SaveImageActivity;
import com.dalvavo.gofit.device.SettingActivity;
import com.dalvavo.gofit.device.StoreHistoryActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that only an intent opens: each opens from its intent and does its work. */
@RunWith(RobolectricTestRunner.class)
public class IntentOnlyScreensTest {

    /**
     * Explicit intent with the application as context and no extras, so each screen starts from
     * its defaults.
     */
    private static <T> Intent to(Class<T> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void saveImageDownloadsShowsAndSavesThePicture() {
        SaveImageActivity screen = Robolectric.buildActivity(SaveImageActivity.class, to(SaveImageActivity.class)).setup().get();
        ImageView image = screen.findViewById(R.id.img_saveimage);
        screen.findViewById(R.id.btn_saveimage).performClick();
        // The save goes to a fixed path, Gofit/123.png under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Gofit/123.png");
        // The file is written after the click returns, so its existence is polled for.
        Kit.until(() -> saved.exists());
        assertEquals(256, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // company 1's logo
        // Decoding the file back shows a full 256-pixel image was written, not only the view's
        // drawable.
        assertEquals(256, BitmapFactory.decodeFile(saved.getPath()).getHeight());
    }

    @Test
    public void settingAsksTheFaceAndSendsTheChosenOne() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, to(SettingActivity.class)).setup().get();
        screen.findViewById(R.id.btn_bandface_select_3).performClick();
        // Broadcasts are recorded in order: the face-type request first, then the chosen face sent
        // as the string "3".
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("ACTION_To_BandFaceType", sent.get(0).getAction());
        assertEquals("ACTION_To_SendBandFaceType", sent.get(1).getAction());
        assertEquals("3", sent.get(1).getStringExtra("KEY_To_SendBandFaceType"));
    }

    @Test
    public void storeHistoryListsPostersAndUses() {
        StoreHistoryActivity screen = Robolectric.buildActivity(StoreHistoryActivity.class, to(StoreHistoryActivity.class)).setup().get();
        // Seven received-point rows are there on creation; the use tab then shows two.
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.ryv_pointlist_getlist)).getAdapter().getItemCount());
        screen.findViewById(R.id.layout_pointlist_use_click).performClick();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.ryv_pointlist_uselist)).getAdapter().getItemCount());
    }

    @Test
    public void tipsShowsTheTooltipOfTheTappedButton() {
        TipsActivity screen = Robolectric.buildActivity(TipsActivity.class, to(TipsActivity.class)).setup().get();
        screen.findViewById(R.id.btn_center).performClick();
        PopupWindow[] shown = new PopupWindow[1];
        // The array cell carries the popup out of the lambda, which can capture only effectively
        // final locals.
        Kit.until(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        assertTrue(shown[0].isShowing());
        // The popup's content is a group whose first child is the label with the button's tooltip
        // text.
        TextView text = (TextView) ((ViewGroup) shown[0].getContentView()).getChildAt(0);
        assertEquals(screen.getString(R.string.btn_center), text.getText().toString());
    }
}
