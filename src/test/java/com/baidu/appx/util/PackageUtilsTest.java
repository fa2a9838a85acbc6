/*
 * Installs three packages through the shadow PackageManager: one with no flags, one flagged as a
 * system app, and one flagged as both system and updated system app. It then checks that
 * getNonSystemPackages keeps the first and drops both flagged ones. Only membership of these names
 * is checked, not the full list.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
	
	@Test
	public void nonSystemPackagesLeaveOutSystemOnes() {
		Application app = RuntimeEnvironment.getApplication();
		install(app, "com.example.user", 0);
		install(app, "com.example.system", ApplicationInfo.FLAG_SYSTEM);
		install(app, "com.example.updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : PackageUtils.getNonSystemPackages(app)) {
			names.add(info.packageName);
		}
		assertTrue(names.contains("com.example.user"));
		assertFalse(names.contains("com.example.system"));
		assertFalse(names.contains("com.example.updated"));
	}
	
	/**
	 * The flags sit on an ApplicationInfo, so each package gets one carrying the given bits.
	 */
	private static void install(Application app, String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
