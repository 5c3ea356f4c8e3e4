/*
 * Test helpers that run the app under Robolectric the way a user would. They read and seed the
 * shipped preset database and shared preferences, start the launcher activity, move between the
 * camera and setup screens, and feed touch events. Every helper is static and keeps no state of
 * its own. Each database helper opens and closes its own connection, so seed and rows can be
 * called any number of times between screen actions. A typical test seeds rows or preferences
 * first, then calls launch, then drives the screens.
 */
package com.yj.smartscopef;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.tatuas.android.cameraview.CameraLayout;
import com.tatuas.android.cameraview.CameraView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: the launcher, clicks, swipes and the screens' results. */
class AppDriver {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The camera screen tests read and write the keys prev_sel_pos, cross_type and
        // prev_screen_mode in this preferences file.
        return context().getSharedPreferences("CROSSHAIR", Context.MODE_PRIVATE);
    }

    static void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Adds presets to the shipped database, oldest first: name, distance, weight, x, y each. */
    static void seed(String... fields) {
        // Opening through SQLiteAssetHelper with version 1 makes the helper create the database
        // from the app's shipped asset if it is not there yet, so seeded rows sit beside whatever
        // the asset holds.
        SQLiteDatabase db = new SQLiteAssetHelper(context(), "db_smartscope", null, 1).getWritableDatabase();
        // The fields must come in whole groups of five. A trailing partial group makes fields[i +
        // 4] throw ArrayIndexOutOfBoundsException after the earlier rows are already inserted.
        for (int i = 0; i < fields.length; i += 5) {
            ContentValues v = new ContentValues();
            v.put("f_name", fields[i]);
            v.put("f_distance", fields[i + 1]);
            v.put("f_weight", fields[i + 2]);
            v.put("f_pos_x", fields[i + 3]);
            v.put("f_pos_y", fields[i + 4]);
            db.insert("t_adjust", null, v);
        }
        db.close();
    }

    /** The names in t_adjust, newest first. */
    static List<String> rows() {
        SQLiteDatabase db = new SQLiteAssetHelper(context(), "db_smartscope", null, 1).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT f_name, f_pos_x, f_pos_y FROM t_adjust ORDER BY f_no DESC", null);
        List<String> names = new ArrayList<>();
        while (c.moveToNext())
            names.add(c.getString(0) + "@" + c.getString(1) + "," + c.getString(2));
        c.close();
        db.close();
        return names;
    }

    /** Starts the activity that the manifest names as the launcher. */
    static MainActivity launch() throws Exception {
        Intent i = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The component comes from the manifest rather than a hard-coded class, so the test
        // follows whatever activity is declared as the launcher.
        Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the camera preview
        // exists when this returns. The cast fails with ClassCastException if the launcher is not
        // MainActivity.
        return (MainActivity) Robolectric.buildActivity(cls, i).setup().get();
    }

    static SmartScopeApp app(Activity a) {
        return (SmartScopeApp) a.getApplication();
    }

    static int drawableOf(Activity a, int id) {
        // getCreatedFromResId returns the resource id the drawable was inflated from. That lets
        // tests compare it directly with R.drawable constants.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String info(MainActivity m) {
        return ((TextView) m.findViewById(R.id.tv_adjust_info)).getText().toString();
    }

    static CameraView preview(MainActivity m) {
        return ((CameraLayout) m.findViewById(R.id.vi_camera)).getCameraView();
    }

    /** Sets what the phone's camera reports. */
    static void cameraReports(MainActivity m, String key, int value) {
        // Parameters are read, changed and written back, because a changed copy has no effect
        // until setParameters is called. Tests use this with keys such as "max-zoom" and "zoom".
        Camera cam = preview(m).getCamera();
        Camera.Parameters p = cam.getParameters();
        p.set(key, value);
        cam.setParameters(p);
    }

    static int zoom(MainActivity m) {
        return preview(m).getCamera().getParameters().getZoom();
    }

    /** Clicks the view and opens the setup screen that the camera screen then starts. */
    static SetupActivity clickToSetup(MainActivity m, int id) {
        // This helper needs the click to start an activity. Otherwise setupStartedBy is handed no
        // intent to build from.
        m.findViewById(id).performClick();
        return setupStartedBy(m);
    }

    static SetupActivity setupStartedBy(MainActivity m) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent i = shadowOf(m).getNextStartedActivity();
        return Robolectric.buildActivity(SetupActivity.class, i).setup().get();
    }

    /** Hands the setup screen's result back to the camera screen. */
    static void returnTo(MainActivity m, SetupActivity s) {
        // The request intent names SetupActivity so the shadow can find the request code the
        // camera screen used when it started that screen. Only the result code is passed on, and
        // the data intent is null.
        shadowOf(m).receiveResult(new Intent(m, SetupActivity.class), shadowOf(s).getResultCode(), null);
    }

    static void clickRow(SetupActivity s, int listId, int row) {
        shadowOf((ListView) s.findViewById(listId)).performItemClick(row);
    }

    /**
     * The coordinates come in x, y pairs, one pair per finger, and pointer ids run 0 to n-1 in
     * that order. For example, four floats make a two-finger event whose second pointer has id 1.
     */
    static MotionEvent event(long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = 1;
            pc[i].size = 1;
        }
        // The arguments after the pointer arrays are meta state 0, button state 0, x and y
        // precision 1, device 0 and edge flags 0. The source is set to touchscreen so gesture code
        // treats the event as a finger touch.
        return MotionEvent.obtain(0, time, action, n, pp, pc, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static void touch(Activity a, MotionEvent e) {
        // Dispatching from the decor view lets the view hierarchy route the event by its
        // coordinates, the same way a real touch reaches the view under the finger.
        a.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    /** A finger down on the view's centre, moved by dx, dy, then lifted there. */
    static void drag(Activity a, int viewId, float dx, float dy) {
        View v = a.findViewById(viewId);
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Window coordinates are used because the events go to the decor view, which fills the
        // window.
        float x = loc[0] + v.getWidth() / 2f, y = loc[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(a, event(t, MotionEvent.ACTION_DOWN, x, y));
        // The finger goes halfway first and then all the way, 10 ms apart. For dx 60 it passes x +
        // 30 and then x + 60, so move-based and fling-based detectors both see motion.
        touch(a, event(t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2));
        touch(a, event(t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy));
        touch(a, event(t + 30, MotionEvent.ACTION_UP, x + dx, y + dy));
    }
}
