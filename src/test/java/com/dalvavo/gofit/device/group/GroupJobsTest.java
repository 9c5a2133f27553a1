/*
 * Robolectric tests that drive GroupActivity against the group server through GroupScreens:
 * people, groups and records are made over HTTP, then screens are tapped and read, and server rows
 * are checked with members. Each test makes its own people and a unique group name, because groups
 * are found by name in lists that may still hold rows from earlier runs. State is carried between
 * screens in statics: GroupActivity.familyId holds the group last opened, and
 * DeviceHelper.mUserNumger holds whose records the charts fetch. The last test puts the second one
 * back to the signed-in user through the main screen.
 */
package com.dalvavo.gofit.device.group;

import static com.dalvavo.gofit.device.group.GroupScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.encryptionapi;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * The suffix is the nanosecond clock modulo 100000, e.g. "Hike" becomes "Hike42137"; two calls
     * clash only if they hit the same remainder.
     */
    private static String unique(String prefix) {
        return prefix + (System.nanoTime() % 100000);
    }

    /** Create a group, then two others join it, one typing its code, one scanning its QR code. */
    @Test
    public void myGroups_createAndJoinByCodeAndByScannedQrCode() throws Exception {
        String alice = newPerson("Alice", "2", "1990-05-01");
        String bob = newPerson("Bob", "1", "1985-03-02");
        String carol = newPerson("Carol", "2", "1992-07-03");
        String name = unique("Hike");

        ActivityController<GroupActivity> phone = open(alice);
        // The big plus is shown only while the person has no groups, so this waits for Alice's
        // empty list.
        waitFor("the empty list's big plus", () -> view(R.id.plusLargeIconFrameLayout) != null);
        tap(R.id.plusLinearLayout);
        tap(R.id.buildLinearLayout);
        type(R.id.groupNameEditText, name);
        tap(R.id.feetLinearLayout);
        tap(R.id.sportAwardLinearLayout);
        tap(R.id.buildFrameLayout);
        // The list shows the count of admitted members in full-width parentheses: 1 right after
        // creation, and 2 once a second person is let in.
        waitForText(name + "﹙1﹚");
        // view returns only shown views, so null here means the sleep icon is not on screen for
        // this group.
        assertEquals(View.VISIBLE, view(R.id.feetImageView).getVisibility());
        assertNull("sleep was not chosen", view(R.id.sleepImageView));

        // The creator shows the group's QR code and invite code.
        tapRow(name + "﹙1﹚");
        waitForText("Alice");
        tap(R.id.plusLinearLayout);
        tap(R.id.qrCodeLinearLayout);
        // The code image is set after a server reply, so the test waits for a drawable before
        // reading it.
        waitFor("the QR code", () -> ((ImageView) view(R.id.groupQrcodeImageView)).getDrawable() != null);
        String code = text(R.id.groupCodeTextView);
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(R.id.groupQrcodeImageView)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array because zxing's RGBLuminanceSource
        // reads ARGB ints; PURE_BARCODE tells the reader the image holds only the code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The QR code must carry exactly the invite code shown as text.
        assertEquals(code, scanned);
        close(phone);

        // Bob types a wrong code first: refused. Then the code he was told.
        phone = open(bob);
        tap(R.id.plusLinearLayout);
        tap(R.id.joinLinearLayout);
        type(R.id.scanResultEditText, "no-such-code");
        tap(R.id.joinFrameLayout);
        // A failed join is seen only as this toast text, so the test waits for that exact message.
        waitFor("the refusal", () -> "加入群組失敗".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.scanResultEditText, code);
        tap(R.id.joinFrameLayout);
        // Bob's own list shows the group with a count of 1, because he is not yet admitted.
        waitForText(name + "﹙1﹚");
        close(phone);
        // identityOf looks in the group whose id GroupActivity.familyId holds, which Alice's
        // session set; "0" means applied but not admitted, and "1" is set once the manager lets a
        // member in.
        assertEquals("waiting to be let in", "0", identityOf(alice, "Bob"));

        // Carol scans the code with the camera scanner.
        phone = open(carol);
        tap(R.id.plusLinearLayout);
        tap(R.id.joinLinearLayout);
        tap(R.id.scanGroupQRCodeLinearLayout);
        // The scanner's activity is not run: the test takes the intent the screen started for a
        // result and answers it with a SCAN_RESULT extra, the way a scanner reply looks.
        ShadowActivity screen = shadowOf(phone.get());
        Intent scan = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        assertEquals(code, text(R.id.scanResultEditText));
        tap(R.id.joinFrameLayout);
        waitForText(name + "﹙1﹚");
        close(phone);
        assertEquals("waiting to be let in", "0", identityOf(alice, "Carol"));
    }

    /** The manager lets one applicant in, sends one away, renames the group; the member leaves. */
    @Test
    public void groupDetail_membersRolesRemovalEditAndLeaving() throws Exception {
        String alice = newPerson("Alice", "2", "1990-05-01");
        String bob = newPerson("Bob", "1", "1985-03-02");
        String carol = newPerson("Carol", "2", "1992-07-03");
        String name = unique("Club");
        String renamed = unique("Team");
        String code = newGroup(alice, name, "stepData,sleepData,");
        // Both applicants join by code outside the app, so each starts as a pending member.
        post(GROUP_API + "joinFamily", "key", apikey(), "userId", bob, "familyNumber", code);
        post(GROUP_API + "joinFamily", "key", apikey(), "userId", carol, "familyNumber", code);

        ActivityController<GroupActivity> phone = open(alice);
        waitForText(name + "﹙1﹚");
        tapRow(name + "﹙1﹚");
        waitForText("Carol");
        // Pending applicants are listed in the detail next to the owner.
        assertTrue(textView("Bob") != null && textView("Alice") != null);

        tap(R.id.plusLinearLayout);
        tap(R.id.editMemberLinearLayout);
        // Each action button is found inside the row that shows the member's name, so the right
        // member is acted on.
        inRow("Bob", R.id.editAdministratorImageView).performClick();
        answerYes();
        waitFor("Bob let in", () -> identityOf(alice, "Bob").equals("1"));
        inRow("Carol", R.id.deleteImageView).performClick();
        answerYes();
        waitFor("Carol gone", () -> textView("Carol") == null);
        // Edit mode is left before the group's menu is used again.
        tap(R.id.finishEditFrameLayout);

        tap(R.id.plusLinearLayout);
        tap(R.id.editGroupLinearLayout);
        // The test types only after the edit screen shows the group's current name.
        waitFor("the group's data", () -> text(R.id.groupNameEditText).equals(name));
        type(R.id.groupNameEditText, renamed);
        tap(R.id.buildFrameLayout);
        // The count of 2 is Alice and Bob, since Carol was removed.
        waitForText(renamed + "﹙2﹚");
        close(phone);

        phone = open(bob);
        tapRow(renamed + "﹙2﹚");
        waitForText("Alice");
        tap(R.id.plusLinearLayout);
        tap(R.id.exitGroupLinearLayout);
        answerYes();
        // After leaving, Bob has no groups, so the empty list's big plus is back.
        waitFor("Bob's empty list", () -> view(R.id.plusLargeIconFrameLayout) != null);
        assertNull(textView(renamed));
        close(phone);
    }

    /** The day's step ranking and the month's sleep ranking of the members' uploads. */
    @Test
    public void rankings_fromMembersRecords() throws Exception {
        String alice = newPerson("Alice", "2", "1990-05-01");
        String bob = newPerson("Bob", "1", "1985-03-02");
        String name = unique("Rank");
        // familyType is a comma-terminated list of what the group shares; stepRank and sleepRank
        // add the two rankings.
        String code = newGroup(alice, name, "stepData,sleepData,stepRank,sleepRank,");
        joinAsMember(alice, bob, name, code);
        uploadSteps(alice, 4200);
        uploadSteps(bob, 9100);
        // Total sleep is light plus deep minutes: Alice 300+60=360 shows as 6H 0M, and Bob
        // 330+120=450 shows as 7H 30M.
        uploadSleep(alice, 300, 60, 70);
        uploadSleep(bob, 330, 120, 88);

        ActivityController<GroupActivity> phone = open(alice);
        waitForText(name + "﹙2﹚");
        tapRow(name + "﹙2﹚");
        waitForText("Bob");
        tap(R.id.trophyLinearLayout);
        tap(R.id.stepCountRankingLinearLayout);
        waitForText("9100");
        // Bob is first in steps (9100 over 4200) and in sleep score (88 over 70); the first row is
        // read without its number view.
        assertEquals("Bob 9100", row(0, R.id.nameTextView, R.id.stepCountTextView));
        assertEquals("2. Alice 4200", row(1, R.id.numberTextView, R.id.nameTextView, R.id.stepCountTextView));

        phone.get().onBackPressed();
        // Back on the detail, the test waits until no "Please wait" text is left, so the trophy
        // tap comes after the screen's load.
        waitFor("the group's detail", () -> view(R.id.trophyLinearLayout) != null && textView("Please wait") == null);
        tap(R.id.trophyLinearLayout);
        waitFor("the ranking menu", () -> view(R.id.sleepRankingLinearLayout) != null);
        tap(R.id.sleepRankingLinearLayout);
        waitForText("總睡眠 7H 30M");
        assertEquals("Bob 88 總睡眠 7H 30M", row(0, R.id.nameTextView, R.id.stepCountTextView, R.id.totalSleepTextView));
        assertEquals("2. Alice 70 總睡眠 6H 0M", row(1, R.id.numberTextView, R.id.nameTextView, R.id.stepCountTextView, R.id.totalSleepTextView));
        // two tabs tapped before the first reply: no loading dialog is left up
        view(R.id.weekFrameLayout).performClick();
        // Both tabs are tapped before any reply is handled; after every reply has run, no shown
        // dialog may still be open.
        view(R.id.monthFrameLayout).performClick();
        allRepliesIn();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog is left up", dialog.isShowing());
        }
        close(phone);
    }

    /**
     * A member's profile; the member's step, heart and sleep charts; pressure and oxygen put into
     * the charts and shown; the screens after the phone turns; the profile of a member who left.
     */
    @Test
    public void memberProfileAndData_intoTheCharts() throws Exception {
        String alice = newPerson("Alice", "2", "1990-05-01");
        String bob = newPerson("Bob", "1", "1985-03-02");
        String name = unique("Care");
        // This group shares steps, sleep, heart rate, pressure and oxygen, so every chart entry
        // below is offered.
        String code = newGroup(alice, name, "stepData,sleepData,heartrateData,bloodpressureData,bloodOxygenData,");
        joinAsMember(alice, bob, name, code);
        // Bob's readings are dated yesterday, at 08:00 and 08:05.
        uploadPressure(bob, day(-1, "yyyy-MM-dd 08:00:00"), 128, 84);
        uploadOxygen(bob, day(-1, "yyyy-MM-dd 08:05:00"), 96);

        ActivityController<GroupActivity> phone = open(alice);
        ShadowActivity screen = shadowOf(phone.get());
        waitForText(name + "﹙2﹚");
        tapRow(name + "﹙2﹚");
        waitForText("Bob");
        tapRow("Bob");
        tap(R.id.personalInformationLinearLayout);
        waitFor("Bob's profile", () -> text(R.id.userNameTextView).equals("Bob"));
        // Period.getYears counts full years, so the expected age goes up on the birthday itself,
        // as the screen's value must.
        int age = Period.between(LocalDate.of(1985, 3, 2), LocalDate.now()).getYears();
        assertEquals("Age︰" + age, text(R.id.ageTextView));
        // 8000 is the walk target that newPerson gives every account.
        assertEquals("8000", text(R.id.userWalkTargetTextView));

        phone.get().onBackPressed();
        waitFor("the group's detail", () -> view(R.id.trophyLinearLayout) != null);
        // The group charts fetch the records of DeviceHelper's user: the member tapped.
        tapRow("Bob");
        tap(R.id.stepCountLinearLayout);
        assertChart(screen.getNextStartedActivity(), "Step");
        tapRow("Bob");
        tap(R.id.heartRateLinearLayout);
        assertChart(screen.getNextStartedActivity(), "HeartrateOnce");
        tapRow("Bob");
        tap(R.id.sleepLinearLayout);
        assertChart(screen.getNextStartedActivity(), "Sleep");
        // After the charts, DeviceHelper.mUserNumger holds Bob's id, not the signed-in Alice's;
        // the end of this test checks that it is put back.
        assertEquals(bob, DeviceHelper.mUserNumger);

        tapRow("Bob");
        tap(R.id.bloodPressureLinearLayout);
        // Unlike steps, heart rate and sleep, the pressure and oxygen charts start only after a
        // reply, so the test waits for a started activity.
        waitFor("the pressure chart", () -> screen.peekNextStartedActivity() != null);
        Intent pressure = screen.getNextStartedActivity();
        assertChart(pressure, "Pressure");
        // The chart page, built from the same intent, shows Bob's upload of 128 over 84 in its
        // summary card.
        assertEquals("128/84", shown(pressure, R.id.pressuresummary));

        tapRow("Bob");
        tap(R.id.bloodOxygenLinearLayout);
        waitFor("the oxygen chart", () -> screen.peekNextStartedActivity() != null);
        Intent oxygen = screen.getNextStartedActivity();
        assertChart(oxygen, "Oxygen");
        assertEquals("96", shown(oxygen, R.id.oxygensummary));

        // Bob's pressure screen, shown twice: each time the bar is set from the full width
        phone.get().showFragment(GroupActivity.BLOOD_PRESSURE_FRAGMENT);
        // The bar's width is set after layout and data, so the test waits for a positive width,
        // and later compares the second showing against it.
        waitFor("the pressure bar", () -> view(R.id.indicatorSBPressureLinearLayout).getLayoutParams().width > 0);
        int bar = view(R.id.indicatorSBPressureLinearLayout).getLayoutParams().width;
        phone.get().showFragment(GroupActivity.PERSONAL_INFORMATION_FRAGMENT);
        idle();
        // The profile's loading dialog must be closed before the pressure screen is shown again.
        waitFor("Bob's profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        Dialog profileLoading = ShadowDialog.getLatestDialog();
        phone.get().showFragment(GroupActivity.BLOOD_PRESSURE_FRAGMENT);
        // A new latest dialog that is not showing means the pressure screen's own load has started
        // and finished.
        waitFor("the pressure data", () -> ShadowDialog.getLatestDialog() != profileLoading && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bar, view(R.id.indicatorSBPressureLinearLayout).getLayoutParams().width);

        // the phone turns: the system builds the group screens again from the saved state
        Bundle saved = new Bundle();
        // saveInstanceState fills the bundle before destroy, and the new controller is created,
        // started and post-created from that bundle, like a rotation.
        phone.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<GroupActivity> turned = Robolectric.buildActivity(GroupActivity.class).create(saved).visible();
        turned.start().postCreate(saved).resume();
        waitForText(name + "﹙2﹚");
        assertNull("only the list is shown", view(R.id.indicatorSBPressureLinearLayout));

        // Bob leaves the group: his profile can no longer be fetched
        post(GROUP_API + "quitFamily", "key", apikey(), "userId", bob, "familyId", GroupActivity.familyId);
        turned.get().showFragment(GroupActivity.PERSONAL_INFORMATION_FRAGMENT);
        waitFor("the failure toast", () -> "取得群組成員資料失敗".equals(ShadowToast.getTextOfLatestToast()));
        // the group screen is closed before the next reply comes
        turned.get().showFragment(GroupActivity.GROUP_LIST_DETAIL_FRAGMENT);
        turned.get().showFragment(GroupActivity.PERSONAL_INFORMATION_FRAGMENT);
        close(turned);
        allRepliesIn();
        // back on the main screen, which takes the signed-in user's number again when it resumes
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.shar_gofit, 0).edit()
                .putString(Util.str_UserID_key, encryptionapi.Decryptresult(alice)).commit();
        Robolectric.buildActivity(DeviceActivity.class).setup();
        waitFor("the band's uploads are Alice's again", () -> alice.equals(DeviceHelper.mUserNumger));
    }

    private static void assertChart(Intent chart, String type) {
        // The greedy regex drops everything up to the last dot, so ".charts.ChartActivity" becomes
        // "ChartActivity".
        assertEquals("ChartActivity", chart.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(type, chart.getStringExtra("type"));
        assertTrue(chart.getBooleanExtra("isGroup", false));
    }

    /** The latest reading the chart page shows in its summary card. */
    private static String shown(Intent chart, int card) {
        // The page is set up with the chart intent, given one short idle for its reply, and closed
        // again after its count is read.
        ActivityController<ChartActivity> page = Robolectric.buildActivity(ChartActivity.class, chart).setup();
        idle();
        String count = ((TextView) page.get().findViewById(card).findViewById(R.id.count)).getText().toString();
        close(page);
        return count;
    }

    /**
     * Checked exceptions are wrapped so the method can run inside waitFor's BooleanSupplier; the
     * first row whose userName matches decides.
     */
    private static String identityOf(String asUser, String memberName) {
        try {
            for (Map<?, ?> row : members(asUser, GroupActivity.familyId)) {
                if (memberName.equals(row.get("userName"))) {
                    return String.valueOf(row.get("identity"));
                }
            }
            // An empty string means no row has that name, as after a removal.
            return "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The view with this id inside the list row that shows the text. */
    private static View inRow(String text, int id) {
        // The climb stops at the view whose parent is the RecyclerView, which is the row; if the
        // text is not shown, v is null and this throws NullPointerException.
        View v = textView(text);
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** What the shown ranking list's row at this position shows in these views. */
    private static String row(int position, int... ids) {
        // getChildAt counts laid-out children, so the position matches the list position only
        // while the list is at its top.
        View row = ((RecyclerView) view(R.id.recyclerView)).getChildAt(position);
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with single spaces, e.g. "2.", "Alice" and "4200" become "2. Alice
            // 4200".
            all.append(all.length() == 0 ? "" : " ").append(((android.widget.TextView) row.findViewById(id)).getText());
        }
        return all.toString();
    }
}
