package com.dranoto.wallpapers.hipster.hd.core;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	/**
	 * Four bytes per pixel: a 1080x1920 image decodes to 1080*1920*4 = 8,294,400 bytes, about 8.3
	 * MB.
	 */
	@Override
	public final void a(GlideBuilder builder)
	{
		// Decode images with full ARGB_8888 quality
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
