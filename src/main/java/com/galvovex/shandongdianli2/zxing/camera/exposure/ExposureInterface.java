/*
 * Hook that adjusts camera exposure parameters for the light state.
 */
package com.galvovex.shandongdianli2.zxing.camera.exposure;

import android.hardware.Camera;

public interface ExposureInterface {
  void setExposure(Camera.Parameters parameters, boolean lightOn);
}
