// Stands in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (passed to callbacks; nothing read).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
