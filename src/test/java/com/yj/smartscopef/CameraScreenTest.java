/*
 * Robolectric tests of the camera screen. They cover startup from saved presets and preferences,
 * photo capture with the camera shadowed, the record mode's purchase prompt, zoom by wheel swipe
 * and pinch, and moving the preview in adjust mode. They also cover stepping through presets by
 * swiping the info text, the double back press that exits, turning controls with the
 * accelerometer, and where captures are saved. Each test prepares preferences, the database and
 * the storage state before launch, because the screen reads them during startup. The helpers in
 * this class build the JPEGs, pinches and exit checks that these tests need.
 */
package com.yj.smartscopef;

import static com.yj.smartscopef.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tatuas.android.cameraview.CameraView;
import com.yj.smartscopef.common.GlobalData;
import com.yj.smartscopef.dialog.PaidPurchaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    /** The phone's camera: its shot is the JPEG that the test made. */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * This is static because Robolectric creates the shadow itself. A test must set it before
         * pressing capture.
         */
        static byte[] jpeg;
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpegCallback) {
            // The JPEG callback runs at once on the calling thread and the shutter and raw
            // callbacks are skipped. As a result, the whole capture has finished by the time
            // performClick returns.
            jpegCallback.onPictureTaken(jpeg, real);
        }
    }

    /**
     * Writes a w by h solid blue JPEG to a temp file and then stamps its EXIF orientation tag, so
     * tests can check both scaling and rotation.
     */
    private static File blueShot(int w, int h, int exifOrientation) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        File f = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        // setAttribute takes strings, so the int tag value is turned into its decimal text.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + exifOrientation);
        exif.saveAttributes();
        return f;
    }

    private static Point display(MainActivity m) {
        Point d = new Point();
        m.getWindowManager().getDefaultDisplay().getSize(d);
        return d;
    }

    private static File[] saved(MainActivity m, String dir) {
        return m.getExternalFilesDir(dir).listFiles();
    }

    /**
     * Each channel may differ by up to 59 because JPEG compression and scaling shift solid colours
     * slightly. The failure message shows the actual pixel in hex.
     */
    private static void assertColour(int expected, int pixel) {
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 60
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 60
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 60);
    }

    @Test
    public void startOpensLauncherWithSavedPreset() throws Exception {
        mountCard();
        // Rows come back newest first, so index 0 of prev_sel_pos picks "New", not "Old".
        // cross_type 2 selects the third cross image, and prev_screen_mode 2 starts in record
        // mode.
        seed("Old", "100m", "5g", "5.0", "7.0", "New", "200m", "6g", "-8.0", "3.0");
        prefs().edit().putInt("prev_sel_pos", 0).putInt("cross_type", 2).putInt("prev_screen_mode", 2).commit();
        MainActivity m = launch();
        assertNotNull(preview(m).getCamera());
        // The info text is name, distance and weight joined by three spaces each. The preview is
        // then offset by the preset's -8, 3.
        assertEquals("New   200m   6g", info(m));
        assertEquals(-8f, preview(m).getX(), 0);
        assertEquals(3f, preview(m).getY(), 0);
        assertEquals(R.drawable.main_cross_3, drawableOf(m, R.id.iv_cross));
        View cross = m.findViewById(R.id.iv_cross);
        // A tolerance of one pixel allows for the integer division when centring the cross on the
        // display.
        assertEquals((display(m).x - cross.getWidth()) / 2, cross.getX(), 1);
        assertEquals((display(m).y - cross.getHeight()) / 2, cross.getY(), 1);
        assertEquals(R.drawable.xml_btn_record, drawableOf(m, R.id.btn_capture));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.iv_wheel_tb).getVisibility());
    }

    @Test
    public void firstStartEmptiesMediaFoldersOnceAndWarnsOfMissingCard() throws Exception {
        // No card is mounted in this test, so the startup warning about the missing card is
        // expected even though the app's own media folders exist.
        File pictures = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File movies = context().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        assertTrue(new File(pictures, "old.jpg").createNewFile() && new File(movies, "old.mp4").createNewFile());
        launch();
        assertTrue(ShadowToast.showedToast("외장 메모리가 마운트 되지않았습니다."));
        assertEquals(0, pictures.listFiles().length + movies.listFiles().length);
        // A file added after the first launch survives the second launch, which shows the folders
        // are emptied only on the first start.
        assertTrue(new File(pictures, "kept.jpg").createNewFile());
        launch();
        assertEquals(1, pictures.listFiles().length);
    }

    @Test
    public void unavailableStorageStartsAndCaptureShowsToast() throws Exception {
        // MEDIA_UNKNOWN is neither mounted nor missing. Capture must refuse with a toast, and the
        // setup screen's capture list must stay empty instead of failing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        MainActivity m = launch();
        m.findViewById(R.id.btn_capture).performClick();
        assertTrue(ShadowToast.showedToast("SD카드를 사용할 수 없습니다. 확인 후 다시 시도해 주세요."));
        SetupActivity s = clickToSetup(m, R.id.btn_setup);
        s.findViewById(R.id.btn_setup_capture).performClick();
        assertEquals(0, ((ListView) s.findViewById(R.id.lv_record)).getCount());
    }

    /** With a card in, the camera's 160x120 blue shot taken by the capture button. */
    private static MainActivity captureBlueShot(int exifOrientation) throws Exception {
        mountCard();
        SensorCamera.jpeg = Files.readAllBytes(blueShot(160, 120, exifOrientation).toPath());
        MainActivity m = launch();
        m.findViewById(R.id.btn_capture).performClick();
        return m;
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void captureSavesShotFittedToDisplayWithScreenOver() throws Exception {
        MainActivity m = captureBlueShot(ExifInterface.ORIENTATION_NORMAL);
        File[] shots = saved(m, Environment.DIRECTORY_PICTURES);
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(shots[0].getPath());
        Point d = display(m);
        assertEquals(d.x, b.getWidth());
        assertEquals(d.y, b.getHeight());
        // The 4:3 shot is scaled to the display's width and centred. For a 320 by 470 display, it
        // is 240 high and its top is (470 - 240) / 2 = 115. Four pixels below that are blue and
        // four above are the black border.
        int top = (d.y - d.x * 120 / 160) / 2;
        assertColour(Color.BLUE, b.getPixel(3, top + 4));
        assertColour(Color.BLACK, b.getPixel(3, top - 4));
        // The blue shot has no red in it, so a red centre means the screen's overlay was drawn
        // over the saved image.
        assertColour(Color.RED, b.getPixel(d.x / 2, d.y / 2));
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void captureTurnsShotByExifOrientation() throws Exception {
        MainActivity m = captureBlueShot(ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap b = BitmapFactory.decodeFile(saved(m, Environment.DIRECTORY_PICTURES)[0].getPath());
        Point d = display(m);
        // A 90-degree tag turns the 160 by 120 shot into 120 by 160 before fitting. On a 320-wide
        // display it becomes 426 high, with top (470 - 426) / 2 = 22 for a 470-high one.
        int top = (d.y - d.x * 160 / 120) / 2;
        assertColour(Color.BLUE, b.getPixel(3, top + 4));
        assertColour(Color.BLACK, b.getPixel(3, top - 4));
        assertEquals(180, m.getExifOrientation(blueShot(8, 8, ExifInterface.ORIENTATION_ROTATE_180).getPath()));
        assertEquals(270, m.getExifOrientation(blueShot(8, 8, ExifInterface.ORIENTATION_ROTATE_270).getPath()));
        // Tags other than the three rotations, such as a horizontal flip, count as 0 degrees. So
        // does a path that cannot be read.
        assertEquals(0, m.getExifOrientation(blueShot(8, 8, ExifInterface.ORIENTATION_FLIP_HORIZONTAL).getPath()));
        assertEquals(0, m.getExifOrientation("missing.jpg"));
    }

    @Test
    public void shotThatCannotBeLoadedLeavesNoFile() throws Exception {
        // Without the SensorCamera shadow no usable JPEG reaches the callback, so the loading
        // error toast is shown and no picture file is left behind.
        mountCard();
        MainActivity m = launch();
        m.findViewById(R.id.btn_capture).performClick();
        assertTrue(ShadowToast.showedToast("캡쳐이미지 로딩 오류"));
        assertEquals(0, saved(m, Environment.DIRECTORY_PICTURES).length);
    }

    @Test
    public void recordModeCaptureOpensPurchaseDialog() throws Exception {
        // Record mode here offers a purchase instead of recording. Cancel must close the dialog
        // without starting anything, and purchase opens the store listing.
        prefs().edit().putInt("prev_screen_mode", 2).commit();
        MainActivity m = launch();
        m.findViewById(R.id.btn_capture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaidPurchaseDialog);
        dialog.findViewById(R.id.ib_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(m).getNextStartedActivity());
        m.findViewById(R.id.btn_capture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_purchase).performClick();
        Intent store = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.yj.smartscope", store.getDataString());
        assertEquals(0, saved(m, Environment.DIRECTORY_MOVIES).length);
    }

    @Test
    public void wheelSwipeZoomsBySixthOfMax() throws Exception {
        MainActivity m = launch();
        cameraReports(m, "max-zoom", 60);
        drag(m, R.id.iv_wheel_lr, 60, 0);
        assertEquals(10, zoom(m));
        drag(m, R.id.iv_wheel_lr, -60, 0);
        assertEquals(0, zoom(m));
    }

    /**
     * Two fingers sit level across the display centre, and their span moves from fromSpan to
     * toSpan in 20 steps. From 200 to 300, step 10 puts each finger h = (200 + 100 * 10 / 20) / 2
     * = 125 from the centre.
     */
    private static void pinch(MainActivity m, float fromSpan, float toSpan) {
        Point d = display(m);
        float cx = d.x / 2f, cy = d.y / 2f, h = fromSpan / 2;
        // The pointer index goes in the action's index bits, so this marks pointer 1 as the one
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t = SystemClock.uptimeMillis();
        touch(m, event(t, MotionEvent.ACTION_DOWN, cx - h, cy));
        touch(m, event(t + 10, MotionEvent.ACTION_POINTER_DOWN | second, cx - h, cy, cx + h, cy));
        for (int i = 1; i <= 20; i++) {
            h = (fromSpan + (toSpan - fromSpan) * i / 20) / 2;
            touch(m, event(t + 10 + 10 * i, MotionEvent.ACTION_MOVE, cx - h, cy, cx + h, cy));
        }
        touch(m, event(t + 300, MotionEvent.ACTION_POINTER_UP | second, cx - h, cy, cx + h, cy));
        touch(m, event(t + 310, MotionEvent.ACTION_UP, cx - h, cy));
    }

    @Test
    public void pinchOnPreviewZoomsByItsScale() throws Exception {
        MainActivity m = launch();
        cameraReports(m, "max-zoom", 60);
        // Starting at zoom 10 leaves room to see both the spread raising zoom and the pinch
        // lowering it.
        cameraReports(m, "zoom", 10);
        pinch(m, 200, 300);
        int spread = zoom(m);
        assertTrue("" + spread, spread > 10);
        pinch(m, 300, 200);
        assertTrue(zoom(m) < spread);
    }

    @Test
    public void zoomStaysWithinZeroAndMax() throws Exception {
        MainActivity m = launch();
        cameraReports(m, "max-zoom", 60);
        // Seven swipes of +10 would reach 70. The assertions that follow show zoom clamps at 60
        // and that a pinch outward at the top changes nothing.
        for (int i = 0; i < 7; i++)
            drag(m, R.id.iv_wheel_lr, 60, 0);
        assertEquals(60, zoom(m));
        pinch(m, 200, 300);
        assertEquals(60, zoom(m));
        for (int i = 0; i < 7; i++)
            drag(m, R.id.iv_wheel_lr, -60, 0);
        assertEquals(0, zoom(m));
        pinch(m, 300, 200);
        assertEquals(0, zoom(m));
    }

    /** The camera screen in adjust mode, as the Manual tab's OK leaves it. */
    private static MainActivity adjustMode(int row) throws Exception {
        MainActivity m = launch();
        cameraReports(m, "max-zoom", 60);
        SetupActivity s = clickToSetup(m, R.id.btn_setup);
        s.findViewById(R.id.btn_setup_adjust).performClick();
        if (row >= 0)
            clickRow(s, R.id.lv_adjust, row);
        s.findViewById(R.id.btn_setup_ok).performClick();
        returnTo(m, s);
        return m;
    }

    @Test
    public void adjustDragMovesPreviewOnceAndOkOpensPresetDialog() throws Exception {
        MainActivity m = adjustMode(-1);
        assertEquals(View.VISIBLE, m.findViewById(R.id.iv_wheel_tb).getVisibility());
        CameraView cv = preview(m);
        // Each long enough drag moves the preview by 8 no matter how far it went. A 20-pixel drag
        // is too short to move it, and an upward drag of 40 on the vertical wheel moves it up by
        // 8.
        drag(m, R.id.iv_wheel_lr, 100, 0);
        assertEquals(8f, cv.getX(), 0);
        drag(m, R.id.iv_wheel_lr, 100, 0);
        assertEquals(16f, cv.getX(), 0);
        drag(m, R.id.iv_wheel_lr, 20, 0);
        assertEquals(16f, cv.getX(), 0);
        drag(m, R.id.iv_wheel_tb, 0, -40);
        assertEquals(-8f, cv.getY(), 0);
        // In adjust mode the capture button starts the setup screen, and that screen shows the
        // preset dialog instead of taking a shot.
        clickToSetup(m, R.id.btn_capture);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void adjustBackButtonAndBackKeyRestoreSavedSelection() throws Exception {
        // A is older than B, so B is index 0 and the saved selection points at B. adjustMode(1)
        // then selects A, at index 1.
        seed("A", "1", "1", "0", "0", "B", "2", "2", "0", "0");
        prefs().edit().putInt("prev_sel_pos", 0).commit();
        MainActivity m = adjustMode(1);
        assertEquals(1, app(m).getAdjustSelPos());
        SetupActivity s = clickToSetup(m, R.id.btn_setup);
        // Leaving adjust mode through the setup button puts the selection back to the saved index
        // and shows no preset dialog.
        assertEquals(0, app(m).getAdjustSelPos());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        s.onBackPressed();
        returnTo(m, s);
        assertEquals(1, app(m).getScreenMode());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.iv_wheel_tb).getVisibility());

        m = adjustMode(1);
        // In adjust mode the back key does not count toward exiting. It starts the setup screen
        // and restores the saved selection instead.
        m.onBackPressed();
        setupStartedBy(m);
        assertEquals(0, app(m).getAdjustSelPos());
        assertFalse(m.isFinishing());
    }

    @Test
    public void infoSwipeStepsToNextPresetAndSavesIt() throws Exception {
        // Newest first, the list is C, B, A with C at index 0. A leftward swipe goes to index 1,
        // B, saves that index, and applies B's offsets 3, 4.
        seed("A", "1m", "1g", "1.0", "2.0", "B", "2m", "2g", "3.0", "4.0", "C", "3m", "3g", "5.0", "6.0");
        prefs().edit().putInt("prev_sel_pos", 0).commit();
        MainActivity m = launch();
        drag(m, R.id.tv_adjust_info, -60, 0);
        assertEquals(1, prefs().getInt("prev_sel_pos", -1));
        assertEquals("B   2m   2g", info(m));
        assertEquals(3f, preview(m).getX(), 0);
        assertEquals(4f, preview(m).getY(), 0);
    }

    @Test
    public void presetCyclingWrapsAndNeedsSelectionAndLongSwipe() throws Exception {
        seed("A", "1m", "1g", "1.0", "2.0", "B", "2m", "2g", "3.0", "4.0", "C", "3m", "3g", "5.0", "6.0");
        prefs().edit().putInt("prev_sel_pos", 0).commit();
        MainActivity m = launch();
        // A rightward swipe from index 0 wraps to the last index, A. A leftward swipe from there
        // wraps back to 0, C.
        drag(m, R.id.tv_adjust_info, 60, 0);
        assertEquals("A   1m   1g", info(m));
        drag(m, R.id.tv_adjust_info, -60, 0);
        assertEquals("C   3m   3g", info(m));
        assertEquals(0, prefs().getInt("prev_sel_pos", -1));
        // A 20-pixel swipe is too short and leaves the selection alone. With no selection, -1, a
        // full swipe changes nothing either.
        drag(m, R.id.tv_adjust_info, -20, 0);
        assertEquals(0, app(m).getAdjustSelPos());
        app(m).setAdjustSelPos(-1);
        drag(m, R.id.tv_adjust_info, -60, 0);
        assertEquals(-1, app(m).getAdjustSelPos());
    }

    private static void pressBackExpectingExit(MainActivity m) {
        SecurityManager old = System.getSecurityManager();
        // This security manager turns System.exit into a SecurityException that carries the
        // status. checkPermission is left empty so every other check, including putting back the
        // old manager, passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            m.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        MainActivity m = launch();
        // The first press only warns with a toast. The second press inside the window must finish
        // the activity and exit with status 0.
        m.onBackPressed();
        assertTrue(ShadowToast.showedToast(m.getString(R.string.app_finish_message)));
        assertFalse(m.isFinishing());
        pressBackExpectingExit(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void backPressAfterTwoSecondsWarnsAgain() throws Exception {
        // Mounting the card keeps the startup storage toast out of the count, so both counted
        // toasts are back-press warnings.
        mountCard();
        MainActivity m = launch();
        m.onBackPressed();
        // Moving the clock 2001 ms puts the second press just past the two-second window, so it
        // warns again instead of exiting.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        m.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
    }

    @Test
    public void controlsAndCrossTurnWithPhone() throws Exception {
        SensorManager sm = (SensorManager) context().getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        MainActivity m = launch();
        // Gravity along negative x turns the capture button, setup button and cross to 270
        // degrees. Gravity along negative y turns the cross to 180.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {-9.8f, 0, 0}).setTimestamp(1).build());
        for (int id : new int[] {R.id.btn_capture, R.id.btn_setup, R.id.iv_cross})
            assertEquals(270f, m.findViewById(id).getRotation(), 0);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, -9.8f, 0}).setTimestamp(2).build());
        assertEquals(180f, m.findViewById(R.id.iv_cross).getRotation(), 0);
    }

    @Test
    public void roundOrientationSnapsToNearestQuarterTurn() {
        // Angles snap to the nearest multiple of 90, and the boundary sits at 45 past each. So 44
        // goes to 0, 46 goes to 90, and 350 wraps to 0.
        assertEquals(0, MainActivity.roundOrientation(44));
        assertEquals(90, MainActivity.roundOrientation(46));
        assertEquals(180, MainActivity.roundOrientation(135));
        assertEquals(270, MainActivity.roundOrientation(314));
        assertEquals(0, MainActivity.roundOrientation(350));
    }

    @Test
    public void createSavePathNamesJpegInCardFolderByWindowType() throws Exception {
        mountCard();
        MainActivity m = launch();
        File folder = new File(Environment.getExternalStorageDirectory(), "threedman");
        // Window type 1 gives an "f_" name and 0 gives "s_". The static is put back to 0 before
        // the assertions so a failure cannot leave it changed for later tests.
        GlobalData.g_iwindowType = 1;
        String first = m.createSavePath();
        GlobalData.g_iwindowType = 0;
        assertTrue(folder.isDirectory());
        assertTrue(first, first.matches(folder.getAbsolutePath() + "/f_\\d+\\.jpg"));
        assertTrue(m.createSavePath().startsWith(folder.getAbsolutePath() + "/s_"));
    }

    @Test
    public void createSavePathWithoutCardUsesAppFiles() throws Exception {
        // With no card mounted, the path falls back to the app's internal files folder and still
        // uses the "s_" prefix.
        MainActivity m = launch();
        String path = m.createSavePath();
        assertTrue(path, path.matches(m.getFilesDir().getPath() + "/s_\\d+\\.jpg"));
    }
}
