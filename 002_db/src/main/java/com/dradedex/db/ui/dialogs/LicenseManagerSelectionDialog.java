/*
 * Shows a one-table dialog listing the known license subjects and records which one the user
 * picks. When the instance is created, createLicenseModelObjects walks the static subjects map in
 * insertion order. For each subject it asks the license service whether that license is valid and
 * builds one row object. createDialogArea then builds the table: the first column shows the short
 * label from columnMap, with an installed suffix, and the second shows the description. A
 * selection listener copies the chosen row's subject key into selectedSubject, which callers read
 * through getSelectedSubject once open has returned.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.ui.editors.ManagedPipelinesContentProvider;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class LicenseManagerSelectionDialog extends TitleAreaDialog {

  private TableViewer tableViewer;
  private String selectedSubject;
  /**
   * This is a field initializer, so it runs when the instance is constructed, after the static
   * block has filled subjects and columnMap. The installed flags therefore reflect license
   * validity at construction, not at the moment the dialog is opened.
   */
  private List<LicenseModelObject> licenseModelObjects = createLicenseModelObjects();
  /**
   * Linked maps keep insertion order, so the rows appear in the order of the static block: the
   * plain subject first, then Admin, then Deployer.
   */
  private static final Map<String, String> subjects = Maps.newLinkedHashMap();
  /**
   * Maps each subject key to the short label shown in the Subject column, so its keys have to
   * match those in subjects.
   */
  private static final Map<String, String> columnMap = Maps.newLinkedHashMap();

  private static final String ADMIN = "Admin";
  private static final String DEPLOYER = "Deployer";
  private static final String LEGACY = "Legacy";

  static {
    subjects.put("Dradedex DB", "Licenses Distributed Prior to V3.58 (01/23/2015)");
    subjects.put("Dradedex DB Admin", "Full Access License");
    subjects.put("Dradedex DB Deployer", "Forecast/Deployment Workflows ONLY");
    columnMap.put("Dradedex DB", LEGACY);
    columnMap.put("Dradedex DB Admin", ADMIN);    
    columnMap.put("Dradedex DB Deployer", DEPLOYER);
  }

  public LicenseManagerSelectionDialog(Shell parentShell) {
    super(parentShell);
  }
  
  public String getSelectedSubject() {
    return this.selectedSubject;
  }

  @Override
  protected Control createContents(Composite parent) {
    Control contents = super.createContents(parent);
    setTitle("Select License Type");
    return contents;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite body = new Composite(parent, SWT.NONE);
    // Three equal-width columns; the table below spans all three through horizontalSpan.
    GridLayout layout = new GridLayout(3, true);
    layout.marginWidth = 15;
    layout.marginHeight = 10;
    body.setLayout(layout);
    body.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

    createViewer(body);

    return body;
  }

  private void createViewer(Composite parent) {
    int style = SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL;

    // Columns are added right after the viewer exists and before setInput, so their label
    // providers are in place when the rows are first rendered.
    tableViewer = UIUtils.createTableViewerAndSize(parent, style);
    createColumns();

    Table table = tableViewer.getTable();
    table.setLinesVisible(true);
    table.setHeaderVisible(true);

    //remember the subject of the selected license row.
    table.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        ISelection currentSelection = tableViewer.getSelection();
          if (currentSelection == null) {            
            return;
          }

        // The cast relies on the viewer yielding a structured selection whose elements are the
        // LicenseModelObject rows passed to setInput.
        IStructuredSelection sel = (IStructuredSelection) currentSelection;
        LicenseModelObject modelObject = (LicenseModelObject)sel.getFirstElement();
        // Only the subject key, such as "Dradedex DB Admin", is kept, not the displayed label, and
        // it stays set until another row is selected.
        selectedSubject = modelObject.getSubject();
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });

    // The content provider receives the licenseModelObjects list passed to setInput below.
    tableViewer.setContentProvider(new ManagedPipelinesContentProvider());
    GridData gd = new GridData(GridData.FILL, SWT.NONE, true, true);
    // A height hint of 150 fixes the table's preferred height, and a span of 3 stretches it across
    // the whole grid row.
    gd.heightHint = 150;
    gd.horizontalSpan = 3;
    table.setLayoutData(gd);
    tableViewer.setInput(licenseModelObjects);

    refreshTable();
  }

  private List<LicenseModelObject> createLicenseModelObjects() {
    LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
    List<LicenseModelObject> licenseModelObjects =  Lists.newArrayList();
    for (Map.Entry<String, String> subject : subjects.entrySet()) {
      // Validity is checked once per subject here, and nothing later updates the installed flag.
      boolean installed = licenseService.licenseIsValid(subject.getKey());
      String columnLabel = columnMap.get(subject.getKey());
      LicenseModelObject modelObject = new LicenseModelObject(subject.getKey(), columnLabel,
        subject.getValue(), installed);
      licenseModelObjects.add(modelObject);
    }
    return licenseModelObjects;
  }

  /**
   * One table row, holding the subject key handed back to callers, the short column label, the
   * description and the installed flag; it has no setters.
   */
  private static class LicenseModelObject {
    private String subject;
    private String columnLabel;
    private String description;
    private boolean installed;

    public LicenseModelObject(String subject, String columnLabel, String description,
      boolean installed)
    {
      this.subject = subject;
      this.columnLabel = columnLabel;
      this.description = description;
      this.installed = installed;
    }

    public String getSubject() {
      return this.subject;
    }

    public String getColumnLabel() {
      return this.columnLabel;
    }

    public String getDescription() {
      return this.description;
    }
    
    public boolean isInstalled() {
      return this.installed;
    }
  }

  /**
   * Columns are added in this order, Subject then Description, and each gets its own label
   * provider.
   */
  public void createColumns() {
    TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
    nameColumn.getColumn().setText("Subject");
    nameColumn.getColumn().setWidth(150);
    nameColumn.getColumn().setResizable(true);
    nameColumn.setLabelProvider(createColumnLabelProvider());

    TableViewerColumn descColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
    descColumn.getColumn().setText("Description");
    descColumn.getColumn().setWidth(300);
    descColumn.getColumn().setResizable(true);
    descColumn.setLabelProvider(createColumnLabelProviderForInfo());
  }

  public void refreshTable() {
    tableViewer.refresh();
  }

  private ColumnLabelProvider createColumnLabelProvider() {
    return new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        LicenseModelObject licenseModelObject = (LicenseModelObject) element;
        String string = licenseModelObject.getColumnLabel();
        boolean installed = licenseModelObject.isInstalled();
        // Example: a valid admin license renders as "Admin (installed)", while an invalid one
        // renders as plain "Admin".
        String columnLabel = installed ? string + " (installed)" : string;
        return columnLabel;
      }
    };
  }
  
  private ColumnLabelProvider createColumnLabelProviderForInfo() {
    return new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        String desc = ((LicenseModelObject)element).getDescription();
        // A null description becomes an empty string, so the cell shows blank.
        return desc != null ? desc : "";
      }
    };
  }

  @Override
  public int open() {

    // super.open blocks until the dialog closes, because JFace windows block on open by default;
    // the follow-up step runs only when the result is OK.
    int rc = super.open();
    if (rc == Window.OK) {
      execCommands();
    }
    return rc;
  }

  private void execCommands() {
  }

  @Override
  protected void handleShellCloseEvent() {
    super.handleShellCloseEvent();
  }
}
