/*
 * Declares a package-private enum of four constants, including NONE.
 */
package com.zennovan.betterone.qrscanner;

enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
