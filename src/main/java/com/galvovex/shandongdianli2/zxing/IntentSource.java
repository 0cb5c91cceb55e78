package com.galvovex.shandongdianli2.zxing;

/**
 * The source that launched the capture intent.
 */
enum IntentSource {

  /**
   * These values record what launched the capture screen; NONE means there was no external
   * launcher.
   */
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE

}
