/*
 * Stand-in for the camera-view library's AfterShutterListener, which no registry serves: told
 * once the picture is written, or that it could not be taken or written.
 */
package com.tatuas.android.cameraview;

public interface AfterShutterListener {
    void afterShutter();

    void captureFailed();
}
