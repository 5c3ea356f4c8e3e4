/*
 * Stand-in for the camera-view library's CameraView, which no registry serves: a SurfaceView
 * showing the preview of android.hardware.Camera (the device). The camera is open while the
 * view is attached to its window and the main activity is not paused, so that other apps can
 * have it meanwhile.
 */
package com.tatuas.android.cameraview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
        Application.ActivityLifecycleCallbacks {
    private Camera m_camera;
    private boolean m_bSurface;
    private Handler m_hndSizeChanged;
    private Application m_app;
    private Activity m_mainActivity;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** The application tells the view when the main activity pauses and resumes. */
    public void setApplication(Application app) {
        m_app = app;
    }

    /** The activity whose pause releases the camera and whose resume opens it again. */
    public void setMainActivity(Activity activity) {
        m_mainActivity = activity;
    }

    /** The handler gets a message on each size change of the view. */
    public void setSizeChangedHandler(Handler handler) {
        m_hndSizeChanged = handler;
    }

    public Camera getCamera() {
        return m_camera;
    }

    public Camera.Parameters getCameraParams() {
        return m_camera.getParameters();
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }

    /** Moves the preview back to the place its layout gave it. */
    public void resetPosition() {
        setTranslationX(0);
        setTranslationY(0);
    }

    private void openCamera() {
        if (m_camera != null)
            return;
        m_camera = Camera.open();
        startPreview();
    }

    private void startPreview() {
        if (m_camera == null || !m_bSurface)
            return;
        try {
            m_camera.setPreviewDisplay(getHolder());
            m_camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (m_camera == null)
            return;
        m_camera.stopPreview();
        m_camera.release();
        m_camera = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (m_app != null)
            m_app.registerActivityLifecycleCallbacks(this);
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (m_app != null)
            m_app.unregisterActivityLifecycleCallbacks(this);
        releaseCamera();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m_hndSizeChanged != null)
            m_hndSizeChanged.sendEmptyMessage(0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        m_bSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        m_bSurface = false;
        if (m_camera != null)
            m_camera.stopPreview();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == m_mainActivity && isAttachedToWindow())
            openCamera();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == m_mainActivity)
            releaseCamera();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
