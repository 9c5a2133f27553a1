/*
 * Covers the company-scan screen's two ways out, a scanned code and skip, each ending on
 * AccountbindActivity. The scan test checks the stored company id and the logo file saved to
 * storage. It then opens WelcomeActivity to see that it shows the downloaded welcome picture. The
 * skip test checks company 1, the welcome flag and the saved welcome picture.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.AccountbindActivity;
import com.dalvavo.gofit.device.QRcodeScanActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.WelcomeActivity;
import com.dalvavo.gofit.device.getIsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scanned company code brings that company's logo and welcome picture from the server; skip takes company 1. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeScanTest {

    /**
     * Waits for the screen to finish so its started intent is in place, then returns that intent.
     */
    private static Intent next(QRcodeScanActivity screen) {
        Kit.until(() -> screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void scannedCompanyPicturesAreDownloadedAndShown() {
        QRcodeScanActivity screen = Robolectric.buildActivity(QRcodeScanActivity.class).setup().get();
        screen.findViewById(R.id.btn_scan).performClick();
        // From "DALVAVO-2" the company id 2 is taken.
        Kit.scanned(screen, "DALVAVO-2");

        assertEquals(AccountbindActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("2", Kit.prefs().getString(Util.str_CompanyId_key, ""));
        Bitmap logo = getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strlogo_png);
        // The logo saved under the app's folder is 256 by 256.
        assertEquals(256, logo.getWidth());
        assertEquals(256, logo.getHeight());

        // the splash shows company 2's welcome picture (360x640, its colour at the top)
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome picture is the layout's background, so its bitmap comes from the
        // BitmapDrawable.
        Bitmap welcome = ((BitmapDrawable) splash.findViewById(R.id.layout_welcome_bg).getBackground()).getBitmap();
        assertEquals(640, welcome.getHeight());
        // The top-left pixel must carry company 2's colour, rgb 21, 101, 192.
        assertEquals(Color.rgb(21, 101, 192), welcome.getPixel(0, 0));
    }

    @Test
    public void skipTakesTheDefaultCompany() {
        QRcodeScanActivity screen = Robolectric.buildActivity(QRcodeScanActivity.class).setup().get();
        screen.findViewById(R.id.tv_qrcodescan_skip).performClick();

        assertEquals(AccountbindActivity.class.getName(), next(screen).getComponent().getClassName());
        // Skip stores company 1 without any scan.
        assertEquals("1", Kit.prefs().getString(Util.str_CompanyId_key, ""));
        // Skip also sets the welcome flag and saves a welcome picture 360 pixels wide.
        assertTrue(Kit.prefs().getBoolean(Util.str_OneWelcome_key, false));
        assertEquals(360, getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strwelcome_png).getWidth());
    }
}
