/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.dranevel.photoshop.main;

public interface MoreClickListener {
	void onMoreClick();
}
