/*
 * Stand-in for the camera-view library's Shutter, which no registry serves: sets the options on
 * the camera of a CameraView, takes a picture and writes its JPEG bytes to a file.
 */
package com.tatuas.android.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.io.FileOutputStream;
import java.io.IOException;

public class Shutter {
    private final CameraView m_cameraView;
    private final Options m_options;
    private BeforeShutterListener m_beforeListener;
    private AfterShutterListener m_afterListener;

    public Shutter(CameraView cameraView, Context context, Options options) {
        m_cameraView = cameraView;
        m_options = options;
    }

    public void setBeforeShutterListener(BeforeShutterListener listener) {
        m_beforeListener = listener;
    }

    public void setAfterShutterListener(AfterShutterListener listener) {
        m_afterListener = listener;
    }

    /** Takes a picture and writes it to path; the after-listener hears how it went. */
    public void exec(final String path) {
        if (m_beforeListener != null)
            m_beforeListener.beforeShutter();
        try {
            Camera camera = m_cameraView.getCamera();
            Camera.Parameters params = camera.getParameters();
            Size size = m_options.getPictureSize();
            if (size != null) {
                params.setPictureSize(size.getWidth(), size.getHeight());
                int scale = m_options.getCalculateScale();
                params.setJpegThumbnailSize(size.getWidth() / scale, size.getHeight() / scale);
            }
            if (m_options.getPictureType() == Type.JPEG)
                params.setPictureFormat(ImageFormat.JPEG);
            params.setJpegQuality(m_options.getQuality());
            camera.setParameters(params);
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed();
                        return;
                    }
                    // The camera stops its preview to take a picture.
                    cam.startPreview();
                    if (m_afterListener != null)
                        m_afterListener.afterShutter();
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            failed();
        }
    }

    private void failed() {
        if (m_afterListener != null)
            m_afterListener.captureFailed();
    }
}
