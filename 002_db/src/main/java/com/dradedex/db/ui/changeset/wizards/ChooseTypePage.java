/*
 * Shows a filterable tree of change types grouped under categories and turns the chosen leaf into
 * a new, empty EMF change object. Selecting or double-clicking a node creates an instance of the
 * node's EClass through that class's own package factory and stores it in changeObj.
 * updatePageComplete and getChangeObject both read changeObj, so the page counts as complete
 * exactly when that object exists. A double-click on a leaf also jumps straight to the wizard's
 * next page. Text typed into the filter box goes to ChooseTypeFilter, which hides leaves whose
 * labels do not contain it. createControl must run before setVisible or clearSelection, because
 * both use widgets that it creates.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class ChooseTypePage extends WizardPage {
	/**
	 * Holds the object created for the last selected leaf. It is null while nothing is selected or
	 * while a category node is selected.
	 */
	protected EObject changeObj;
	private TreeViewer treeViewer;
	private ChooseTypeFilter chooseTypeFilter;
	private Text filterText;

	protected ChooseTypePage() {
		super("changeSet.changeType");
		setTitle("Select Change");
	}

	@Override
	public void createControl(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		composite.setLayout(layout);

		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		composite.setBackground(white);
		Label filterLabel = new Label(composite, SWT.NONE);
		filterLabel.setText("Filter:");
		filterLabel.setBackground(white);

		filterText = new Text(composite, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// SWT.SINGLE allows one selection at a time, which is why both listeners read only
		// getFirstElement.
		treeViewer = new TreeViewer(composite, SWT.SINGLE);
		// A level of -1 is the JFace value for all levels, so every category opens fully when the
		// input is set.
		treeViewer.setAutoExpandLevel(-1);

		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The same list goes to the content provider and to setInput, so the two top-level
		// categories are the visible roots.
		List<ChangeTypeTreeNode> allChangeCategories = allChangeCategories();
		treeViewer.setContentProvider(new CreateChangeContentProvider(allChangeCategories));
		treeViewer.setLabelProvider(new CreateChangeLabelProvider());
		treeViewer.setInput(allChangeCategories);

		chooseTypeFilter = new ChooseTypeFilter();
		treeViewer.addFilter(chooseTypeFilter);

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selected = selection.getFirstElement();
				// Selections of any other kind leave changeObj unchanged.
				if (selected != null && selected instanceof ChangeTypeTreeNode) {
					ChangeTypeTreeNode node = (ChangeTypeTreeNode) selected;
					EClass refactoring = node.refactoring;
					// Reset first so that selecting a category node, which has no EClass, clears a
					// change chosen earlier and makes the page incomplete.
					changeObj = null;
					if (refactoring != null) {
						// A fresh instance is made on every selection event, so reselecting the
						// same leaf drops any values set on the earlier object.
						EObject change = refactoring.getEPackage()
								.getEFactoryInstance()
								.create(refactoring);
						changeObj = change;
						// This must follow the assignment, because setEnableDmlForecast writes
						// into changeObj.
						setEnableDmlForecast(node);
					}
				}
				updatePageComplete();
			}
		});

		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				TreeSelection treeSelection = (TreeSelection) event.getSelection();
				Object selected = treeSelection.getFirstElement();
				if (selected != null && selected instanceof ChangeTypeTreeNode) {
					ChangeTypeTreeNode node = (ChangeTypeTreeNode) selected;
					EClass refactoring = node.refactoring;
					changeObj = null;
					if (refactoring != null) {
						EObject change = refactoring.getEPackage()
								.getEFactoryInstance()
								.create(refactoring);
						changeObj = change;
						setEnableDmlForecast(node);
						// Only leaves with an EClass advance the wizard; double-clicking a
						// category just clears changeObj. The object created here replaces the one
						// the selection listener has just made.
						switchToNextPageOnDoubleClick();
					}
				}
				updatePageComplete();
			}
		});

		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
					// The filter is updated before refresh so the tree is filtered with the new
					// text. expandAll makes matches under collapsed categories visible.
					chooseTypeFilter.setSearchText(filterText.getText());
					treeViewer.expandAll();
					treeViewer.refresh();
			}
		});

		// changeObj is still null here, so the page starts incomplete and shows the instruction
		// message.
		updatePageComplete();

		setControl(composite);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Runs on every visibility change, including when the page is hidden, and puts the cursor
		// in the filter box.
		filterText.setFocus();
	}

	private void switchToNextPageOnDoubleClick() {
		// Assumes the page belongs to a ChangeSetWizard. The page returned by getNextPage is shown
		// directly, as if Next had been pressed.
		ChangeSetWizard wizard = (ChangeSetWizard) getWizard();
		IWizardPage page = wizard.getNextPage(this);
		getContainer().showPage(page);
	}

	/**
	 * Only the two top-level categories are returned. The root node serves only as a parent
	 * reference and is never shown. Children appear in the order they are added here.
	 */
	private List<ChangeTypeTreeNode> allChangeCategories() {
		List<ChangeTypeTreeNode> allChangeCategories = Lists.newArrayList();

		DbchangelogPackage pkg = DbchangelogPackage.eINSTANCE;
		StoredlogicPackage slPkg = StoredlogicPackage.eINSTANCE;
		AppdbaPackage appdbaPkg = AppdbaPackage.eINSTANCE;

		ChangeTypeTreeNode rootNode = new ChangeTypeTreeNode(null, "root");

		ChangeTypeTreeNode sqlScriptsNode = new ChangeTypeTreeNode(rootNode, "SQL Script Executors for Liquibase Enterprise");
		allChangeCategories.add(sqlScriptsNode);
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getSqlPlusType()));
		// The same EClass is listed a second time, told apart only by the extra true argument.
		// Both entries therefore create objects of the same type.
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getSqlPlusType(), true));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getSqlCmdType()));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getClpPlusType()));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getPsqlType()));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, appdbaPkg.getEdbplusType()));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, pkg.getSqlFileType()));
		sqlScriptsNode.add(new ChangeTypeTreeNode(sqlScriptsNode, pkg.getSqlType()));

		ChangeTypeTreeNode xmlModeledChangesNode = new ChangeTypeTreeNode(rootNode, "XML Modeled Changes");
		allChangeCategories.add(xmlModeledChangesNode);

		ChangeTypeTreeNode tablesNode = new ChangeTypeTreeNode(rootNode, "Tables");
		xmlModeledChangesNode.add(tablesNode);
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddAutoIncrementType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, slPkg.getAddCheckConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddColumnType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddDefaultValueType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddForeignKeyConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddLookupTableType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddNotNullConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddPrimaryKeyType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, appdbaPkg.getTableStorageOptionsType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getAddUniqueConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getCreateTableType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, slPkg.getDisableCheckConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropAllForeignKeyConstraintsType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, slPkg.getDropCheckConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropColumnType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropDefaultValueType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropForeignKeyConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropNotNullConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropPrimaryKeyType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropTableType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getDropUniqueConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, slPkg.getEnableCheckConstraintType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getMergeColumnsType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getModifyDataTypeType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getRenameColumnType()));
		tablesNode.add(new ChangeTypeTreeNode(tablesNode, pkg.getRenameTableType()));

		ChangeTypeTreeNode viewsNode = new ChangeTypeTreeNode(rootNode, "Views");
		xmlModeledChangesNode.add(viewsNode);
		viewsNode.add(new ChangeTypeTreeNode(viewsNode, pkg.getCreateViewType()));
		viewsNode.add(new ChangeTypeTreeNode(viewsNode, pkg.getDropViewType()));
		viewsNode.add(new ChangeTypeTreeNode(viewsNode, pkg.getRenameViewType()));

		ChangeTypeTreeNode indicesNode = new ChangeTypeTreeNode(rootNode, "Indexes");
		xmlModeledChangesNode.add(indicesNode);
		indicesNode.add(new ChangeTypeTreeNode(indicesNode, pkg.getCreateIndexType()));
		indicesNode.add(new ChangeTypeTreeNode(indicesNode, appdbaPkg.getIndexStorageOptionsType()));
		indicesNode.add(new ChangeTypeTreeNode(indicesNode, pkg.getDropIndexType()));

		ChangeTypeTreeNode packagesNode = new ChangeTypeTreeNode(rootNode, "Packages");
		xmlModeledChangesNode.add(packagesNode);
		packagesNode.add(new ChangeTypeTreeNode(packagesNode, slPkg.getCreatePackageType()));
		packagesNode.add(new ChangeTypeTreeNode(packagesNode, slPkg.getDropPackageType()));

		ChangeTypeTreeNode proceduresNode = new ChangeTypeTreeNode(rootNode, "Procedures");
		xmlModeledChangesNode.add(proceduresNode);
		proceduresNode.add(new ChangeTypeTreeNode(proceduresNode, pkg.getCreateProcedureType()));
		proceduresNode.add(new ChangeTypeTreeNode(proceduresNode, pkg.getDropProcedureType()));

		ChangeTypeTreeNode functionsNode = new ChangeTypeTreeNode(rootNode, "Functions");
		xmlModeledChangesNode.add(functionsNode);
		functionsNode.add(new ChangeTypeTreeNode(functionsNode, slPkg.getCreateFunctionType()));
		functionsNode.add(new ChangeTypeTreeNode(functionsNode, slPkg.getDropFunctionType()));

		ChangeTypeTreeNode triggersNode = new ChangeTypeTreeNode(rootNode, "Triggers");
		xmlModeledChangesNode.add(triggersNode);
		triggersNode.add(new ChangeTypeTreeNode(triggersNode, slPkg.getCreateTriggerType()));
		triggersNode.add(new ChangeTypeTreeNode(triggersNode, slPkg.getDisableTriggerType()));
		triggersNode.add(new ChangeTypeTreeNode(triggersNode, slPkg.getEnableTriggerType()));
		triggersNode.add(new ChangeTypeTreeNode(triggersNode, slPkg.getRenameTriggerType()));
		triggersNode.add(new ChangeTypeTreeNode(triggersNode, slPkg.getDropTriggerType()));

		ChangeTypeTreeNode sequencesNode = new ChangeTypeTreeNode(rootNode, "Sequences");
		xmlModeledChangesNode.add(sequencesNode);
		sequencesNode.add(new ChangeTypeTreeNode(sequencesNode, pkg.getCreateSequenceType()));
		sequencesNode.add(new ChangeTypeTreeNode(sequencesNode, pkg.getDropSequenceType()));

		ChangeTypeTreeNode synonymsNode = new ChangeTypeTreeNode(rootNode, "Synonyms");
		xmlModeledChangesNode.add(synonymsNode);
		synonymsNode.add(new ChangeTypeTreeNode(synonymsNode, appdbaPkg.getCreateSynonymType()));
		synonymsNode.add(new ChangeTypeTreeNode(synonymsNode, appdbaPkg.getDropSynonymType()));

		ChangeTypeTreeNode oracleNode = new ChangeTypeTreeNode(rootNode, "Oracle Utilities");
		xmlModeledChangesNode.add(oracleNode);
		oracleNode.add(new ChangeTypeTreeNode(oracleNode, appdbaPkg.getAutoPermissionForObjectsType()));
		oracleNode.add(new ChangeTypeTreeNode(oracleNode, appdbaPkg.getModifyAutoPermissionForObjectsType()));
		oracleNode.add(new ChangeTypeTreeNode(oracleNode, appdbaPkg.getAutoSynonymForObjectsType()));
		oracleNode.add(new ChangeTypeTreeNode(oracleNode, appdbaPkg.getModifyAutoSynonymForObjectsType()));

		return allChangeCategories;
	}

	/**
	 * Messages are cleared and completion reset on every call, so no stale text remains. The
	 * instruction message is shown only while changeObj is null.
	 */
	protected void updatePageComplete() {
		setMessage(null);
		setErrorMessage(null);

		setPageComplete(false);
		if (changeObj == null) {
			setMessage("Choose a change type by selecting an item in the list. Type into the filter box to narrow the choices.");
			return;
		}
		setPageComplete(true);
	}

	/**
	 * Returns null until a leaf with an EClass has been selected, and again after clearSelection.
	 */
	public EObject getChangeObject() {
		return changeObj;
	}

	/**
	 * When the node's flag is set, the feature is looked up by the name dmlForecast. The created
	 * class must have that feature for eSet to succeed.
	 */
	private void setEnableDmlForecast(ChangeTypeTreeNode node) {
		if (node.enableDmlForecast) {
			EStructuralFeature esf = changeObj.eClass().getEStructuralFeature("dmlForecast");
			changeObj.eSet(esf, true);
		}
	}

	public void clearSelection() {
		// Also clears changeObj and refreshes the page message and completion state.
		treeViewer.setSelection(null);
		this.changeObj = null;
		updatePageComplete();
	}

	/**
	 * ViewerFilter tied to a Text control.
	 *
	 */
	public static class ChooseTypeFilter extends ViewerFilter {
		/**
		 * Stays null until the first edit in the filter box, so at first every node passes.
		 */
		private String searchString;

		public void setSearchText(String text) {
			// Typing "Drop" gives the pattern ".*\Qdrop\E.*", which matches any label containing
			// "drop" in any case. Pattern.quote keeps characters such as "." or "(" literal.
			// Emptying the box gives ".*\Q\E.*", which matches every label.
			this.searchString = ".*" + Pattern.quote(text.toLowerCase()) + ".*";
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (searchString == null || searchString.length() == 0) {
				return true;
			}

			ChangeTypeTreeNode node = (ChangeTypeTreeNode) element;
			// Nodes with children always pass, so a category stays visible even when none of its
			// leaves match.
			if (node.children != null && node.children.size() > 0) {
				return true;
			}

			// String.matches must match the whole label, which is why the pattern is wrapped in
			// ".*".
			if (node.label.toLowerCase().matches(searchString)) {
				return true;
			}

			return false;
		}
	}

}
