// Stands in for Rong IMKit's io.rong.imkit.widget.provider.CameraInputProvider: the camera plugin (no camera here).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
