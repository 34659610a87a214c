// Stands in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom: this stand-in keeps no cache.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
