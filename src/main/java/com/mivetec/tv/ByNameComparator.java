/*
 * Orders AppInfo entries alphabetically by their label, ignoring case.
 */
package com.mivetec.tv;

import java.util.Comparator;

public final class ByNameComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo appInfo1, AppInfo appInfo2) {
		return appInfo1.getLabel().compareToIgnoreCase(appInfo2.getLabel());
	}
}
