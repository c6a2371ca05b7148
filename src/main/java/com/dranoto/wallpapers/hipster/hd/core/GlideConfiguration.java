/*
 * Glide module that makes Glide prefer full 32-bit ARGB_8888 decoding for every image it loads and
 * registers no extra components.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		// Decode images with full ARGB_8888 quality
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
	}
}
