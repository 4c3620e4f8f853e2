/*
 * Supplies a navigator viewer sorter whose compare reports every pair of elements as equal. A
 * stable sort therefore leaves them in the order given, and the collator constructor only passes
 * the collator on.
 */
package com.dradedex.db.ui.navigator;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class DbDefViewerSorter extends ViewerSorter {

	public DbDefViewerSorter() {
	}
	
	public DbDefViewerSorter(Collator collator) {
		super(collator);
	}

	// keeps the content provider's order
	public int compare(Viewer viewer, Object e1, Object e2) {
		return 0;
	}

	
}
