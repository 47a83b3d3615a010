package com.dravaren.mycakeshopfree;

import com.dravaren.mycakeshopfree.platform.StorePlatform;

/**
 * The store platform of this build, taken from the build's game type.
 */
public class PlatformConfig {
	public static final StorePlatform platform = StorePlatform.valueOf(BuildConfig.GameType.name());
}
