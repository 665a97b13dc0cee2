package com.beldevo.skin;

import java.util.Properties;

// SKELETON
public class StoragePath {
	public static Properties ReadConfigureFile() { return null; }
	public static void InitConfigureData() {}
}
