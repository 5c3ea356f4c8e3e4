/*
 * Robolectric tests of the setup screen opened from the camera screen. They cover its tabs and the
 * cross choice, creating, editing, capping and deleting presets through the preset dialog, and
 * opening and deleting saved pictures and videos. Each test launches one camera screen on demand
 * and reuses it, passing every setup result back to it, so checks can follow the preset list,
 * saved preferences and screen mode across several round trips. presetDialog moves the preview by
 * a known 8, 8 before saving, and that shows up in the saved row's offsets.
 */
package com.yj.smartscopef;

import static com.yj.smartscopef.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {
    /**
     * JUnit makes a new instance for every test, so this starts null in each test and the launch
     * inside openSetup happens at most once per test.
     */
    private MainActivity m;

    private SetupActivity openSetup() throws Exception {
        if (m == null) {
            m = launch();
            // The camera needs a maximum zoom before the setup screen is used, and setting it only
            // on first launch keeps any zoom already set.
            cameraReports(m, "max-zoom", 60);
        }
        return clickToSetup(m, R.id.btn_setup);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Manual tab (a row selected or none), OK, move the preview, OK: the preset dialog. */
    private SetupActivity presetDialog(int row) throws Exception {
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_adjust);
        if (row >= 0)
            clickRow(s, R.id.lv_adjust, row);
        click(s, R.id.btn_setup_ok);
        returnTo(m, s);
        drag(m, R.id.iv_wheel_lr, 40, 0);
        drag(m, R.id.iv_wheel_tb, 0, 40);
        return clickToSetup(m, R.id.btn_capture);
    }

    private static void answer(String name, String distance, String weight, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edtName)).setText(name);
        ((EditText) d.findViewById(R.id.edtLength)).setText(distance);
        ((EditText) d.findViewById(R.id.edtWeight)).setText(weight);
        d.getButton(button).performClick();
        // Running the main looper lets any work posted by the dialog button finish before the test
        // checks rows or preferences.
        ShadowLooper.idleMainLooper();
    }

    private static Object item(SetupActivity s, int listId, int row) {
        return ((ListView) s.findViewById(listId)).getAdapter().getItem(row);
    }

    @Test
    public void tabsShowTheirPanelsAndScreenReopensOnLastTab() throws Exception {
        SetupActivity s = openSetup();
        assertEquals(View.VISIBLE, shown(s, R.id.ly_cross));
        click(s, R.id.btn_setup_adjust);
        assertEquals(View.VISIBLE, shown(s, R.id.ly_adjust));
        assertEquals(View.INVISIBLE, shown(s, R.id.ly_cross));
        click(s, R.id.btn_setup_record);
        assertEquals(View.VISIBLE, shown(s, R.id.ly_record));
        assertEquals(View.INVISIBLE, shown(s, R.id.ly_adjust));
        // Ending on the capture tab before leaving shows that the screen reopens on the last tab
        // used rather than on the cross tab.
        click(s, R.id.btn_setup_capture);
        click(s, R.id.btn_setup_back);
        assertTrue(s.isFinishing());
        returnTo(m, s);
        s = openSetup();
        assertTrue(s.findViewById(R.id.btn_setup_capture).isSelected());
        assertEquals(View.VISIBLE, shown(s, R.id.ly_record));
    }

    @Test
    public void crossOkSavesCrossAndReturnsInPhotoMode() throws Exception {
        // Starting in record mode shows that OK on the cross tab switches the camera screen back
        // to photo mode. The relaunch checks that the cross choice is saved.
        prefs().edit().putInt("prev_screen_mode", 2).commit();
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_cross4);
        assertTrue(s.findViewById(R.id.btn_setup_cross4).isSelected());
        assertFalse(s.findViewById(R.id.btn_setup_cross1).isSelected());
        click(s, R.id.btn_setup_ok);
        returnTo(m, s);
        assertEquals(R.drawable.main_cross_4, drawableOf(m, R.id.iv_cross));
        assertEquals(R.drawable.xml_btn_capture, drawableOf(m, R.id.btn_capture));
        assertEquals(R.drawable.main_cross_4, drawableOf(launch(), R.id.iv_cross));
    }

    @Test
    public void newPresetTakesPreviewOffsetAndComesFirst() throws Exception {
        seed("Old", "1m", "1g", "0.0", "0.0");
        SetupActivity s = presetDialog(-1);
        answer("Deer", "150m", "9g", AlertDialog.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        // The new row comes first and the saved selection points at it, index 0.
        assertEquals(Arrays.asList("Deer@8.0,8.0", "Old@0.0,0.0"), rows());
        assertEquals(0, prefs().getInt("prev_sel_pos", -1));
        returnTo(m, s);
        assertEquals("Deer   150m   9g", info(m));
        assertEquals(1, app(m).getScreenMode());
        assertEquals(View.INVISIBLE, shown(m, R.id.iv_wheel_tb));
    }

    @Test
    public void presetDialogEmptyFieldSavesNothingAndCancelRestoresSelection() throws Exception {
        seed("A", "1m", "1g", "0.0", "0.0", "B", "2m", "2g", "0.0", "0.0");
        prefs().edit().putInt("prev_sel_pos", 1).commit();
        SetupActivity s = presetDialog(-1);
        // A blank weight means nothing is saved and the setup screen stays open with the dialog.
        answer("C", "3m", "", AlertDialog.BUTTON_POSITIVE);
        assertFalse(s.isFinishing());
        assertEquals(2, rows().size());
        s.onBackPressed();
        returnTo(m, s);
        presetDialog(-1);
        // Entering adjust mode with no row clears the selection to -1. Cancelling the dialog then
        // restores the saved index 1.
        assertEquals(-1, app(m).getAdjustSelPos());
        answer("C", "3m", "3g", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, app(m).getAdjustSelPos());
        assertEquals(2, rows().size());
    }

    @Test
    public void presetListStopsAtTen() throws Exception {
        // Each call inserts one row, so ten calls leave ten presets. The Manual tab's OK then
        // refuses to add an eleventh and keeps the screen open.
        for (int i = 0; i < 10; i++)
            seed("P" + i, "1m", "1g", "0.0", "0.0");
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_adjust);
        click(s, R.id.btn_setup_ok);
        assertTrue(ShadowToast.showedToast("List is not able to generate more than 10"));
        assertFalse(s.isFinishing());
    }

    @Test
    public void editPresetFillsDialogAndUpdatesRow() throws Exception {
        seed("A", "1m", "1g", "4.0", "4.0");
        SetupActivity s = presetDialog(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A", ((TextView) d.findViewById(R.id.edtName)).getText().toString());
        assertEquals("1g", ((TextView) d.findViewById(R.id.edtWeight)).getText().toString());
        answer("A2", "2m", "2g", AlertDialog.BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        // Editing replaces the row instead of adding one. The offset grows from 4, 4 to 12, 12
        // with the two 8-pixel moves.
        assertEquals(Arrays.asList("A2@12.0,12.0"), rows());
    }

    @Test
    public void deletePresetKeepsCameraOnSamePreset() throws Exception {
        seed("A", "1m", "1g", "0.0", "0.0", "B", "2m", "2g", "0.0", "0.0", "C", "3m", "3g", "0.0", "0.0");
        // Newest first, the list is C, B, A, so index 2 selects A. After C is deleted, A moves to
        // index 1, and the saved selection follows it so the camera still shows A.
        prefs().edit().putInt("prev_sel_pos", 2).commit();
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_adjust);
        clickRow(s, R.id.lv_adjust, 0);
        click(s, R.id.btn_setup_del);
        assertEquals(Arrays.asList("B@0.0,0.0", "A@0.0,0.0"), rows());
        assertEquals(1, prefs().getInt("prev_sel_pos", -1));
        s.onBackPressed();
        returnTo(m, s);
        assertEquals("A   1m   1g", info(m));
    }

    @Test
    public void deleteMovesSelectionOfDeletedPresetToTheOneBefore() throws Exception {
        seed("A", "1m", "1g", "0.0", "0.0", "B", "2m", "2g", "0.0", "0.0", "C", "3m", "3g", "0.0", "0.0");
        prefs().edit().putInt("prev_sel_pos", 1).commit();
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_adjust);
        // With no row clicked, delete removes nothing.
        click(s, R.id.btn_setup_del);
        assertEquals(3, rows().size());
        clickRow(s, R.id.lv_adjust, 2);
        // Deleting A, after the selected B, leaves the selection at 1. Deleting the selected B
        // moves it to the one before, 0, and deleting the last row leaves -1.
        click(s, R.id.btn_setup_del);
        assertEquals(1, app(m).getAdjustSelPos());
        clickRow(s, R.id.lv_adjust, 1);
        click(s, R.id.btn_setup_del);
        assertEquals(0, app(m).getAdjustSelPos());
        clickRow(s, R.id.lv_adjust, 0);
        click(s, R.id.btn_setup_del);
        assertEquals(-1, app(m).getAdjustSelPos());
        assertEquals(0, rows().size());
    }

    private static void files(File dir, String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            assertTrue(f.createNewFile());
            // Timestamps grow with the position in names, so the last name given is the newest.
            // The lists show files newest first.
            f.setLastModified(1000000L * (i + 1));
        }
    }

    @Test
    public void captureTabOpensSelectedPictureDeletesItAndOkReturnsToPhotoMode() throws Exception {
        // Launching first matters here, because the first start empties the media folders and
        // would remove files created before it.
        openSetup().onBackPressed();
        File dir = m.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        files(dir, "IMG_old.jpg", "IMG_new.jpg");
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_capture);
        assertEquals("IMG_new.jpg", item(s, R.id.lv_record, 0));
        clickRow(s, R.id.lv_record, 0);
        click(s, R.id.btn_setup_ok);
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("file://" + dir + "/IMG_new.jpg", view.getDataString());
        // Clicking the selected row a second time leaves delete with nothing to remove, so both
        // files stay. The click on row 1 after that removes the older picture.
        clickRow(s, R.id.lv_record, 0);
        click(s, R.id.btn_setup_del);
        assertEquals(2, dir.list().length);
        clickRow(s, R.id.lv_record, 1);
        click(s, R.id.btn_setup_del);
        assertArrayEquals(new String[] {"IMG_new.jpg"}, dir.list());
        assertEquals(1, ((ListView) s.findViewById(R.id.lv_record)).getAdapter().getCount());
        // With no row selected, OK closes the screen and leaves the camera in photo mode, 1.
        click(s, R.id.btn_setup_ok);
        assertTrue(s.isFinishing());
        assertEquals(1, app(m).getScreenMode());
    }

    @Test
    public void recordTabOpensSelectedVideoDeletesItAndOkReturnsToRecordMode() throws Exception {
        openSetup().onBackPressed();
        File dir = m.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        files(dir, "VID_old.mp4", "VID_new.mp4");
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_record);
        assertEquals("VID_new.mp4", item(s, R.id.lv_record, 0));
        // Row 1 is the older video. Delete then removes that still-selected file without a new
        // click.
        clickRow(s, R.id.lv_record, 1);
        click(s, R.id.btn_setup_ok);
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals("video/mp4", view.getType());
        assertEquals("file://" + dir + "/VID_old.mp4", view.getDataString());
        click(s, R.id.btn_setup_del);
        assertArrayEquals(new String[] {"VID_new.mp4"}, dir.list());
        // OK on the record tab with nothing selected returns the camera to record mode, 2, with
        // the record button image.
        click(s, R.id.btn_setup_ok);
        returnTo(m, s);
        assertEquals(2, app(m).getScreenMode());
        assertEquals(R.drawable.xml_btn_record, drawableOf(m, R.id.btn_capture));
    }

    @Test
    public void helpShowsTextWithoutButtons() throws Exception {
        SetupActivity s = openSetup();
        click(s, R.id.btn_setup_help);
        assertEquals(View.VISIBLE, shown(s, R.id.sv_help));
        assertEquals(s.getString(R.string.tagged_string), ((TextView) s.findViewById(R.id.tv_help)).getText().toString());
        // Help hides back, delete and OK entirely, as GONE, so the help text has no buttons under
        // it.
        for (int id : new int[] {R.id.btn_setup_back, R.id.btn_setup_del, R.id.btn_setup_ok})
            assertEquals(View.GONE, shown(s, id));
    }
}
