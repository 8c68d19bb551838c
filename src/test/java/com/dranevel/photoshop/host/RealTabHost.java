package com.dranevel.photoshop.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Fills a gap in the host: Robolectric's own TabHost shadow replaces TabHost's code, so tab
 * activities never start. This shadow has no methods, so TabHost's real code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
