/*
 * Only Holder.instance exists, created on first access to Holder.
 */
package com.dranoto.wallpapers.hipster.hd.core;

public final class EmptySingleton {

	private EmptySingleton() {
	}

	static final class Holder {

		public static final EmptySingleton instance = new EmptySingleton();

	}

}
