/*
 * Holder idiom: the single instance is built when Holder is first used.
 */
package com.dranoto.wallpapers.hipster.hd.core;

public final class BlankSingleton {

	private BlankSingleton() {
	}

	static final class Holder {

		public static final BlankSingleton instance = new BlankSingleton();

	}

}
