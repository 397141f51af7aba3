package com.elnotra.plugin.videoplayer.ui.view;

/**
 * Receives page selection events from a CustomPager.
 *
 */
public interface PageSelectedListener {

	/**
	 * Called when a page is selected.
	 * 
	 * @param position the zero based position of the selected page
	 */
	public void onPageSelected(int position);
	
	
}
