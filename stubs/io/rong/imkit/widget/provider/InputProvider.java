// Stands in for Rong IMKit's io.rong.imkit.widget.provider.InputProvider: the base of the chat input plugins.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

	public InputProvider(RongContext context) {
	}

	/** a plugin of the input bar's "more" panel */
	public abstract static class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
