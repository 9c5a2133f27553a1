/*
 * Ties one camera to the lifetime of this view's surface. surfaceCreated opens the camera and
 * points its preview at the holder, surfaceChanged turns the display 90 degrees and starts the
 * preview, and surfaceDestroyed stops and releases it. The camera field is the state these
 * callbacks share; it is null before the surface exists and after it is destroyed.
 */
package com.dalvavo.gofit.device;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview CameraActivity puts into R.id.preview: opens the camera when its surface is
 * made, shows the preview on it, and releases the camera when the surface goes.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder mHolder;
    Camera camera;

    public Preview(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("more", "Preview, surfaceCreated");
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("more", "Preview, setPreviewDisplay: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // A size change can arrive while no camera is held; in that case nothing is started.
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("more", "Preview, surfaceDestroyed");
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes the null checks here and in surfaceChanged skip a camera
            // that is already released.
            camera = null;
        }
    }
}
