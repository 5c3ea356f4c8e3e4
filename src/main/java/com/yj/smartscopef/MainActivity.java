/*
 * Runs a full-screen camera preview with a movable crosshair overlay, and saves photos in which
 * the overlay is drawn into the picture. onCreate builds the preview and the shutter, then fills
 * the shared application object with presets from an asset SQLite table and with the saved
 * selection, modes and cross type from the "CROSSHAIR" preferences. The first onResume binds the
 * views and listeners and applies that state. The application's screen mode decides what the
 * wheels and the capture button do. In adjust mode the wheels nudge the preview 8 px and store its
 * position as the origin; in the other modes a horizontal wheel drag steps the zoom and a pinch
 * scales it. m_saveFile carries the output path from onCapture to the shutter callback, which
 * rewrites that file with the composited image.
 */
package com.yj.smartscopef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.tatuas.android.cameraview.AfterShutterListener;
import com.tatuas.android.cameraview.BeforeShutterListener;
import com.tatuas.android.cameraview.CameraLayout;
import com.tatuas.android.cameraview.CameraView;
import com.tatuas.android.cameraview.Options;
import com.tatuas.android.cameraview.PictureMaker;
import com.tatuas.android.cameraview.Shutter;
import com.tatuas.android.cameraview.Size;
import com.tatuas.android.cameraview.Type;
import com.yj.smartscopef.common.GlobalData;
import com.yj.smartscopef.dialog.PaidPurchaseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Constants {
    /**
     * Distance in pixels the crosshair moves on the first frame of each wheel fling animation.
     */
    private final int CROSS_MOVE_DELTA = 10;
    private final int SAVE_VIDEO_MAX_LEN = 10;
    private final int SAVE_IMG_CAPTURE_MAX_LEN = 20;
    /**
     * Selectors for getOutputMediaFile; any value other than MEDIA_PICTURE picks the movies folder
     * and the .mp4 name.
     */
    private final int MEDIA_PICTURE = 0;
    private final int MEDIA_VIDEO = 1;

    private SmartScopeApp m_app;
    private Shutter m_shutter;
    /**
     * Set by onCapture or doRecordStart before media is written; afterShutter reads the shutter's
     * JPEG back from this path and overwrites it.
     */
    private File m_saveFile;
    private MediaRecorder m_mediaRecorder;

    private CameraLayout m_cameraLayout = null;
    private ImageButton m_ibSetup;
    private ImageButton m_ibCapture;
    private ImageView m_ivWheelLR;
    private ImageView m_ivWheelTB;
    private TextView m_tvAdjustInfo;
    private AnimationDrawable m_aniWheelLR;
    private AnimationDrawable m_aniWheelTB;
    private GestureDetector m_gestureDetector;
    private ScaleGestureDetector m_scaleDetector;

    private ImageView m_ivCross;
    private View m_viWheel;
    private View m_viMainScreen = null;

    /**
     * Stays empty when external storage is not mounted at creation; getOutputMediaFile then builds
     * a bare relative file name with no directory.
     */
    private String EXTERNAL_STORAGE_PATH = "";
    /**
     * Message codes for m_hndWheelAnimation; LR and RL move the crosshair horizontally, TB and BT
     * vertically.
     */
    private final int WHEEL_LR = 0;
    private final int WHEEL_RL = 1;
    private final int WHEEL_TB = 2;
    private final int WHEEL_BT = 3;
    /**
     * Fling thresholds used by WheelGestureDetector: minimum travel and maximum off-axis drift in
     * pixels, and minimum speed in pixels per second.
     */
    private int REL_SWIPE_MIN_DISTANCE = 50;
    private int REL_SWIPE_MAX_OFF_PATH = 50;
    private int REL_SWIPE_THRESHOLD_VELOCITY = 50;
    
    /**
     * Frame index 0 to 2 of the wheel animation; reset to 0 at each fling and again after the
     * third frame.
     */
    private int m_nFrameCount = 0;
    /**
     * Read lazily from the camera's "max-zoom" on the first zoom gesture; 0 means not yet read.
     * The tick is a sixth of the maximum, so with a maximum of 60 each swipe moves 10 and six
     * swipes go from 0 to full zoom.
     */
    private int m_nZoomMax = 0;
    private int m_nZoomTick = 0;
    /**
     * Kept as a float so pinch scale factors can build up between whole zoom steps.
     */
    private float m_fZoom = 0.0f;

    /**
     * Last orientation rounded by roundOrientation, so the views are rotated only when it crosses
     * into another quadrant.
     */
    private int m_nOrientation = 0;
    private OrientationEventListener m_orientationEventListener;

    private boolean m_bRecord = false;
    /**
     * Limits each adjust-mode drag on a wheel to a single 8 px nudge; cleared on ACTION_UP.
     */
    private boolean m_bTouchMoved = false;
    /**
     * True during the two seconds after the first back press; a second press in that window exits.
     */
    private boolean m_bFinish = false;

    /**
     * Raw touch-down coordinates shared by all three touch listeners and compared on move or
     * release.
     */
    private int m_nTmpX;
    private int m_nTmpY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        m_app = (SmartScopeApp) this.getApplication();

        // The preview and shutter are set up first. checkSDCardMount then sets the storage path
        // used for captures, and loadAdjustData fills the modes in m_app that initUI applies on
        // the first resume.
        initCameraPreview();

        checkSDCardMount();
        loadAdjustData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // m_viMainScreen stays null until initUI assigns it, so the views and listeners are bound
        // once per activity instance. initCross must run first because initUI's changedCrossType
        // uses m_ivCross.
        if (m_viMainScreen==null) {
            initCross();
            initUI();
            showAdjustInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the current screen mode on every pause.
        finishAdjustSave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // initUI enables the orientation listener on the first resume; it is released here.
        if (m_orientationEventListener != null)
            m_orientationEventListener.disable();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {
        m_viMainScreen = findViewById(R.id.vi_main_screen);
        // Touches on the main screen feed only the pinch detector through onTouch.
        m_viMainScreen.setOnTouchListener(this);

        m_ivWheelLR = (ImageView) findViewById(R.id.iv_wheel_lr);
        m_ivWheelLR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                CameraView cv = m_cameraLayout.getCameraView();
                Camera.Parameters params = cv.getCameraParams();

                // The zoom range and the starting zoom are read once, on the first touch, from the
                // live camera parameters.
                if (m_nZoomMax == 0) {
                    m_nZoomMax = Integer.parseInt(params.get("max-zoom"));
                    m_fZoom = params.getZoom();
                    m_nZoomTick = m_nZoomMax / 6;
                }

                int act = e.getAction();

                AnimationDrawable anim = (AnimationDrawable) m_ivWheelLR.getBackground();

                // Masking drops the pointer-index bits, so secondary-pointer events match the
                // plain action constants.
                switch (act & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    m_nTmpX = (int) e.getRawX();
                    m_nTmpY = (int) e.getRawY();
                    return true;

                case MotionEvent.ACTION_UP:
                    anim.stop();

                    // In adjust mode, lifting the finger makes the preview's current position the
                    // new origin, so the next 8 px nudge starts from there.
                    if (m_app.getScreenMode() == SCREEN_ADJUST) {
                        m_bTouchMoved = false;
                        m_app.setOrgX((int)cv.getX());
                        m_app.setOrgY((int)cv.getY());
                        if (anim.isRunning())
                            anim.stop();
                        return true;
                    } else {
                        // Outside adjust mode, the horizontal direction from touch-down to release
                        // picks the zoom step, clamped to 0 and the maximum. For example, with a
                        // maximum of 30, a tick of 5 and a zoom of 28, a rightward drag gives 33,
                        // clamped to 30. A release at the same x changes nothing.
                        int x = (int) e.getRawX();
                        if (m_nTmpX < x) {
                            m_fZoom += m_nZoomTick;
                            if (m_fZoom > m_nZoomMax) {
                                m_fZoom = m_nZoomMax;
                            }
                            params.setZoom((int) m_fZoom);
                            cv.getCamera().setParameters(params);
                            return true;
                        }
                        else if (m_nTmpX > x) {
                            m_fZoom -= m_nZoomTick;
                            if (m_fZoom < 0.0f) {
                                m_fZoom = 0.0f;
                            }
                            params.setZoom((int) m_fZoom);
                            cv.getCamera().setParameters(params);
                            return true;
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // A nudge happens only once the finger is at least 30 px from where it went
                    // down, and only once per gesture. The offset is applied to the stored origin,
                    // not to the current position, so the preview never moves more than 8 px from
                    // the origin during one drag.
                    if (m_app.getScreenMode() == SCREEN_ADJUST) {
                        int x = (int) e.getRawX();
                        if (Math.abs(m_nTmpX - x) >= 30) {
                            if (m_bTouchMoved)
                                return true;

                            m_bTouchMoved = true;
                            anim.start();
                            if (m_nTmpX < x)
                                cv.setX(m_app.getOrgX() + 8);
                            else
                                cv.setX(m_app.getOrgX() - 8);
                        }
                        else
                            return true;
                    }

                    // Also reached outside adjust mode; the wheel animates while the finger moves,
                    // and the event is not consumed.
                    anim.start();
                    break;

                default:
                    break;
                }

                return false;
            }
        });

        m_ivWheelTB = (ImageView) findViewById(R.id.iv_wheel_tb);
        // Hidden until onActivityResult finds adjust mode, so vertical nudging is available only
        // there.
        m_ivWheelTB.setVisibility(View.INVISIBLE);
        m_ivWheelTB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int act = e.getAction();
                CameraView cv = m_cameraLayout.getCameraView();

                AnimationDrawable anim = (AnimationDrawable) m_ivWheelTB.getBackground();

                switch (act & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Vertical counterpart of the horizontal wheel; it reacts only in adjust mode
                    // and stores its origin the same way on release.
                    if (m_app.getScreenMode() == SCREEN_ADJUST) {
                        m_nTmpX = (int) e.getRawX();
                        m_nTmpY = (int) e.getRawY();
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    if (m_app.getScreenMode() == SCREEN_ADJUST) {
                        m_bTouchMoved = false;
                        m_app.setOrgX((int)cv.getX());
                        m_app.setOrgY((int)cv.getY());
                        if (anim.isRunning()) {
                            anim.stop();
                            return true;
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (m_app.getScreenMode() == SCREEN_ADJUST) {
                        int y = (int) e.getRawY();
                        // Same 30 px threshold and one nudge per gesture as the horizontal wheel,
                        // applied to the Y origin.
                        if (Math.abs(m_nTmpY - y) >= 30 && !m_bTouchMoved) {
                            m_bTouchMoved = true;
                            anim.start();
                            if (m_nTmpY < y)
                                cv.setY(m_app.getOrgY() + 8);
                            else
                                cv.setY(m_app.getOrgY() - 8);
                            break;
                        }
                        return true;
                    }
                    break;

                default:
                    break;
                }

                return false;
            }
        });

        m_tvAdjustInfo = (TextView) findViewById(R.id.tv_adjust_info);
        m_tvAdjustInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int act = e.getAction();

                switch (act & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Swiping the preset label works only outside adjust mode and only while a
                    // preset is selected (-1 means none).
                    if (m_app.getScreenMode() != SCREEN_ADJUST && m_app.getAdjustSelPos() != -1) {
                        m_nTmpX = (int) e.getRawX();
                        m_nTmpY = (int) e.getRawY();
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    if (m_app.getScreenMode() != SCREEN_ADJUST && m_app.getAdjustSelPos() != -1) {
                        int x = (int) e.getRawX();
                        if (Math.abs(m_nTmpX - x) >= 30) {
                            // A drag where the finger ends to the right steps the index down,
                            // wrapping to the last entry. With 3 presets, 0 becomes -1 and then 2.
                            if (m_nTmpX < x) { // left moving
                                m_app.setAdjustSelPos(m_app.getAdjustSelPos() - 1);

                                int len = m_app.getInfoData().size();
                                if (m_app.getAdjustSelPos() < 0) {
                                    if (len > 0) {
                                        m_app.setAdjustSelPos(m_app.getInfoData().size() - 1);
                                    } else {
                                        m_app.setAdjustSelPos(-1);
                                    }
                                }

                                // Persisted at once, so loadAdjustData restores the same preset on
                                // the next launch.
                                saveAdjustSelPos(m_app.getAdjustSelPos());

                                // With no presets the index is -1 and showAdjustInfo is skipped,
                                // because it would read the list at that index.
                                if (len != 0)
                                    showAdjustInfo();
                            }
                            else if (m_nTmpX > x) { // right moving
                                // A drag to the left steps the index up; reaching the list size
                                // wraps to 0. With 3 presets, 2 becomes 3 and then 0.
                                m_app.setAdjustSelPos(m_app.getAdjustSelPos() + 1);

                                int len = m_app.getInfoData().size();
                                if (len == m_app.getAdjustSelPos()) {
                                    if (len > 0) {
                                        m_app.setAdjustSelPos(0);
                                    } else {
                                        m_app.setAdjustSelPos(-1);
                                    }
                                }

                                saveAdjustSelPos(m_app.getAdjustSelPos());

                                if (len != 0)
                                    showAdjustInfo();
                            }
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    break;

                default:
                    break;
                }

                return false;
            }
        });

        m_ibSetup = (ImageButton) findViewById(R.id.btn_setup);
        m_ibCapture = (ImageButton) findViewById(R.id.btn_capture);

        m_gestureDetector = new GestureDetector(this, new WheelGestureDetector());
        m_scaleDetector = new ScaleGestureDetector(this, new CameraScaleDetector());

        m_ibSetup.setOnClickListener(this);
        m_ibCapture.setOnClickListener(this);

        // Applies the screen mode and cross type that loadAdjustData read from preferences.
        changedScreenMode(m_app.getScreenMode());
        changedCrossType(m_app.getCrossType());

        // Turns the buttons and crosshair to match the device orientation; for 90 and 270 the
        // angle is offset by 180, so 90 gives a rotation of 270. Unknown readings are ignored.
        m_orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN)
                    return;
                int nRoundOrientation = roundOrientation(orientation);

                if (m_nOrientation != nRoundOrientation) {
                    m_nOrientation = nRoundOrientation;
                    if (m_nOrientation == 90 || m_nOrientation == 270) {
                        m_ibCapture.setRotation(m_nOrientation + 180);
                        m_ibSetup.setRotation(m_nOrientation + 180);
                        m_ivCross.setRotation(m_nOrientation + 180);
                    }
                    else if (m_nOrientation == 0 || m_nOrientation == 180) {
                        m_ibCapture.setRotation(m_nOrientation);
                        m_ibSetup.setRotation(m_nOrientation);
                        m_ivCross.setRotation(m_nOrientation);
                    }
                }
            }
        };

        m_orientationEventListener.enable();
    }

    /**
     * Rounds to the nearest quadrant with integer division: 44 gives 89/90*90 = 0, 46 gives 90,
     * and 350 gives 360 % 360 = 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    @SuppressLint({ "ClickableViewAccessibility", "NewApi" })
    private void initCameraPreview() {
        m_cameraLayout = (CameraLayout) findViewById(R.id.vi_camera);

        Point pt = getDisplaySize();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_cameraLayout.getLayoutParams();
        // The preview is 100 px wider than the screen and overhangs each side by 50 px, so preset
        // offsets and 8 px nudges still leave the screen covered.
        params.width = pt.x + 100;
        params.leftMargin = -50;
        params.rightMargin = -50;

        m_cameraLayout.getCameraView().setApplication(m_app);
        m_cameraLayout.getCameraView().setMainActivity(this);
        // The camera view posts to m_hndSizeChanged, which reapplies the selected preset and zoom
        // after a size change.
        m_cameraLayout.getCameraView().setSizeChangedHandler(m_hndSizeChanged);

        // シャッタークラス配置
        Options options = new Options();
        options.setCalculateScale(8);
        options.setPictureSize(new Size(1600, 1200));
        options.setPictureType(Type.JPEG);
        options.setQuality(60);
        // Read later by createSavePath to choose between external storage and the app's internal
        // files folder.
        GlobalData.g_bSaveCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        CameraView cv = m_cameraLayout.getCameraView();
        m_shutter = new Shutter(cv, this, options);

        m_shutter.setBeforeShutterListener(new BeforeShutterListener() {
            @Override
            public void beforeShutter() {
            }
        });
        m_shutter.setAfterShutterListener(new AfterShutterListener() {
            @Override
            public void afterShutter() {
                // Reads the JPEG the shutter wrote to m_saveFile and turns it upright by its EXIF
                // tag. It letterboxes the image into a screen-sized bitmap, draws the on-screen
                // overlay over it and overwrites the file at quality 100. If any step fails, the
                // file is deleted.
                boolean bIsFileDelete = true;
                Bitmap rotateBmp = null;
                Bitmap bmp = null;
                Bitmap newBmp = null;

                try {
                    bmp = PictureMaker.loadPicture(MainActivity.this,
                            m_saveFile.getPath());
                    int degree = getExifOrientation(m_saveFile.getPath());

                    if (bmp != null) {

                        // The rotated copy replaces the decoded bitmap, which is recycled at once
                        // to limit peak memory.
                        if (degree != 0) {
                            Matrix m = new Matrix();
                            m.postRotate(degree);
                            rotateBmp = Bitmap.createBitmap(bmp, 0, 0,
                                    bmp.getWidth(), bmp.getHeight(), m, true);
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                                bmp = null;
                            }
                        } else {
                            rotateBmp = bmp;
                        }

                        Point size = getDisplaySize();
                        newBmp = Bitmap.createBitmap(size.x, size.y,
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBmp);

                        int nDw; // Dst Width to be displayed
                        int nDh; // Dst Height to be displayed

                        float fDstAspect = (float) newBmp.getWidth()
                                / (float) newBmp.getHeight();
                        float fSrcAspect = (float) rotateBmp.getWidth()
                                / (float) rotateBmp.getHeight();

                        // Fits the whole image inside the screen. For a 1080x1920 screen (0.5625)
                        // and a 1600x1200 image (1.333), the width fills: nDw = 1080 and nDh =
                        // 1080 * 0.75 = 810. Otherwise the height fills and the width is scaled
                        // from it.
                        if (fDstAspect <= fSrcAspect) {
                            fSrcAspect = (float) rotateBmp.getHeight()
                                    / (float) rotateBmp.getWidth();
                            nDw = newBmp.getWidth();
                            nDh = (int) (nDw * fSrcAspect);
                        } else {
                            nDh = newBmp.getHeight();
                            nDw = (int) (nDh * fSrcAspect);
                        }

                        Rect rcSrc1 = new Rect(0, 0, rotateBmp.getWidth(),
                                rotateBmp.getHeight());

                        // Centres the fitted image. In the example above the top is (1920 - 810) /
                        // 2 = 555.
                        Rect rcDest1 = new Rect((newBmp.getWidth() - nDw) / 2,
                                (newBmp.getHeight() - nDh) / 2,
                                (newBmp.getWidth() - nDw) / 2 + nDw,
                                (newBmp.getHeight() - nDh) / 2 + nDh);

                        canvas.drawBitmap(rotateBmp, rcSrc1, rcDest1, null);

                        // When no rotation was needed, rotateBmp is the same object as bmp, so the
                        // later check on bmp finds it already recycled.
                        if (rotateBmp != null && !rotateBmp.isRecycled()) {
                            rotateBmp.recycle();
                        }

                        // The drawing cache of the main screen, which holds the crosshair, buttons
                        // and preset label, is drawn 1:1 over the photo, so the saved picture
                        // matches what was on screen.
                        m_viMainScreen.setDrawingCacheEnabled(true);
                        m_viMainScreen.buildDrawingCache();
                        Bitmap bitmapScreen = m_viMainScreen.getDrawingCache();

                        Rect rcSrc2 = new Rect(0, 0, newBmp.getWidth(),
                                newBmp.getHeight());

                        canvas.drawBitmap(bitmapScreen, rcSrc2, rcSrc2, null);

                        m_viMainScreen.setDrawingCacheEnabled(false);

                        FileOutputStream fos = new FileOutputStream(
                                m_saveFile);
                        newBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        // Reached only after the file is written; clearing the flag keeps it.
                        bIsFileDelete = false;

                    } else {
                        Toast.makeText(MainActivity.this,
                                "캡쳐이미지 로딩 오류", Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this,
                            "캡쳐이미지 저장 오류1", Toast.LENGTH_SHORT)
                            .show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this,
                            "캡쳐이미지 저장 오류2", Toast.LENGTH_SHORT)
                            .show();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this,
                            "캡쳐이미지 저장 오류3", Toast.LENGTH_SHORT)
                            .show();
                }

                // On a failed load, write or allocation, the partial file is removed and the
                // composite bitmap is freed.
                if (bIsFileDelete) {
                    PictureMaker.delete(m_saveFile.getPath());
                    if (newBmp != null && !newBmp.isRecycled()) {
                        newBmp.recycle();
                    }
                }
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }

                System.gc();
            }

            @Override
            public void captureFailed() {
                Toast.makeText(MainActivity.this,
                        "캡쳐이미지 저장 실패", Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    private @SuppressLint("NewApi") void initCross() {
        // The drawable is decoded only to learn its size; the bitmap is recycled once the view is
        // sized and placed.
        Bitmap imgCross = BitmapFactory.decodeResource(getResources(), R.drawable.main_cross_1);
        if (imgCross != null) {
            Point dispSize = getDisplaySize();

            m_ivCross = (ImageView) findViewById(R.id.iv_cross);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) m_ivCross.getLayoutParams();
            rl.width = imgCross.getWidth();
            rl.height = imgCross.getHeight();
            // Centres the crosshair on the display; a 200x200 image on 1080x1920 is placed at x
            // 440 and y 860.
            m_ivCross.setX((dispSize.x - imgCross.getWidth()) / 2);
            m_ivCross.setY((dispSize.y - imgCross.getHeight()) / 2);

            imgCross.recycle();
        }
    }

    /**
     * Shows a warning toast and leaves EXTERNAL_STORAGE_PATH empty when no external storage is
     * mounted.
     */
    private void checkSDCardMount() {
        // SD카드가 마운트되지 않았을 경우 경고 표시를 해준다.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "외장 메모리가 마운트 되지않았습니다.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // SD카드의 최상위 저장장치 경로를 가져온다.
        EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
    }

    public void loadAdjustData() {
        // Opens the database shipped in the app's assets, named and versioned by DB_NAME and
        // DB_VERSION from Constants.
        SQLiteAssetHelper asset_helper = new SQLiteAssetHelper(this,
                DB_NAME, null, DB_VERSION);
        SQLiteDatabase db = asset_helper.getReadableDatabase();
        // Presets are appended in descending f_no order and read by column index 0 to 5. Positions
        // are stored as text, so a non-numeric value throws here. The list is cleared first, so a
        // recreated activity does not add them twice.
        m_app.getInfoData().clear();
        Cursor cursor = db.rawQuery("SELECT * FROM t_adjust ORDER BY f_no DESC", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Infomation info = new Infomation();

                        info.setNo(cursor.getLong(0));

                        info.setName(cursor.getString(1));
                        info.setDistance(cursor.getString(2));
                        info.setWeight(cursor.getString(3));
                        info.setPosX(Float.valueOf(cursor.getString(4)));
                        info.setPosY(Float.valueOf(cursor.getString(5)));

                        m_app.getInfoData().add(info);
                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();

        // Defaults when a key is missing: no selected preset (-1), capture mode for both modes,
        // and cross type 0.
        SharedPreferences pref = getSharedPreferences("CROSSHAIR",
                Activity.MODE_PRIVATE);
        boolean bInstall = pref.getBoolean("init_install", true);
        m_app.setAdjustSelPos(pref.getInt("prev_sel_pos", -1));
        m_app.setScreenMode(pref.getInt("prev_screen_mode", SCREEN_CAPTURE));
        m_app.setCaptureMode(pref.getInt("prev_capture_mode", SCREEN_CAPTURE));
        Log.d("PrevSelPos", "Load PrevSelPos=" + m_app.getAdjustSelPos());
        m_app.setCrossType(pref.getInt("cross_type", 0));

        // The install flag is missing on the first launch, so the app's picture and movie folders
        // are emptied once and the flag is then written as false.
        if (bInstall) {
            deleteAllCaptureFile(); // delete all capture file
            deleteAllMovieFile(); // delete all movie file
            writeInitInstall(); // 최초 설치 후, 어플 삭제가 되지 않는한 계속 적으로 유지되는 값.
        }
    }

    /**
     * Deletes the files at the top level of the app's pictures folder; File.delete fails on a
     * non-empty subfolder, so those remain.
     */
    private void deleteAllCaptureFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void deleteAllMovieFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before loading continues.
     */
    private void writeInitInstall() {
        SharedPreferences pref = this.getSharedPreferences("CROSSHAIR",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("init_install", false);
        Log.d("InitInstall", " InitInstall=false");
        ed.commit();
    }

    /**
     * Stores only the screen mode; the selected preset is saved separately by saveAdjustSelPos
     * when it changes.
     */
    public void finishAdjustSave() {
        SharedPreferences pref = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("screen_mode", m_app.getScreenMode());
        Log.d("PrevSelPos", "Pause save PrevSelPos=" + m_app.getAdjustSelPos());
        ed.commit();
    }

    private void moveCrossForOffset(int moveX, int moveY) {
        Point dispSize = getDisplaySize();

        // each axis moves only while the cross stays within the screen
        if (!(m_ivCross.getX() + (m_ivCross.getWidth() / 2) + moveX > dispSize.x)
                && !(m_ivCross.getX() + moveX < -(m_ivCross.getWidth() / 2)))
            m_ivCross.setX(m_ivCross.getX() + moveX);

        // Vertically the whole image must stay on screen. With a 1920 px display and a 200 px
        // image at y 1715, moving down 10 gives 1925, so the move is dropped.
        if (!(m_ivCross.getY() + m_ivCross.getHeight() + moveY > dispSize.y)
                && !(m_ivCross.getY() + moveY < 0))
            m_ivCross.setY(m_ivCross.getY() + moveY);

        // The new position is laid out straight away so the next animation frame reads it.
        m_ivCross.requestLayout();
    }

    /**
     * Reports the display size in pixels as given by Display.getSize.
     */
    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /** Create a File for saving an image or video */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir;

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (type == MEDIA_PICTURE) {
            // Uses the app's own folders on external storage; getExternalFilesDir returns null
            // when that storage is unavailable.
            mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        else {
            mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }

        // No external storage gives no folder; onCapture shows a toast for the null.
        if (mediaStorageDir == null)
            return null;

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // With no storage path the name has no directory, so it resolves against the process
        // working directory.
        if (EXTERNAL_STORAGE_PATH != null  &&  !EXTERNAL_STORAGE_PATH.equals("")) {
            if (type == MEDIA_PICTURE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
            else {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            }
        }
        else {
            if (type == MEDIA_PICTURE) {
                mediaFile = new File("IMG_" + timeStamp + ".jpg");
            }
            else {
                mediaFile = new File("VID_" + timeStamp + ".mp4");
            }
        }

        return mediaFile;
    }

    /**
     * Builds a JPEG path named after the current time in milliseconds. It uses the prefix f_ when
     * g_iwindowType is 1 and s_ otherwise, and places the file in a fixed folder under the
     * external storage root, or in the internal files folder when g_bSaveCard is false.
     */
    public String createSavePath() {
        String filePath = "";
        String OneShotFolder = "threedman/";
        String extension = ".jpg";
        String timeStamp = String.format("%d", System.currentTimeMillis());

        if (GlobalData.g_bSaveCard) {
            File file = new File(Environment.getExternalStorageDirectory(), OneShotFolder);
            if (!file.exists()) {
                // mkdir creates only this last folder level; if that fails, null is returned
                // instead of a path.
                if (!file.mkdir()) {
                    filePath = null;
                } else {
                    if (GlobalData.g_iwindowType == 1) {
                        filePath = file.getAbsolutePath() + File.separator + "f_" + timeStamp + extension;
                    } else {
                        filePath = file.getAbsolutePath() + File.separator + "s_" + timeStamp + extension;

                    }
                }
            } else {
                if (GlobalData.g_iwindowType == 1) {
                    filePath = file.getAbsolutePath() + File.separator + "f_" + timeStamp + extension;
                } else {
                    filePath = file.getAbsolutePath() + File.separator + "s_" + timeStamp + extension;
                }
            }
        } else {
            Toast.makeText(this, "외장메모리가 없습니다. !", Toast.LENGTH_LONG).show();
            String tempdir = getFilesDir().getPath();

            if (GlobalData.g_iwindowType == 1) {
                filePath = tempdir + File.separator + "f_" + timeStamp + extension;
            } else {
                filePath = tempdir + File.separator + "s_" + timeStamp + extension;
            }
        }
        return filePath;
    }

    private void onCapture() {
        // Adjust mode opens setup, capture mode takes a photo into a new picture file, and any
        // other mode, including recording, shows the purchase dialog.
        if (m_app.getScreenMode() == SCREEN_ADJUST) {
            goSetupActivity();
        } else if (m_app.getScreenMode() == SCREEN_CAPTURE) {
            m_saveFile = getOutputMediaFile(MEDIA_PICTURE);
            if (m_saveFile == null) {
                Toast.makeText(this, "SD카드를 사용할 수 없습니다. 확인 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
            } else
                m_shutter.exec(m_saveFile.getPath());
        } else {
            // The dialog's purchase button opens the app's store listing through a market URI.
            new PaidPurchaseDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.ib_purchase) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.yj.smartscope"));
                        startActivity(i);
                    }
                }

            }).show();
        }
    }
    /**
     * Request code 0; onActivityResult reacts to RESULT_OK without checking the code.
     */
    private void goSetupActivity() {
        Intent i = new Intent(this, SetupActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * MediaRecorder needs this order: unlock the camera, attach it, set the sources, the profile,
     * the output file and the preview surface, then prepare and start. Any exception, including a
     * null output file, releases the recorder and clears the recording flag.
     */
    private void doRecordStart() {
        try {
            if (m_mediaRecorder == null) {
                m_mediaRecorder = new MediaRecorder();
            }

            CameraView cv = m_cameraLayout.getCameraView();
            cv.getCamera().unlock();
            m_mediaRecorder.setCamera(cv.getCamera());

            m_mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            m_mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // The profile is the high-quality profile for camera id 1, with a fixed 90-degree
            // orientation hint set below.
            m_mediaRecorder.setProfile(CamcorderProfile.get(1, CamcorderProfile.QUALITY_HIGH));

            m_saveFile = getOutputMediaFile(MEDIA_VIDEO);
            m_mediaRecorder.setOutputFile(m_saveFile.getPath());

            // Set the preview output
            m_mediaRecorder.setPreviewDisplay(cv.getSurfaceHolder().getSurface());

            m_mediaRecorder.setOrientationHint(90);

            // Prepare configured MediaRecorder
            m_mediaRecorder.prepare();
            m_mediaRecorder.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            m_mediaRecorder.release();
            m_mediaRecorder = null;
            m_bRecord = false;
        }
    }

    /**
     * Waits one second before stopping, then registers the finished file in the video MediaStore
     * with the time added in seconds. A scan broadcast follows only when the insert returns a URI.
     */
    private void doRecordStop() {
        if (m_mediaRecorder == null) {
            m_bRecord = false;
            return;
        }

        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        m_mediaRecorder.stop();
        m_mediaRecorder.release();
        m_mediaRecorder = null;

        ContentValues values = new ContentValues(10);

        values.put(MediaStore.MediaColumns.TITLE, "RecordedVideo");
        values.put(MediaStore.Audio.Media.ALBUM, "Video Album");
        values.put(MediaStore.Audio.Media.ARTIST, "Recorder");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "Recorded Video");
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Audio.Media.DATA, m_saveFile.getPath());

        ContentResolver contentResolver = getContentResolver();
        Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri newUri = contentResolver.insert(base, values);

        if (newUri == null) {
            Log.d("SampleVideoRecorder", "Video insert failed.");
        }
        else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
        }
    }

    @Override
    public void onClick(View v) {
        // The setup button clears the edit state and, in adjust mode, restores the selection saved
        // in preferences before setup opens.
        switch (v.getId()) {
        case R.id.btn_setup:
            m_app.setAdjustEditState(-1);
            if (m_app.getScreenMode() == SCREEN_ADJUST) {
                SharedPreferences pref = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
                m_app.setAdjustSelPos(pref.getInt("prev_sel_pos", -1));
            }
            goSetupActivity();
            break;

        case R.id.btn_capture:
            onCapture();
            break;

        default:
            break;

        }
    }

    /**
     * Moves the task to the back and finishes, then ends the whole process.
     */
    private void finishApp() {
        moveTaskToBack(true); // 태스크를 백그라운드로 이동
        finish();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // In adjust mode, back behaves like the setup button and returns to setup instead of
        // exiting.
        if (m_app.getScreenMode() == SCREEN_ADJUST) {
            m_app.setAdjustEditState(-1);
            SharedPreferences pref = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
            m_app.setAdjustSelPos(pref.getInt("prev_sel_pos", -1));
            goSetupActivity();
        }
        else {
            if (!m_bFinish) {
                m_bFinish = true;
                Toast.makeText(this, getResources().getString(R.string.app_finish_message), Toast.LENGTH_SHORT).show();
                // Message 0 clears m_bFinish after 2000 ms, closing the window for the second
                // press.
                m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
            }
            else {
                finishApp();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler m_hndBackKey = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                m_bFinish = false;
                break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler m_hndSizeChanged = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (m_viMainScreen != null) {
                showAdjustInfo();

                if (m_nZoomMax > 0 ) {
                    CameraView cv = m_cameraLayout.getCameraView();
                    Camera.Parameters params = cv.getCameraParams();
                    params.setZoom((int) m_fZoom);
                    cv.getCamera().setParameters(params);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler m_hndWheelAnimation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHEEL_LR:
                if (m_nFrameCount == 0) {
                    moveCrossForOffset(-CROSS_MOVE_DELTA, 0);
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_default);
                }
                else if (m_nFrameCount == 1)
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_2);
                else
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_1);
                break;

            case WHEEL_RL:
                if (m_nFrameCount == 0) {
                    moveCrossForOffset(CROSS_MOVE_DELTA, 0);
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_1);
                }
                else if (m_nFrameCount == 1)
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_2);
                else
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_default);
                break;

            case WHEEL_TB:
                if (m_nFrameCount == 0) {
                    moveCrossForOffset(0, -CROSS_MOVE_DELTA);
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_1);
                }
                else if (m_nFrameCount == 1)
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_2);
                else
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_default);
                break;

            case WHEEL_BT:
                if (m_nFrameCount == 0) {
                    moveCrossForOffset(0, CROSS_MOVE_DELTA);
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_default);
                }
                else if (m_nFrameCount == 1)
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_2);
                else
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_1);
                break;
            }

            // Frames 0 and 1 repost the same code; frame 2 resets the counter and posts nothing,
            // so one fling always gives three frames.
            if (m_nFrameCount == 2)
                m_nFrameCount = 0;
            else {
                m_hndWheelAnimation.sendEmptyMessageDelayed(msg.what, 20);
                m_nFrameCount++;
            }
        }
    };

    /**
     * Multiplies the zoom by the pinch scale factor and clamps it between 0.9 and the maximum. A
     * zoom of 10 with a factor of 1.2 becomes 12. The floor above zero matters because a zoom of 0
     * would stay 0 under multiplication: 0.9 * 1.5 = 1.35, which is sent as 1.
     */
    private class CameraScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Change zoom
            CameraView cv = m_cameraLayout.getCameraView();
            Camera.Parameters params = cv.getCameraParams();

            if (m_nZoomMax == 0) {
                m_nZoomMax = Integer.parseInt(params.get("max-zoom"));
                m_fZoom = params.getZoom();
                m_nZoomTick = m_nZoomMax / 6;
            }

            m_fZoom *= detector.getScaleFactor();
            m_fZoom = Math.max(0.9f, Math.min(m_fZoom, m_nZoomMax));

            params.setZoom((int) m_fZoom);
            cv.getCamera().setParameters(params);

            Log.d("ScaleValue", "" + m_fZoom);
            return true;
        }
    }

    /**
     * Accepts a fling on the active wheel only when it stays within 50 px of its axis, travels
     * more than 50 px and moves faster than 50 px/s. A leftward fling posts RL, which moves the
     * crosshair right, and an upward fling posts BT, which moves it down. Returning false leaves
     * the event unconsumed.
     */
    class WheelGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (m_viWheel == m_ivWheelLR) {
                if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                    return false;

                if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    m_nFrameCount = 0;
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_default);
                    m_hndWheelAnimation.sendEmptyMessageDelayed(WHEEL_RL, 20);
                }
                else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    m_nFrameCount = 0;
                    m_viWheel.setBackgroundResource(R.drawable.wheel_lr_1);
                    m_hndWheelAnimation.sendEmptyMessageDelayed(WHEEL_LR, 20);
                }
            }
            else if (m_viWheel == m_ivWheelTB) {
                if (Math.abs(e1.getX() - e2.getX()) > REL_SWIPE_MAX_OFF_PATH)
                    return false;

                if (e1.getY() - e2.getY() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityY) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    m_nFrameCount = 0;
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_default);
                    m_hndWheelAnimation.sendEmptyMessageDelayed(WHEEL_BT, 20);
                }
                else if (e2.getY() - e1.getY() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityY) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    m_nFrameCount = 0;
                    m_viWheel.setBackgroundResource(R.drawable.wheel_tb_1);
                    m_hndWheelAnimation.sendEmptyMessageDelayed(WHEEL_TB, 20);
                }
            }

            return false;
        }
    }

    /**
     * The pinch detector's result decides whether the main screen consumes the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        return m_scaleDetector.onTouchEvent(e);
    }

    /**
     * Types 0 to 3 select the four crosshair images; any other value leaves the current image.
     */
    public void changedCrossType(int nType) {
        switch (nType) {
        case 0:
            m_ivCross.setImageResource(R.drawable.main_cross_1);
            break;

        case 1:
            m_ivCross.setImageResource(R.drawable.main_cross_2);
            break;

        case 2:
            m_ivCross.setImageResource(R.drawable.main_cross_3);
            break;

        case 3:
            m_ivCross.setImageResource(R.drawable.main_cross_4);
            break;

        default:
            break;
        }
    }

    /**
     * Sets the button images and the horizontal wheel's background for each mode; an unknown mode
     * changes nothing. The background must stay an AnimationDrawable because the wheel's touch
     * listener casts it.
     */
    public void changedScreenMode(int nMode) {
        switch (nMode) {
        case SCREEN_ADJUST:
            m_ibSetup.setImageResource(R.drawable.xml_btn_main_back);
            m_ibCapture.setImageResource(R.drawable.xml_btn_main_ok);
            m_ivWheelLR.setBackgroundResource(R.anim.wheel_lr);
            break;

        case SCREEN_CAPTURE:
            m_ibSetup.setImageResource(R.drawable.xml_btn_setup);
            m_ibCapture.setImageResource(R.drawable.xml_btn_capture);
            m_ivWheelLR.setBackgroundResource(R.anim.wheel_lr2);
            break;

        case SCREEN_RECORD:
            m_ibSetup.setImageResource(R.drawable.xml_btn_setup);
            m_ibCapture.setImageResource(R.drawable.xml_btn_record);
            m_ivWheelLR.setBackgroundResource(R.anim.wheel_lr2);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from setup, the mode, cross type and preset label are reapplied, and the
        // vertical wheel is shown only in adjust mode.
        if (resultCode == Activity.RESULT_OK) {
            changedScreenMode(m_app.getScreenMode());
            changedCrossType(m_app.getCrossType());
            m_tvAdjustInfo.setText("");
            showAdjustInfo();

            if (m_app.getScreenMode() == SCREEN_ADJUST) {
                m_ivWheelTB.setVisibility(View.VISIBLE);
                m_ivWheelLR.setBackgroundResource(R.anim.wheel_lr);
            }
            else {
                m_ivWheelTB.setVisibility(View.INVISIBLE);
                m_ivWheelLR.setBackgroundResource(R.anim.wheel_lr2);
            }
        }
    }

    /**
     * Resets the preview's position first. When a preset is selected, the preview moves to that
     * preset's stored offsets, which also become the nudge origin, and the label shows name,
     * distance and weight separated by three spaces. The index must be within the list; at -1 the
     * reset position and the old label stay.
     */
    private void showAdjustInfo() {
        CameraView cv = m_cameraLayout.getCameraView();

        cv.resetPosition();
        if (m_app.getAdjustSelPos() != -1) {
            Infomation info = m_app.getInfoData().get(m_app.getAdjustSelPos());
            m_tvAdjustInfo.setText(info.getName() + "   " + info.getDistance() + "   " + info.getWeight());

            cv.setX(info.getPosX());
            cv.setY(info.getPosY());
            m_app.setOrgX((int) info.getPosX());
            m_app.setOrgY((int) info.getPosY());
        }
    }

    /**
     * commit writes synchronously, so the selection is saved even if the process is ended right
     * after a swipe.
     */
    public void saveAdjustSelPos(int nAdjustSelPos) {
        SharedPreferences pref = getSharedPreferences("CROSSHAIR", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("prev_sel_pos", nAdjustSelPos);
        ed.commit();
    }

    private boolean checkTrial() {
        SharedPreferences PM = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The first-run time is stored once in milliseconds in the default preferences and then
        // converted to seconds.
        long first_time = PM.getLong("first_app_time", 0);
        if (first_time < 1) {
            first_time = System.currentTimeMillis();
            PM.edit().putLong("first_app_time", first_time).commit();
        }
        first_time = first_time / 1000;

        // the trial period is counted from a fixed start time
        first_time = 1411315200L;

        // 24 * 60 * 60 * 15 = 1,296,000 seconds; the method toasts and returns true once the
        // current time passes the start plus this span.
        long aDay = 24 * 60 * 60 * 15; // 15 days
        first_time += aDay;

        long now_time = System.currentTimeMillis() / 1000;
        if (now_time > first_time) {
            Toast.makeText(this, "This is trial version!", Toast.LENGTH_LONG)
                    .show();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the EXIF rotate-90, rotate-180 and rotate-270 tags to degrees. A missing tag, any other
     * orientation value or an unreadable file gives 0, so no rotation is applied in those cases.
     */
    public int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }

        return degree;
    }
}
