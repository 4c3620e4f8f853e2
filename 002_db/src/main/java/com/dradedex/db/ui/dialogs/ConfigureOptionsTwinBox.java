/*
 * Builds a two-list chooser inside a caller's composite: an Available table fed from one Options
 * object and an Assigned table fed from another. Arrow buttons and double clicks move the selected
 * strings between the tables. An optional free-text field takes comma-separated ad hoc labels, and
 * a status line shows problems. Each move goes through the two Options objects and then refreshes
 * both viewers, and after every move the caller's button listener is notified. Selection listeners
 * keep only one table's selection and button active at a time and cap the Assigned count at
 * maxSelections. createTwinBox must run before the title setters or duplicatesExist touch any
 * widget.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.Options;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.Labels;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConfigureOptionsTwinBox {
	
	private TableViewer source;
	private TableViewer target;
	private Options sourceOptions = null;
	private Options targetOptions = null;
	private final String adHocOptions;
	private Button addButton;
	private Button removeButton;
	private Label adHocLabelsLabel;
	private Text adHocOptionsText;
	private Label statusLabel;
	private Label sourceListLabel;
	private Label targetListLabel;
	private final boolean showAdHoc;
	private final String adHocLabelString;
	/**
	 * Upper bound on Assigned entries; -1 turns the cap off (see addAllowed).
	 */
	private int maxSelections;
	/**
	 * Caller's listener, notified after each button or double-click move; kept in a field so
	 * DoubleClickListener can reach it.
	 */
	private SelectionListener buttonListener;
	
	public ConfigureOptionsTwinBox(Options sourceOptions, Options targetOptions, String adHocOptions, boolean showAdHoc, String adHocLabelString, int maxSelections) {
		this.sourceOptions = sourceOptions;
		this.targetOptions = targetOptions;
		this.adHocOptions = adHocOptions;
		this.showAdHoc = showAdHoc;
		this.adHocLabelString = adHocLabelString;
		this.maxSelections = maxSelections;
	}
	
	/**
	 * Creates widgets in row order for a parent with a three-column GridLayout: the two headings
	 * with a blank middle cell, then the source table, the button group and the target table, then
	 * the optional ad hoc row and the status line. Changing the creation order moves widgets into
	 * other cells. adHocTextModifyListener is attached only when ad hoc input is shown.
	 */
	public void createTwinBox(Composite parent, final ModifyListener adHocTextModifyListener, final SelectionListener buttonListener) {
		
		this.buttonListener = buttonListener;

		sourceListLabel = new Label(parent, SWT.NONE);
		sourceListLabel.setText("Available:");
		GridData labelsGd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		labelsGd.horizontalIndent = 0;
		sourceListLabel.setLayoutData(labelsGd);
		
		// Empty placeholder fills the middle column so the Assigned heading lands above the target
		// table.
		Label label = new Label(parent, SWT.NONE);
		label.setText("");
		GridData gd = new GridData(SWT.CENTER, SWT.TOP, false,  false);
		label.setLayoutData(gd);
		
		targetListLabel = new Label(parent, SWT.NONE);
		targetListLabel.setText("Assigned:");
		labelsGd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		labelsGd.horizontalIndent = 0;
		targetListLabel.setLayoutData(labelsGd);

		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL;
		source = UIUtils.createTableViewerAndSize(parent, style);
		TableViewerColumn sourceLabelColumn = new TableViewerColumn(source, SWT.LEFT);
		sourceLabelColumn.getColumn().setWidth(250);
		sourceLabelColumn.getColumn().setResizable(true);
		sourceLabelColumn.setLabelProvider(createColumnLabelProvider());
		source.setContentProvider(new ArrayContentProvider());
		gd = new GridData(SWT.FILL, SWT.NONE, true, true);
		gd.heightHint = 150;
		source.getTable().setLayoutData(gd);
		source.setInput(sourceOptions.getData());
        
        // Only enable "add" button if there is a source selection and 
        // fewer targets exists than currently allowed
        source.getTable().addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = source.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				// count is the number of rows selected now, and add is enabled only if all of them
				// fit under the cap together with what is already assigned.
				int count = sel.size();
				int currentCount = targetOptions.getData().size();
				if (! sel.isEmpty() && addAllowed(count, currentCount)) {
					addButton.setEnabled(true);
					
					// if something happens to be selected in the target table, deselect it
					target.getTable().deselectAll();
					removeButton.setEnabled(false);
				} else {
					addButton.setEnabled(false);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
        
        // Double clicked an item in the source, put it on the target
        source.getTable().addMouseListener(new DoubleClickListener(true));

		Group actions = new Group(parent, SWT.SHADOW_ETCHED_IN);
		actions.setLayout(new GridLayout(1, false));
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.heightHint = 150;
		gd.minimumWidth = 50;
		actions.setLayoutData(gd);

		addButton = new Button(actions, SWT.NONE);
		Image image = DradedexUiPlugin.getImage("arrowright.gif");
		addButton.setImage(image);
		gd = new GridData(SWT.CENTER, SWT.TOP, true, false);
		gd.horizontalIndent = 5;
		gd.verticalIndent = 20;
		addButton.setLayoutData(gd);
		addButton.setEnabled(false);
		addButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Moves first, then notifies the caller so it sees the updated lists.
				moveSelectedFromSourceToTarget();
				buttonListener.widgetSelected(e);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		removeButton = new Button(actions, SWT.NONE);
		image = DradedexUiPlugin.getImage("arrowleft.gif");
		removeButton.setImage(image);
		gd = new GridData(SWT.CENTER, SWT.TOP, true, false);
		gd.horizontalIndent = 5;
		gd.verticalIndent = 25;
		removeButton.setLayoutData(gd);
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				moveSelectedFromTargetToSource();
				buttonListener.widgetSelected(e);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		target = UIUtils.createTableViewerAndSize(parent, style);
		TableViewerColumn targetLabelColumn = new TableViewerColumn(target, SWT.LEFT);
		targetLabelColumn.getColumn().setWidth(250);
		targetLabelColumn.getColumn().setResizable(true);
		targetLabelColumn.setLabelProvider(createColumnLabelProvider());
		target.setContentProvider( new ArrayContentProvider());

		// Only enable remove button if there's a target selection
		target.getTable().addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = target.getSelection();
				IStructuredSelection sel = (IStructuredSelection) selection;
				if (! sel.isEmpty()) {
					removeButton.setEnabled(true);
					
					// if something happens to be selected in the source table, deselect it
					source.getTable().deselectAll();
					addButton.setEnabled(false);
				} else {
					removeButton.setEnabled(false);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

        // Double clicked an item in the target, put it on the source
        target.getTable().addMouseListener(new DoubleClickListener(false));
        
		gd = new GridData(SWT.FILL, SWT.NONE, true, true);
		gd.heightHint = 150;
		target.getTable().setLayoutData(gd);
		target.setInput(targetOptions.getData());
		
		// The ad hoc label sits in column one and the text spans the other two, completing a row.
		if (showAdHoc) {
			
			adHocLabelsLabel = new Label(parent, SWT.NONE);
			adHocLabelsLabel.setText("Ad Hoc " + adHocLabelString);
			gd = new GridData(SWT.RIGHT, SWT.TOP, true, false);
			gd.verticalIndent = 5;
			adHocLabelsLabel.setLayoutData(gd);
	
			adHocOptionsText = new Text(parent, SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.TOP, true, false);
			gd.widthHint = 310;
			gd.horizontalSpan = 2;
			adHocOptionsText.setLayoutData(gd);
			if (! StringUtils.isEmpty(adHocOptions)) {
				adHocOptionsText.setText(adHocOptions);
			}
			
			// Attached after the initial setText, so loading the saved text does not fire the
			// listener while the widgets are still being built.
			adHocOptionsText.addModifyListener(adHocTextModifyListener);
			
		}		
		// Message area for duplicate warnings, written by duplicatesExist and
		// moveSelectedFromSourceToTarget.
		statusLabel = new Label(parent, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		statusLabel.setLayoutData(gd);
		statusLabel.setText(" ");
		
		refresh();
	}
	
	// this method checks whether - based on selected count and current count - it's allowed to add another one to the table
	private boolean addAllowed(int selectedCount, int currentCount) {
		// With maxSelections 3: currentCount 3 blocks any add; currentCount 1 with 2 selected
		// gives 3, allowed; with 3 selected it gives 4, refused. -1 skips both tests.
		if (maxSelections != -1 && 
			(selectedCount + currentCount > maxSelections || currentCount >= maxSelections)) {
				return false;
		}
		return true;
	}
	
	/**
	 * Checks the ad hoc text first for repeats within itself, then for clashes with Assigned
	 * entries, and writes the first problem found to statusLabel. It returns false and clears the
	 * status when ad hoc input is hidden or no clash is found.
	 */
	public boolean duplicatesExist() {
			
		if (showAdHoc) {
			
			String text = adHocOptionsText.getText();
			
			if (duplicateExistsInAdHocLabels(text)) {
				statusLabel.setText("Duplicate Ad-hoc label");
				return true;
			}

			if (duplicateExistsInAssignedLabels(text)) {
				statusLabel.setText("Duplicate assigned label");
				return true;
			}

		}
		
		// statusLabel is null until createTwinBox has run.
		if (statusLabel != null) {
			statusLabel.setText("");
		}
		
		return false;
		
	}
	
	public boolean isAdHocShown() {
		return showAdHoc;
	}
	
	private void moveSelectedFromSourceToTarget() {
		ISelection selection = source.getSelection();
		IStructuredSelection sel = (IStructuredSelection) selection;
		int count = sel.size();
		int currentCount = targetOptions.getData().size();
		// The cap is checked again here because the double-click path calls this method without
		// going through the add button's enablement.
		if (! addAllowed(count, currentCount)) {
			return;
		}
		// Moves one item at a time. On the first name that also appears among the ad hoc labels it
		// stops, leaving items already handled in target and the rest in source, and it skips the
		// refresh and button reset below.
		for (Object obj : sel.toArray()) {
			String sourceString = (String) obj;
			if (duplicateExistsInAdHocLabelsByThisName(sourceString)) {
				statusLabel.setText("Duplicate Ad-hoc label exists by this name");
				addButton.setEnabled(false);
				return;
			}
			targetOptions.add(sourceString);
			sourceOptions.remove(sourceString);
		}
		refresh();
		// Both buttons are disabled after a move; a new selection re-enables them through the
		// table listeners.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}
	
	/**
	 * Returning items to the source list needs no cap or duplicate check.
	 */
	private void moveSelectedFromTargetToSource() {
		ISelection selection = target.getSelection();
		IStructuredSelection sel = (IStructuredSelection) selection;
		for (Object obj : sel.toArray()) {
			targetOptions.remove((String) obj);
			sourceOptions.add((String) obj);
		}
		refresh();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}
	
	/**
	 * Returns null when ad hoc input is hidden; the dialog stores this value on OK.
	 */
	public String getAdHocOptions() {
		if (showAdHoc) {
			return adHocOptionsText.getText();
		}
		return null;
	}

	/**
	 * Rows show the element unchanged, so table elements must be Strings.
	 */
	private ColumnLabelProvider createColumnLabelProvider() {
		return new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				String name = (String) element;
				return name;
			}
		};
	}
	
	private void refresh() {
		source.refresh();
		target.refresh();
	}
	
	/**
	 * Splits the ad hoc text on commas and compares each trimmed piece, after a round trip through
	 * liquibase Labels back to text, with the selected name. Always false when ad hoc input is
	 * hidden.
	 */
	private boolean duplicateExistsInAdHocLabelsByThisName(String selectedName) {
		
		if (showAdHoc) {
				
			String text = adHocOptionsText.getText();
			String parts[] = text.split(",");
			for (String string : parts) {
				Labels l = new Labels(string.trim());
				if (l.toString().equals(selectedName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Compares the count of trimmed comma-separated entries with the distinct set that Labels
	 * builds from them. For "a, b, a" the list has 3 entries and the set has 2, so a duplicate is
	 * reported.
	 */
	private boolean duplicateExistsInAdHocLabels(String text) {
		
		List<String> labels = Lists.newArrayList();
		
		String parts[] = text.split(",");
		for (String string : parts) {
			labels.add(string.trim());
		}
		
		Labels l = new Labels(labels);
		Set<String> labelSet = l.getLabels();
		
		if (labelSet.size() != labels.size()) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Lowercases each trimmed ad hoc entry before looking it up in the assigned data. So "Prod"
	 * matches an assigned "prod" but not an assigned "Prod".
	 */
	private boolean duplicateExistsInAssignedLabels(String text) {
		
		List<String> labels = Lists.newArrayList();
		
		String parts[] = text.split(",");
		for (String string : parts) {
			labels.add(string.trim());
		}
		
		Set<String> labelsSet = targetOptions.getData();

		for (String string : labels) {
			if (labelsSet.contains(string.toLowerCase())) {
				return true;
			}
		}
		
		return false;
		
	}

	public void setSourceListTitle(String title) {
		if (title != null) {
			sourceListLabel.setText(title);
		}
	}
	
	public void setTargetListTitle(String title) {
		if (title != null) {
			targetListLabel.setText(title);
		}
	}
	
	public void setAdHocTextBoxTitle(String title) {
		// The ad hoc label widget exists only when ad hoc input is shown.
		if (showAdHoc && title != null) {
			adHocLabelsLabel.setText(title);
		}
	}
	
	/**
	 * Attached to both tables, with the flag choosing the move direction. After the move, a
	 * synthetic SelectionEvent carrying the table as its widget goes to buttonListener, so the
	 * caller reacts as it does to the arrow buttons.
	 */
	private class DoubleClickListener implements MouseListener {
		
		private boolean targetIsSource;
		
		public DoubleClickListener(boolean forSource) {
			targetIsSource = forSource;
		}
		public void mouseDoubleClick(MouseEvent e) {
			if (targetIsSource) {
				moveSelectedFromSourceToTarget();
			} else {
				moveSelectedFromTargetToSource();
			}
			Event fakeEvent = new Event();
			fakeEvent.widget = e.widget;
			buttonListener.widgetSelected(new SelectionEvent(fakeEvent));
		}
		public void mouseDown(MouseEvent e) {
		}
		public void mouseUp(MouseEvent e) {
		}
	};
	
}
