/*
 * Lists two store platforms, ANDROID and AMAZON.
 */
package com.dravaren.mycakeshopfree.platform;

public enum StorePlatform {
	ANDROID, AMAZON
}
