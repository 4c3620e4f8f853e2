/*
 * Builds the tree of change types offered to the user. Group nodes carry a fixed label, while leaf
 * nodes carry an EClass whose label is derived by creating a throwaway instance and trying
 * ChangeTypeLabelSwitch, then StoredlogicTypeLabelSwitch, then AppdbaTypeLabelSwitch, falling back
 * to the EClass name.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ChangeTypeTreeNode {
	ChangeTypeTreeNode parent;
	String label;
	EClass refactoring;
	/**
	 * Stored with the node; in the constructor it also makes the sample instance carry dmlForecast
	 * set to true, so its label reflects DML forecasting.
	 */
	boolean enableDmlForecast;
	List<ChangeTypeTreeNode> children;
	
	public ChangeTypeTreeNode(ChangeTypeTreeNode parent, String label) {
		this.parent = parent;
		this.label = label; 
		this.children = Lists.newArrayList();
	}

	public ChangeTypeTreeNode(ChangeTypeTreeNode parent, EClass refactoring) {
		this(parent, refactoring, false);
	}

	public ChangeTypeTreeNode(ChangeTypeTreeNode parent, EClass refactoring, boolean enableDmlForecast) {
		this.parent = parent;
		this.refactoring = refactoring;
		this.enableDmlForecast = enableDmlForecast;
		this.children = Lists.newArrayList();

		// This instance exists only to be labelled and is not kept by the node.
		EObject change = refactoring
				.getEPackage()
				.getEFactoryInstance()
				.create(refactoring);
		label = new ChangeTypeLabelSwitch().doSwitch(change);
		if (label == null) {
			label = new StoredlogicTypeLabelSwitch().doSwitch(change);
		}
		if (label == null) {
			// dmlForecast is set before the appdba switch runs so that SqlPlusType picks its DML
			// label; classes without a dmlForecast feature are left unchanged.
			if (enableDmlForecast) {
				EStructuralFeature esf = change.eClass().getEStructuralFeature("dmlForecast");
				if (esf != null) {
					change.eSet(esf, true );	
				}
			}
			label = new AppdbaTypeLabelSwitch().doSwitch(change);
	    }
		if (label == null) {
			label = change.eClass().getName();
		}
	}

	public <T> void add(ChangeTypeTreeNode node) {
		this.children.add(node);
	}

	/**
	 * Shows the label with the child count, so a Create Table leaf prints Create Table (0).
	 */
	public String toString() {
		return String.format("%s (%d)", label, children.size());
	}
}
