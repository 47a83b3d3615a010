package com.dravaren.mycakeshopfree.enums;

public enum GameType {
	// in-app purchases:
	ANDROID, AMAZON;
}
