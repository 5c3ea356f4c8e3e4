/*
 * Stand-in for the camera-view library's CameraLayout, which no registry serves: the layout
 * that holds the preview view and hands it out.
 */
package com.tatuas.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraLayout extends FrameLayout {
    private final CameraView m_cameraView;

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_cameraView = new CameraView(context);
        addView(m_cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CameraView getCameraView() {
        return m_cameraView;
    }
}
