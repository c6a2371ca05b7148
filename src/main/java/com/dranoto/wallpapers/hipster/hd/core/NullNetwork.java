/*
 * AdNetwork that returns false from canShow and from both show methods, and reports priority 0.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class NullNetwork extends AdNetwork {

	@Override
	protected final boolean canShow() {
		return false;
	}

	@Override
	protected final boolean tryShowInView(Activity activity, View view) {
		return false;
	}

	@Override
	public final boolean tryShowInGroup(Activity activity, ViewGroup viewGroup, int index) {
		return false;
	}

	@Override
	protected final int getPriority() {
		return 0;
	}

}
