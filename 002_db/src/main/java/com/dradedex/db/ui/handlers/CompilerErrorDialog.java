/*
 * Shows compiler messages in a resizable error dialog. The dialog has a message line with an icon
 * at the top and a four-column table below it, listing status, message, lines and path for each
 * CompilerMessage. createDialogArea builds the message area, then the table. addDetailsTable
 * creates the viewer, adds the columns through createColumns, and only then sets the message list
 * as input. Tooltips are turned on for the message and path columns.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CompilerErrorDialog extends AbstractResponsesDialog {

	private TableViewer detailsTableViewer;
	/**
	 * Each element becomes one table row. The list is given to the viewer as its input as it is.
	 */
	private List<CompilerMessage> messages;
	
	public CompilerErrorDialog(Shell parentShell) {
		super(parentShell);
	}

	public CompilerErrorDialog(Shell shell, String title, String message, List<CompilerMessage> messages) {
		super(shell, title);
		// message is the field inherited from IconAndMessageDialog that createMessageArea
		// displays, so it is set here, before the dialog area is built.
		this.message = (message == null)?"no message supplied":message;  //cannot get a NPE here!
		this.messages = messages;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// The shell title comes from the title resolved by the superclass constructor. With the
		// one-argument constructor it is whatever setTitle last stored.
		parent.getShell().setText(getTitle());

		//Add message with image icon at top
		createMessageArea(composite);
		// The message area comes first, so the icon and text sit above the table, which spans both
		// grid columns below them.
		addDetailsTable(composite);

		//Setup grid layout
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
        layout.marginWidth = convertHorizontalDLUsToPixels(7);
        layout.verticalSpacing = convertVerticalDLUsToPixels(4);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        // Two columns hold the icon and the message text. The table spans both columns, so it gets
        // the full width.
        layout.numColumns = 2;
		composite.setLayout(layout);
		
		// FILL_BOTH, together with grabbing excess space, lets the content grow when the resizable
		// dialog is enlarged.
		GridData childData = new GridData(GridData.FILL_BOTH);
		childData.horizontalSpan = 2;
		childData.grabExcessVerticalSpace = true;
		childData.grabExcessHorizontalSpace = true;
		composite.setLayoutData(childData);
		composite.setFont(parent.getFont());

		return composite;
	}
	
	private void addDetailsTable(Composite composite) {
		int style = SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
		detailsTableViewer = UIUtils.createTableViewerAndSize(composite, style);
		// The columns are created before the content provider and input are set, so each row has
		// label providers to render with.
		createColumns(composite, detailsTableViewer);
		final Table table = detailsTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
	    gridData.horizontalAlignment = GridData.FILL;
	    gridData.verticalAlignment = GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.grabExcessVerticalSpace = true;
	    table.setLayoutData(gridData);
	    // ArrayContentProvider accepts the List directly, so each CompilerMessage becomes one row.
	    detailsTableViewer.setContentProvider(new ArrayContentProvider());
	    detailsTableViewer.setInput(messages);
	    // Tooltip support is what makes the getToolTipText overrides below take effect.
	    // NO_RECREATE keeps one tooltip shell and reuses it.
	    ColumnViewerToolTipSupport.enableFor(detailsTableViewer, ToolTip.NO_RECREATE);
	}
	
	@Override
	public void createColumns(Composite composite, TableViewer viewer) {
		// titles and bounds are parallel arrays, and index i gives the header and pixel width of
		// column i. For example, column 1 is "Message" at 400 pixels.
		String[] titles = { "Status", "Message", "Line(s)", "Path" };
		int[] bounds = { 65, 400, 65, 400 };
		TableViewerColumn col = createTableViewerColumn(viewer, titles[0], bounds[0]);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				// The status column shows the enum constant's name.
				return m.getStatus().name();
			}
		});
		col = createTableViewerColumn(viewer, titles[1], bounds[1]);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				return m.getMessage();
			}
			
			@Override
			public String getToolTipText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				// The tooltip repeats the full message, so a text cut off by the 400-pixel column
				// can still be read.
				return m.getMessage();
			}
			
		});
		col = createTableViewerColumn(viewer, titles[2], bounds[2]);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				return m.getLines();
			}
		});
		col = createTableViewerColumn(viewer, titles[3], bounds[3]);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				return m.getResourcePath();
			}
			
			@Override
			public String getToolTipText(Object element) {
				CompilerMessage m = (CompilerMessage) element;
				// The full resource path is shown again as a tooltip, for paths wider than the
				// column.
				return m.getResourcePath();
			}
		});
	}

	/**
	 * Each column can be resized but not moved. The width given is its starting pixel width.
	 */
	private TableViewerColumn createTableViewerColumn(TableViewer viewer, String title, int bound) {
		TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(false);
		return viewerColumn;
	}

}
