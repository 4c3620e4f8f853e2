/*
 * Two string getters, one for contexts and one for labels.
 */
package com.dradedex.db.ui.wizards;

public interface DradedexOptionsWizard { 
	String getContexts();
	String getLabels();
}
