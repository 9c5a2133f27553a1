package com.dalvavo.gofit.device;

/**
 * 遙控拍照: the camera remote screen FragmentSystemHome opens. It is CameraActivity: the camera
 * preview, ACTION_To_SendCamera to arm the band's shutter, and a picture taken on each
 * ACTION_To_SendToCamera.
 */
public class CameraSurfaceViewActivity extends CameraActivity {
}
