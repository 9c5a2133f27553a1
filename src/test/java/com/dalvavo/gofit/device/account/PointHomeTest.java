/*
 * Drives the points area from PointHomeActivity: its list, a scanned company code, the store tab
 * and the store-account flow. That flow goes through OpenStoreActivity, OpenStoreconfirmActivity
 * and OpenStoreQRcodeActivity, each built from the intent the previous screen started. The form is
 * submitted twice to show that an empty e-mail stops it. The confirm screen's OK must both finish
 * the form and set the open-store flag, and the QR image is decoded with ZXing to read its text. A
 * second test opens the point history and switches from its received list to its used list.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.OpenStoreActivity;
import com.dalvavo.gofit.device.OpenStoreQRcodeActivity;
import com.dalvavo.gofit.device.OpenStoreconfirmActivity;
import com.dalvavo.gofit.device.PointHistoryActivity;
import com.dalvavo.gofit.device.PointHomeActivity;
import com.dalvavo.gofit.device.Util;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points and store: a scanned company opens its store, the store account form (an empty field is refused), its QR code. */
@RunWith(RobolectricTestRunner.class)
public class PointHomeTest {

    /**
     * Item count of the RecyclerView with this id; the decor view is passed so the lookup covers
     * the whole window.
     */
    private static int rows(View screen, int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    private static void type(OpenStoreActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void scannedCompanyOpensStoreAccountAndItsQrCode() throws Exception {
        PointHomeActivity home = Robolectric.buildActivity(PointHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Twelve rows are in the main list before any scan.
        assertEquals(12, rows(root, R.id.recyclerView));
        home.findViewById(R.id.btn_pointhome_scancompany).performClick();
        Kit.scanned(home, "SHOP-2");
        // From "SHOP-2" the company id 2 is stored at once, before any dialog button is pressed.
        assertEquals("2", Kit.prefs().getString(Util.str_CompanyId_key, ""));
        // The scan leaves a dialog asking to open a store; it is kept open while the store tab is
        // checked and answered afterwards.
        AlertDialog ask = Kit.dialog();

        home.findViewById(R.id.layout_pointhome_storepoint_click).performClick(); // the store tab
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_pointhome_storelist).getVisibility());
        assertEquals(2, rows(root, R.id.ryv_pointhome_storelist));

        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "確定開通"
        // The form may start on a later looper turn after the dialog button, so it is polled for.
        Kit.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        OpenStoreActivity form = Robolectric.buildActivity(OpenStoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(form, R.id.edt_openstore_name, "Gina");
        type(form, R.id.edt_openstore_phone, "0912345678");
        form.findViewById(R.id.btn_openstore_ok).performClick();
        assertNull(shadowOf(form).getNextStartedActivity()); // the e-mail is still empty: refused
        type(form, R.id.edt_openstore_email, "gina@mail.example");
        // With all three fields filled the second OK goes on to the confirm screen.
        form.findViewById(R.id.btn_openstore_ok).performClick();

        Intent toConfirm = shadowOf(form).getNextStartedActivity();
        OpenStoreconfirmActivity confirm = Robolectric.buildActivity(OpenStoreconfirmActivity.class, toConfirm).setup().get();
        assertEquals("gina@mail.example", ((TextView) confirm.findViewById(R.id.tv_openstoreconfirm_email)).getText().toString());
        confirm.findViewById(R.id.btn_openstoreconfirm_ok).performClick();
        Kit.until(() -> form.isFinishing()); // the confirm screen's broadcast closes the form
        // The open-store flag is set in the preferences by the confirm step.
        assertTrue(Kit.prefs().getBoolean(Util.str_OpenStoreAccount_key, false));

        // The confirm screen goes on to the QR screen, taken from its queue of started activities.
        Intent toQr = shadowOf(confirm).getNextStartedActivity();
        OpenStoreQRcodeActivity qr = Robolectric.buildActivity(OpenStoreQRcodeActivity.class, toQr).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_openstoreqrcode_add)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied into an int array and fed to ZXing's luminance
        // source, so the code is read as a scanner would read it.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals("QR code test", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void pointHistoryShowsGottenAndUsedPoints() {
        PointHomeActivity home = Robolectric.buildActivity(PointHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_pointhome_pointlist).performClick();
        // The history screen is built from the intent the home screen started, not opened
        // directly.
        PointHistoryActivity history = Robolectric.buildActivity(PointHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = history.getWindow().getDecorView();
        assertEquals(7, rows(root, R.id.ryv_pointlist_getlist));
        history.findViewById(R.id.layout_pointlist_use_click).performClick();
        // Switching to the use tab hides the received list and shows two used rows.
        assertEquals(View.GONE, history.findViewById(R.id.layout_pointlist_getlist).getVisibility());
        assertEquals(2, rows(root, R.id.ryv_pointlist_uselist));
    }
}
