/*
 * Exposure strategy that ignores the light flag and leaves camera parameters unchanged.
 */
package com.galvovex.shandongdianli2.zxing.camera.exposure;

import android.hardware.Camera;

public final class DefaultExposureInterface implements ExposureInterface {
  @Override
  public void setExposure(Camera.Parameters parameters, boolean lightOn) {
    // do nothing
  }
}
