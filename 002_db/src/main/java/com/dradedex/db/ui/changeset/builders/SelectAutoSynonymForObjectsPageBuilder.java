/*
 * Builds a wizard page that lists, in one table, every auto-synonym change from all change sets of
 * the changelog being edited, and records which one the user picks. build creates the table with
 * five columns and a selection listener, then fills it with the AutoSynonymForObjectsType entries
 * of each change set in changelog order. Each selection change stores the first selected row in
 * selectedChange and reruns updatePageComplete, which marks the page complete only while a row is
 * selected. bind binds nothing and only sets the initial page state, so build must run before bind
 * because updatePageComplete uses both the page and the viewer.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.changeset.wizards.ChangeSetWizard;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class SelectAutoSynonymForObjectsPageBuilder extends ChangeSetPageBuilder {

	private ChangeObjectPage page;
	/**
	 * Filled by build and handed to the viewer as its input; entries are only ever added, never
	 * removed.
	 */
	private List<AutoSynonymForObjectsType> existingAutoSynonyms = Lists.newArrayList();
	
	private TableViewer synonymsTableViewer;
	/**
	 * First selected row, set by the selection listener; null until a row is selected, and null
	 * again if the selection becomes empty, since getFirstElement returns null then.
	 */
	private AutoSynonymForObjectsType selectedChange;

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		// The same system white is applied to the toolkit and the container so the whole page
		// shares one background.
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		toolkit.setBackground(white);
		// Create a container to hold the table viewer.
		// Use 'grabExcessVerticalSpace' and 'grabExcessHorizontalSpace' of GridData and set the 'layout' to 'GridLayout'
		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));
		baseContainer.setBackground(white);

		// FULL_SELECTION lets a click anywhere in a row select the whole row; the scroll bars
		// cover long lists and wide columns.
		int style = SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION;
		synonymsTableViewer = UIUtils.createTableViewerAndSize(baseContainer, style);
		
		Table synonymsTable = synonymsTableViewer.getTable();
		synonymsTable.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		synonymsTable.setHeaderVisible(true);
	    synonymsTable.setLinesVisible(true);
	    
	    // ArrayContentProvider accepts the List input and turns each element into one row.
	    synonymsTableViewer.setContentProvider(new ArrayContentProvider());	    
	    // Columns and their label providers are created before the input is set below, so rows are
	    // labelled from the start.
	    createTableColumns();
	    
	    synonymsTableViewer.addSelectionChangedListener(tableViewerSelectionListener());
	    
		ChangeSetWizard wizard = (ChangeSetWizard) page.getWizard();	
		DatabaseChangeLogType changelogToEdit = wizard.getChangelogToEdit();
		EList<ChangeSetType> changeSets = changelogToEdit.getChangeSet();
		// Rows follow changelog order: each change set's auto-synonym entries are appended in
		// turn, and change sets without any add no rows.
		for (ChangeSetType changeSet: changeSets) {
			EList<AutoSynonymForObjectsType> autoSynonyms = changeSet.getAutoSynonymForObjects();
			existingAutoSynonyms.addAll(autoSynonyms);
		}
		
	    synonymsTableViewer.setInput(existingAutoSynonyms);
	    
	    // layout then pack so the container is sized to the table it holds.
	    baseContainer.layout();
		baseContainer.pack();
		return baseContainer;
	}

	private ISelectionChangedListener tableViewerSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) synonymsTableViewer.getSelection();
				selectedChange = (AutoSynonymForObjectsType) selection.getFirstElement();
				updatePageComplete();
			}
		};
	}

	private void createTableColumns() {
		// Titles and widths pair up by index, and the index i is passed to the label provider to
		// choose the field, so both arrays must keep the same order as the cases in getText.
		final String[] COL_TITLES = {"Changeset ID", "Type", "Synonym Schemas", "Objects", "Excluded Objects"};
		final int[] COL_BOUNDS = {120, 110, 150, 250, 250};
		
		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(synonymsTableViewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			
			String columnTitle = COL_TITLES[i];
			column.setText(columnTitle);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			
			viewerColumn.setLabelProvider(new SelectAutoSynonymsTableColumnLabelProvider(i));
			ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer());
		}
	}
	
	/**
	 * Message, error and completion are reset on every call so nothing stale survives; the page
	 * becomes complete only when the table selection is not empty.
	 */
	protected void updatePageComplete() {
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);

		if (synonymsTableViewer.getSelection().isEmpty()) {
			page.setMessage("Select an existing Auto Generate Synonyms change.");
			return;
		}
		
		page.setPageComplete(true);
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		updatePageComplete();
	}
	
	public AutoSynonymForObjectsType getSelectedChange() {
		return selectedChange;
	}

	/**
	 * One instance per column; columnIndex picks what getText returns.
	 */
	public static class SelectAutoSynonymsTableColumnLabelProvider extends ColumnLabelProvider {
		
		private final int columnIndex;

		public SelectAutoSynonymsTableColumnLabelProvider(int columnIndex) {
			this.columnIndex = columnIndex;
		}
		
		@Override
		public String getToolTipText(Object element) {
			// The tooltip is the cell text split at each comma onto its own line, e.g. "S1, S2"
			// becomes "S1" and " S2" on two lines, with the leading space kept.
			return wrapAtCommas(getText(element));
		}

		/*
		 * Add new lines to csv text so that tooltip is broken-up
		 */
		private String wrapAtCommas(String csvText) {
			// Null passes through, which is what getText returns for empty cells.
			if (csvText != null) {
				final String wrappedText = StringUtils.join(csvText.split(","), "\n");
				return wrappedText;
			}
			return csvText;
		}

		@SuppressWarnings("unchecked")
		@Override
		public String getText(Object element) {
			AutoSynonymForObjectsType change = (AutoSynonymForObjectsType) element;
			// The rules are read up front for columns 1 to 4; column 0 ignores them.
			EList<PermissionOrSynonymRuleType> rules = change.getRules();
			String value = null;
			List<String> allSchemas;
			
			switch (columnIndex) {
			case 0:
				// Case 0 reads the ID of the change set that contains this change, found through
				// eContainer.
				ChangeSetType changeset = (ChangeSetType) change.eContainer();
				value = changeset.getId();
				return StringUtils.isEmpty(value) ? null : value;
			// Case 1 gives one word per rule, in rule order: PUBLIC when the rule's synonym
			// schemas are blank, PRIVATE otherwise; e.g. a blank rule then one with "S1" gives
			// "PUBLIC, PRIVATE".
			case 1:
				List<String> types = Lists.newArrayList();
				for (PermissionOrSynonymRuleType rule: rules) {
					if (StringUtils.isBlank(rule.getSynonymSchemas())) {
						types.add("PUBLIC");
					}
					else {
						types.add("PRIVATE");
					}
				}
				value = StringUtils.join(types, ", ");
				// Empty values become null rather than an empty string, and wrapAtCommas then
				// passes that null on as the tooltip text.
				return StringUtils.isEmpty(value) ? null : value;
			// Case 2 joins only the non-blank synonym schema strings, so PUBLIC rules add nothing
			// and the count can differ from column 1.
			case 2:
				allSchemas = Lists.newArrayList();
				for (PermissionOrSynonymRuleType rule: rules) {
					String synonymSchemas = rule.getSynonymSchemas();
					if (!StringUtils.isBlank(synonymSchemas)) {
						allSchemas.add(synonymSchemas);
					}
				}
				value = StringUtils.join(allSchemas, ", ");
				return StringUtils.isEmpty(value) ? null : value;
			case 3:
				// getObjects is called by name on each rule at runtime, so the string must match
				// the getter; unlike columns 2 and 4, no rule is skipped.
				Collection<String> allObjects = CollectionUtils.collect(rules, TransformerUtils.invokerTransformer("getObjects"));
				value = StringUtils.join(allObjects, ", ");
				return StringUtils.isEmpty(value) ? null : value;
				
			// Case 4 reuses the allSchemas list to gather the non-blank excluded-object strings of
			// each rule.
			case 4:
				allSchemas = Lists.newArrayList();
				for (PermissionOrSynonymRuleType rule: rules) {
					String excluded = rule.getExcludedObjects();
					if (!StringUtils.isBlank(excluded)) {
						allSchemas.add(excluded);
					}
				}
				value = StringUtils.join(allSchemas, ", ");
				return StringUtils.isEmpty(value) ? null : value;
				
			default:
				// Only reached for an index outside 0 to 4.
				return "unsupported";
			}
		}
	}
}
