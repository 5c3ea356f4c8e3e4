/*
 * Stand-in for the camera-view library's BeforeShutterListener, which no registry serves: told
 * just before the picture is taken.
 */
package com.tatuas.android.cameraview;

public interface BeforeShutterListener {
    void beforeShutter();
}
