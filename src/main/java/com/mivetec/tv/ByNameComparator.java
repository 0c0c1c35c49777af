package com.mivetec.tv;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case.
 */
public final class ByNameComparator implements Comparator {
	@Override
	public int compare(Object info1, Object info2) {
		AppInfo appInfo1 = (AppInfo) info1;
		AppInfo appInfo2 = (AppInfo) info2;
		return appInfo1.getLabel().compareToIgnoreCase(appInfo2.getLabel());
	}
}
