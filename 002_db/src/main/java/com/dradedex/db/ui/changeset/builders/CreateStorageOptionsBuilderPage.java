/*
 * Builds and drives a wizard page where the user decides how storage options SQL is supplied for a
 * database object: not at all, by referencing an existing external file picked with Browse, or by
 * typing new contents saved under a chosen file name, along with a context and a platform. If
 * setupForStorageOptions has recorded a table or index storage options object before build runs,
 * the page instead starts with a filterable list of existing create-table or create-index entries
 * and has no no-options choice; picking a row copies its names into that object. build must run
 * before bind, because bind attaches data bindings and listeners to the widgets build creates.
 * updatePageComplete recomputes the page message and completeness after each change. canProceed
 * checks the SQL, then writes the final path and text into the bound StorageOptionsType and, in
 * list mode, into the table or index object.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.StorageOptionsHelper;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public class CreateStorageOptionsBuilderPage extends ChangeSetPageBuilder
  implements StoredLogicUI {

  /**
   * Passed to ChangeSetWizardUtils.isCorrectSql in canProceed as the kind of stored logic being
   * checked.
   */
  private static final String STORED_LOGIC_TYPE = "storage";
  /**
   * Kept so that a later bind can remove this listener before adding a new one; the three
   * selection listener fields below are kept for the same reason.
   */
  private ModifyListener onContentsModified;
  private Text newStorageOptionsContentsText;
  /**
   * Stays null in list mode, because build only creates it when no existing object type was set
   * up; addHandlers, createNoStorageOptionsListener and canProceed test for null before using it.
   */
  private Button radioNoStorageOptions;
  private ChangeObjectPage page;

  private Group loadExisting;

  private Group createNew;

  private Group noOptionsGroup;

  private Button radioReferenceExisting;
  private Button radioCreateNew;
  private Text storageOptionsTextExternalFile;
  private Text fileNameText;
  private Text contextText;
  private Button browseExternalFile;

  private SelectionListener noStorageOptionsListener;
  private SelectionListener referenceExistingListener;
  private SelectionListener createNewListener;

  /**
   * The model object the widgets are bound to in bind; canProceed writes the final path and mixed
   * text into it.
   */
  private StorageOptionsType storageOptions;
  /**
   * Set only by setupForStorageOptions, and only to a TableStorageOptionsType or
   * IndexStorageOptionsType; a non-null value puts build into list mode and makes canProceed also
   * fill this object.
   */
  private EObject existingObjectType;
  /**
   * The row chosen in the existing-object table; updatePageComplete registers storageOptions with
   * it once the page is complete.
   */
  private EObject storageOptionsParentObject;

  private ComboViewer platform;

  /**
   * The entries offered in the platform combo, whose single selection bind ties to the Dbms
   * feature of storageOptions.
   */
  private String[] platforms = { "db2", "mysql", "oracle", "postgresql",
    "mssql" };

  private TableViewer existingObjectTableViewer;

  /**
   * Regular expression built from the filter field; it stays null until the user types in the
   * filter, so the first fill of the table is unfiltered.
   */
  private String searchString;

  public StorageOptionsType getStorageOptions() {
    return storageOptions;
  }

  /**
   * Gets every candidate entry from StorageOptionsHelper and, when a filter pattern exists, keeps
   * only the entries whose lowercased display name matches it. For example, a table entry shown as
   * HR.EMPLOYEES becomes hr.employees and is kept when the filter pattern matches that whole
   * string.
   */
  private Object[] createEntriesForExistingObject() {
    StorageOptionsHelper helper = new StorageOptionsHelper(page.getProject(),
      page.getDbModel(),
      existingObjectType);
    Object[] entries = helper.createEntriesForExistingObject();
    if (!StringUtils.isEmpty(searchString)) {
      List<Object> results = Lists.newArrayList();
      String toLower = (searchString != null) ? searchString.toLowerCase()
        : null;
      String entryName = null;

      for (Object entry : entries) {
        if (entry instanceof CreateTableType) {
          entryName = getFullTableName(((CreateTableType) entry)).toLowerCase();
        } else if (entry instanceof CreateIndexType) {
          entryName = getFullIndexName(((CreateIndexType) entry)).toLowerCase();
        }
        if (entryName != null) {
          // String.matches needs the whole name to match, so the ".*" that the filter listener
          // puts around the escaped text lets the filter hit anywhere in the name; the pattern is
          // lowercased as well as the name.
          if (entryName.matches(toLower)) {
            results.add(entry);
          }
        }
      }
      // The filtered array replaces the helper's array, and the viewer shows only these entries.
      entries = results.toArray(new Object[results.size()]);
      return entries;
    }
    return entries;
  }

  @Override
  public Composite build(ChangeObjectPage page, Composite parent) {
    this.page = page;

    FormToolkit toolkit = page.getToolkit();
    Composite baseContainer = toolkit.createComposite(parent);
    baseContainer.setLayout(new GridLayout(1, false));

    Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

    // List mode replaces the no-options choice with the table, so radioNoStorageOptions and
    // noOptionsGroup stay null here.
    if (existingObjectType != null) {
      createExistingObjectTableViewer(toolkit, baseContainer);
    } else {

      /**
       * Add the group and radio button to provide no storage options
       **/
      noOptionsGroup = new Group(baseContainer, SWT.NONE);
      noOptionsGroup
        .setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      noOptionsGroup.setLayout(new GridLayout(2, false));
      noOptionsGroup.setBackground(white);

      String noStorageOptionsText = "Do Not Provide Storage Options for This Object";

      radioNoStorageOptions = toolkit.createButton(noOptionsGroup,
        noStorageOptionsText, SWT.RADIO);
      radioNoStorageOptions.setText(noStorageOptionsText);
      // Preselected, so updatePageComplete reports the page complete until another option is
      // chosen.
      radioNoStorageOptions.setSelection(true);
    }

    /***
     * Add the File selection widget
     */
    loadExisting = new Group(baseContainer, SWT.NONE);
    loadExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    loadExisting.setLayout(new GridLayout(2, false));
    loadExisting.setBackground(white);
    radioReferenceExisting = toolkit.createButton(loadExisting,
      "Reference Existing External File In The Project Workspace", SWT.RADIO);
    GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    radioReferenceExisting.setLayoutData(gd);

    storageOptionsTextExternalFile = toolkit.createText(loadExisting, "",
      SWT.BORDER);
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    storageOptionsTextExternalFile.setLayoutData(gd);
    // The path cannot be typed; the Browse handler receives this field.
    storageOptionsTextExternalFile.setEditable(false);

    browseExternalFile = toolkit.createButton(loadExisting, "Browse",
      SWT.NONE);
    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    browseExternalFile.setLayoutData(gd);
    final Project project = page.getProject();
    browseExternalFile.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        ChangeSetWizardUtils.handleExternalFileBrowse(project,
          storageOptionsTextExternalFile, null);

      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        // Pressing Enter on the button behaves like a click.
        widgetSelected(e);

      }

    });

    /**
     * Add the new storage options contents widget
     **/

    createNew = new Group(baseContainer, SWT.NONE);
    // This group is the only one that grabs extra vertical space, so the multi-line contents field
    // grows with the page.
    createNew.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    createNew.setLayout(new GridLayout(2, false));
    createNew.setBackground(white);
    radioCreateNew = toolkit.createButton(createNew,
      "Specify New Storage Options", SWT.RADIO);
    gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    radioCreateNew.setLayoutData(gd);
    Label label = toolkit.createLabel(createNew, "Contents");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    newStorageOptionsContentsText = toolkit.createText(createNew, "",
      SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    newStorageOptionsContentsText.setLayoutData(gd);

    label = toolkit.createLabel(createNew, "File Name");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    fileNameText = toolkit.createText(createNew, "", SWT.BORDER);
    gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    fileNameText.setLayoutData(gd);

    // Context and platform

    Group objectGroup = new Group(baseContainer, SWT.NONE);
    objectGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    objectGroup.setLayout(new GridLayout(2, false));
    objectGroup.setBackground(white);

    label = toolkit.createLabel(objectGroup, "Context");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    contextText = toolkit.createText(objectGroup, "", SWT.BORDER);
    gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
    contextText.setLayoutData(gd);

    page.getToolkit().createLabel(objectGroup, "Platform");
    // Lists the platform names; the label provider shows "<nothing available>" for a null element.
    platform = new ComboViewer(objectGroup, SWT.BORDER | SWT.DROP_DOWN);
    platform.setContentProvider(new ArrayContentProvider());
    platform.setLabelProvider(createTableObjectLabelProvider());
    platform.add(platforms);

    /**
     * Add Button/Combo Listeners
     */
    addHandlers();
    baseContainer.layout();
    baseContainer.pack();
    return baseContainer;
  }

  /**
   * Builds the titled table group with a filter field above a viewer of existing create-table or
   * create-index entries. Choosing a row copies its table name, and for indexes also its index
   * name, into existingObjectType and proposes a file name.
   */
  public void createExistingObjectTableViewer(FormToolkit toolkit,
    Composite baseContainer) {
    Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

    // Add the table

    Group tableGroup = new Group(baseContainer, SWT.NONE);
    tableGroup.setText(setObjectLabel());
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Gives the table a fixed preferred height so it does not shrink to nothing in the layout.
    gd.heightHint = 200;
    tableGroup.setLayoutData(gd);
    tableGroup.setLayout(new GridLayout(2, false));
    toolkit.adapt(tableGroup);

    Label filterLabel = new Label(tableGroup, SWT.NONE);
    filterLabel.setText("Filter:");
    filterLabel.setBackground(white);

    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    filterLabel.setLayoutData(gd);

    final Text filterText = new Text(tableGroup, SWT.BORDER);
    gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    filterText.setLayoutData(gd);
    filterText.addModifyListener(new ModifyListener() {

      @Override
      public void modifyText(ModifyEvent e) {
        // Each keystroke rebuilds the pattern from the escaped filter text and reloads the table
        // through createEntriesForExistingObject.
        searchString = ".*" + ChangeSetWizardUtils.escapeRegex(filterText.getText()) + ".*";
        existingObjectTableViewer.setInput(createEntriesForExistingObject());

      }
    });

    existingObjectTableViewer = createTableViewer(tableGroup);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.horizontalSpan = 2;
    existingObjectTableViewer.getTable().setLayoutData(gd);
    toolkit.adapt(existingObjectTableViewer.getTable());

    // The first fill runs before any filter text exists, so it shows every entry from the helper.
    existingObjectTableViewer.add(createEntriesForExistingObject());

    existingObjectTableViewer
      .addSelectionChangedListener(new ISelectionChangedListener() {

        @Override
        public void selectionChanged(SelectionChangedEvent event) {
          IStructuredSelection selection = (IStructuredSelection) existingObjectTableViewer
            .getSelection();
          // The table entries are EMF model objects, so the cast holds and the name features can
          // be read reflectively.
          EObject firstElement = (EObject) selection.getFirstElement();
          if (firstElement != null) {
            // Proposes a file name from the row and remembers the row as the parent for
            // registration in updatePageComplete.
            setFileName(firstElement);
            setParent(firstElement);
            // Table mode needs only the table name; index mode copies both the index name and the
            // table name from the selected create-index entry.
            if (existingObjectType instanceof TableStorageOptionsType) {
              EStructuralFeature esfTable = firstElement.eClass()
                .getEStructuralFeature("tableName");
              String tableName = (String) firstElement.eGet(esfTable);
              ((TableStorageOptionsType) existingObjectType)
                .setTableName(tableName);
            } else {
              EStructuralFeature esfIndex = firstElement.eClass()
                .getEStructuralFeature("indexName");
              String indexName = (String) firstElement.eGet(esfIndex);
              ((IndexStorageOptionsType) existingObjectType)
                .setIndexName(indexName);
              EStructuralFeature esfTable = firstElement.eClass()
                .getEStructuralFeature("tableName");
              String tableName = (String) firstElement.eGet(esfTable);
              ((IndexStorageOptionsType) existingObjectType)
                .setTableName(tableName);
            }

          }
          // Runs on every selection change, including an empty one, so the "Select an existing"
          // message comes back when the selection is cleared.
          updatePageComplete();
        }
      });

  }

  private void setParent(EObject parent) {
    this.storageOptionsParentObject = parent;
  }

  /**
   * Title for the table group; any existing object type other than table storage is treated as an
   * index.
   */
  private String setObjectLabel() {
    String label = null;
    if (existingObjectType instanceof TableStorageOptionsType) {
      label = "Available Tables";
    } else {
      label = "Available Indices";
    }
    return label;

  }

  /**
   * Must be called before build to get list mode; any other kind of object is ignored and leaves
   * the previous value in place.
   */
  @Override
  public void setupForStorageOptions(EObject eObject) {
    if (eObject instanceof TableStorageOptionsType
      || eObject instanceof IndexStorageOptionsType) {
      existingObjectType = eObject;
    }

  }

  /**
   * The label provider must match the entries the helper returns, because each provider casts its
   * element to CreateTableType or CreateIndexType.
   */
  private TableViewer createTableViewer(Composite parent) {
    TableViewer viewer = UIUtils.createTableViewerAndSize(parent, SWT.BORDER);
    viewer.setContentProvider(new ArrayContentProvider());
    if (existingObjectType instanceof TableStorageOptionsType) {
      viewer.setLabelProvider(createTableLabelProvider());
    } else {
      viewer.setLabelProvider(createIndexLabelProvider());
    }
    return viewer;
  }

  private IBaseLabelProvider createTableLabelProvider() {
    return new LabelProvider() {

      @Override
      public String getText(Object element) {
        return getFullTableName((CreateTableType) element);
      }
    };
  }

  private IBaseLabelProvider createIndexLabelProvider() {
    return new LabelProvider() {

      @Override
      public String getText(Object element) {
        return getFullIndexName((CreateIndexType) element);
      }
    };
  }

  /**
   * Prefixes the schema and a dot when a schema is present: schema HR and table EMP give "HR.EMP",
   * no schema gives "EMP".
   */
  private String getFullTableName(CreateTableType table) {
    String schemaNameValue = (table.getSchemaName() != null ? table
      .getSchemaName() + "." : "");
    return schemaNameValue + table.getTableName();
  }

  /**
   * Adds the index after the qualified table name: schema HR, table EMP and index EMP_IDX give
   * "HR.EMP : EMP_IDX".
   */
  private String getFullIndexName(CreateIndexType index) {
    String schemaNameValue = (index.getSchemaName() != null ? index
      .getSchemaName() + "." : "");
    String fullName = schemaNameValue + index.getTableName() + " : "
      + index.getIndexName();
    return fullName;
  }

  /**
   * Used for the platform combo, whose elements are the platform name strings.
   */
  private IBaseLabelProvider createTableObjectLabelProvider() {
    return new LabelProvider() {

      @Override
      public String getText(Object element) {
        String value = (String) element;
        return value != null ? value : "<nothing available>";
      }
    };
  }

  /**
   * Hands the three option groups and the path field to a StoredLogicRadioButtonHandler and a
   * shared radio listener from UIUtils. noOptionsGroup is null in list mode.
   */
  private void addHandlers() {
    Composite[] composites = new Composite[] { noOptionsGroup, loadExisting, createNew };

    Text[] text = { storageOptionsTextExternalFile };
    StoredLogicRadioButtonHandler handler = new StoredLogicRadioButtonHandler(
      this, radioNoStorageOptions, radioReferenceExisting, radioCreateNew, text);
    Listener radioGroup = UIUtils.createRadioListener(composites, handler);

    radioReferenceExisting.addListener(SWT.Selection, radioGroup);
    radioCreateNew.addListener(SWT.Selection, radioGroup);

    if (radioNoStorageOptions != null) {
      radioNoStorageOptions.addListener(SWT.Selection, radioGroup);
      // With the no-options radio present and preselected, the handler is given it as the current
      // choice.
      handler.updateOtherControls(radioNoStorageOptions);
    } else {
      // In list mode there is no no-options radio, so the handler is passed both remaining radios
      // with false, and then both are explicitly re-enabled so the user can still pick one.
      handler.setControls(new Button[] { radioReferenceExisting, radioCreateNew },
        false);
      radioReferenceExisting.setEnabled(true);
      radioCreateNew.setEnabled(true);
    }
    // Context and platform start disabled; the radio listeners added in bind enable them once
    // reference-existing or create-new is chosen.
    enableDisableContextAndPlatform(false);

  }

  /**
   * Clears the message and marks the page incomplete, then returns at the first unmet requirement.
   * In list mode a row must be selected first; otherwise the no-options radio alone completes the
   * page. After that, create-new needs contents and reference-existing needs a path. For example,
   * with a row selected, create-new chosen and empty contents, the page stays incomplete and asks
   * for SQL contents.
   */
  @Override
  protected void updatePageComplete() {

    page.setMessage(null);
    page.setErrorMessage(null);
    page.setPageComplete(false);

    if (existingObjectType != null) {
      IStructuredSelection selection = (IStructuredSelection) existingObjectTableViewer
        .getSelection();
      if (selection.isEmpty()) {
        page.setMessage("Select an existing " + getLabelForExistingObject());
        return;
      }
    } else if (radioNoStorageOptions.getSelection()) {
      if (!page.isPageComplete()) {
        page.setPageComplete(true);
      }
      return;
    }

    if (isCreateNew()) {

      if (newStorageOptionsContentsText.getText().isEmpty()) {
        page.setMessage("Specify the SQL contents to create the storage options.");
        return;
      }
    } else if (isReferenceExisting()) {

      String externalFile = storageOptionsTextExternalFile.getText();
      if (externalFile.isEmpty()) {
        page.setMessage("Specify the path to an existing SQL file.");
        return;
      }
    } else {
      page.setMessage("Specify the SQL contents or the path to an existing SQL file");
      return;
    }

    // All checks passed; the page is complete.
    if (!page.isPageComplete()) {
      page.setPageComplete(true);
    }

    // register the storage options with the selected parent object
    if (storageOptionsParentObject != null) {
      // Only reached when a row was selected in list mode; the no-options path returns before this
      // point.
      ProjectContainer.INSTANCE.addToStorageOptionsObjects(
        storageOptionsParentObject, storageOptions);
    }

  }

  /**
   * Used in the "Select an existing" message; anything other than table storage reads as an index.
   */
  private String getLabelForExistingObject() {
    String label = null;
    if (existingObjectType instanceof TableStorageOptionsType) {
      label = "table";
    } else {
      label = "index";
    }
    return label;

  }

  /**
   * Suggests "<table>[_<index>]_STORAGE.sql" from the parent's tableName, and indexName for a
   * create-index entry with a non-empty index name. Table EMP with index EMP_IDX gives
   * "EMP_EMP_IDX_STORAGE.sql". A null parent leaves the file name field unchanged.
   */
  private void setFileName(EObject storageOptionsParent) {
    if (storageOptionsParent == null) {
      return;
    }
    EStructuralFeature esfTable = storageOptionsParent.eClass()
      .getEStructuralFeature("tableName");
    String tableName = (String) storageOptionsParent.eGet(esfTable);
    StringBuilder returnName = new StringBuilder(tableName);
    if (storageOptionsParent instanceof CreateIndexType) {
      EStructuralFeature esfIndex = storageOptionsParent.eClass()
        .getEStructuralFeature("indexName");
      String indexName = (String) storageOptionsParent.eGet(esfIndex);
      if (!StringUtils.isEmpty(indexName)) {
        returnName.append("_" + indexName);
      }
    }
    fileNameText.setText(returnName.toString() + "_STORAGE.sql");
  }

  @Override
  public void bind(DataBindingContext ctx, EObject changeObj) {
    EObject actualChangeObj = changeObj;
    // A table or index storage object is not bound directly; a fresh StorageOptionsType collects
    // the input, and canProceed copies it across through updateSpecificObject. Any other change
    // object must itself be a StorageOptionsType for the cast below.
    if (changeObj instanceof TableStorageOptionsType
      || changeObj instanceof IndexStorageOptionsType) {
      actualChangeObj = AppdbaFactory.eINSTANCE.createStorageOptionsType();
    }
    storageOptions = (StorageOptionsType) (actualChangeObj);

    if (storageOptions != null) {
      // A freshly created object has no container, so setFileName returns early and in list mode
      // the file name comes from the selected row instead.
      EObject storageOptionsParent = storageOptions.eContainer();
      setFileName(storageOptionsParent);
    }

    DataBindingContext context = ctx;

    // Widget-to-model updates of the path pass through ExternalFilePathValidator before the value
    // is set.
    context.bindValue(
      WidgetProperties.text(SWT.Modify).observe(storageOptionsTextExternalFile),
      EMFObservables.observeValue(storageOptions,
        AppdbaPackage.eINSTANCE.getStorageOptionsType_Path()),
      new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(
        this)), new UpdateValueStrategy());

    context.bindValue(
      WidgetProperties.text(SWT.Modify).observe(contextText),
      EMFObservables.observeValue(storageOptions,
        AppdbaPackage.eINSTANCE.getStorageOptionsType_Context()),
      new IfEmptySetToNull(), new IfEmptySetToNull());

    // The combo's single selection drives the Dbms feature, so one platform at most is stored.
    IObservableValue widgetObservable = ViewerProperties.singleSelection()
      .observe(platform);
    context.bindValue(widgetObservable,
      EMFObservables.observeValue(storageOptions,
        AppdbaPackage.eINSTANCE.getStorageOptionsType_Dbms()),
      new IfEmptySetToNull(), new IfEmptySetToNull());

    /*
     * Add Listeners
     */
    createNoStorageOptionsListener();
    // Each of these methods removes the listener it installed on an earlier bind before adding a
    // new one, so listeners do not pile up.
    createReferenceExistingListener();
    createNewListener();
    createStorageOptionsContentsListener();

    // Refreshes messages only when the page is not already complete.
    if (!page.isPageComplete()) {
      updatePageComplete();
    }

  }

  /**
   * On every edit, replaces the mixed content of storageOptions with the current contents text,
   * changing CRLF to LF, so "a\r\nb" is stored as "a\nb". It then records the prefixed path field
   * text as widget data and refreshes the page state.
   */
  private void createStorageOptionsContentsListener() {
    if (onContentsModified != null) {
      newStorageOptionsContentsText.removeModifyListener(onContentsModified);
    }
    onContentsModified = new ModifyListener() {

      @Override
      public void modifyText(ModifyEvent e) {

        // Clearing first keeps just one text entry instead of adding one per keystroke.
        storageOptions.getMixed().clear();
        String text = newStorageOptionsContentsText.getText();
        if (text != null) {
          // replace Windows line separators with Unix style line separators
          text = text.replaceAll("\r\n", "\n");
        }
        FeatureMapUtil.addText(storageOptions.getMixed(), text);
        setStorageOptionsFilePathData();
        updatePageComplete();
      }

    };
    newStorageOptionsContentsText.addModifyListener(onContentsModified);

  }

  /**
   * Choosing create-new enables context and platform; leaving it clears the prefixed path stored
   * on the path field.
   */
  private void createNewListener() {
    if (createNewListener != null) {
      radioCreateNew.removeSelectionListener(createNewListener);
    }
    createNewListener = new SelectionListener() {

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
        if (radioCreateNew.getSelection()) {
          enableDisableContextAndPlatform(true);
        } else {
          storageOptionsTextExternalFile.setData(null);
        }
      }

    };
    radioCreateNew.addSelectionListener(createNewListener);

  }

  /**
   * Choosing reference-existing enables context and platform; leaving it clears the prefixed path
   * stored on the path field.
   */
  private void createReferenceExistingListener() {
    if (referenceExistingListener != null) {
      radioReferenceExisting.removeSelectionListener(referenceExistingListener);
    }
    referenceExistingListener = new SelectionListener() {

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
        if (radioReferenceExisting.getSelection()) {
          enableDisableContextAndPlatform(true);
        } else {
          storageOptionsTextExternalFile.setData(null);
        }
      }

    };
    radioReferenceExisting.addSelectionListener(referenceExistingListener);

  }

  /**
   * Only exists outside list mode. Choosing no options disables context and platform and drops the
   * stored path data; leaving it enables them and stores the prefixed path from the path field.
   */
  private void createNoStorageOptionsListener() {
    if (radioNoStorageOptions == null) {
      return;
    }
    if (noStorageOptionsListener != null) {
      radioNoStorageOptions.removeSelectionListener(noStorageOptionsListener);
    }
    noStorageOptionsListener = new SelectionListener() {

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
        if (radioNoStorageOptions.getSelection()) {
          enableDisableContextAndPlatform(false);
          storageOptionsTextExternalFile.setData(null);
        } else {
          enableDisableContextAndPlatform(true);
          setStorageOptionsFilePathData();
        }
      }

    };
    radioNoStorageOptions.addSelectionListener(noStorageOptionsListener);

  }

  @Override
  public boolean isReferenceExisting() {
    return radioReferenceExisting.getSelection();
  }

  @Override
  public boolean isCreateNew() {
    return radioCreateNew.getSelection();
  }

  /**
   * Reads the same radio as isReferenceExisting.
   */
  @Override
  public boolean isCreateExternal() {
    return radioReferenceExisting.getSelection();
  }

  @Override
  public void updatePage() {
    updatePageComplete();
  }

  @Override
  public boolean canProceed() {
    if ((radioNoStorageOptions != null)
      && radioNoStorageOptions.getSelection()) {
      /*
       * No storage options are to be provided for the currently selected
       * object, so any previous storage options of that object are unset in
       * the model.
       */
      EObject storageOptionsParent = storageOptions.eContainer();
      EStructuralFeature esf = storageOptionsParent.eClass()
        .getEStructuralFeature("storageOptions");
      storageOptionsParent.eUnset(esf);
      return true;
    }
    // Contents stay null unless create-new is chosen, so only new SQL text is passed in for
    // checking.
    String contents = null;
    if (isCreateNew()) {
      contents = newStorageOptionsContentsText.getText();
    }
    File resourcesPath = ProjectStructure.getChangelogResourcesFolder(page
      .getProject());
    String filePath = storageOptionsTextExternalFile.getText();
    // The stored "storage/"-prefixed data replaces the field text only when both isCreateNew and
    // isCreateExternal report true.
    if (isCreateNew() && isCreateExternal()) {
      filePath = (String) storageOptionsTextExternalFile.getData();
    }
    boolean isValidSql = ChangeSetWizardUtils.isCorrectSql(contents,
      resourcesPath, filePath, STORED_LOGIC_TYPE, true);
    // A failed check keeps the wizard on this page without changing the model.
    if (!isValidSql) {
      return false;
    }
    // update the generic storage options element, then the table or index
    // specific one if there is one
    updateGenericObject();
    if (existingObjectType != null) {
      updateSpecificObject();
    }
    return true;
  }

  /**
   * For create-new, sets the path to "storage/" plus the file name, so "EMP_STORAGE.sql" gives
   * "storage/EMP_STORAGE.sql", or sets null when no name is given. It keeps only the first mixed
   * entry as text. For any other choice it clears the mixed content and leaves the bound path as
   * it is.
   */
  private void updateGenericObject() {
    if (isCreateNew()) {
      FeatureMap mixed = storageOptions.getMixed();
      String fileName = fileNameText.getText();
      if (!StringUtils.isEmpty(fileName)) {
        String extFilePath = "storage/" + fileName;
        storageOptions.setPath(extFilePath);
      } else {
        storageOptions.setPath(null);
      }
      if (mixed != null && mixed.size() > 0) {
        // Assumes the first mixed entry holds a String, as the contents listener adds it with
        // FeatureMapUtil.addText.
        String contents = (String) mixed.get(0).getValue();
        // keep only the first text entry of the mixed content
        storageOptions.getMixed().clear();
        FeatureMapUtil.addText(storageOptions.getMixed(), contents);
      }
    } else {
      storageOptions.getMixed().clear();
    }
  }

  /**
   * Copies the path, when set, and the first mixed text, when present, from the generic object to
   * the table or index object. A null path or empty mixed content leaves that part of the specific
   * object as it was.
   */
  private void updateSpecificObject() {
    String path = storageOptions.getPath();
    FeatureMap mixed = storageOptions.getMixed();
    if (path != null) {
      if (existingObjectType instanceof TableStorageOptionsType) {
        TableStorageOptionsType tableStorage = (TableStorageOptionsType) existingObjectType;
        tableStorage.setPath(path);
      } else {
        IndexStorageOptionsType indexStorage = (IndexStorageOptionsType) existingObjectType;
        indexStorage.setPath(path);
      }
    }
    if (mixed != null && mixed.size() > 0) {
      String contents = (String) mixed.get(0).getValue();
      if (existingObjectType instanceof TableStorageOptionsType) {
        TableStorageOptionsType tableStorage = (TableStorageOptionsType) existingObjectType;
        tableStorage.getMixed().clear();
        FeatureMapUtil.addText(tableStorage.getMixed(), contents);
      } else {
        IndexStorageOptionsType indexStorage = (IndexStorageOptionsType) existingObjectType;
        indexStorage.getMixed().clear();
        FeatureMapUtil.addText(indexStorage.getMixed(), contents);
      }
    }

  }

  /**
   * Stores the path field text with a "storage/" prefix as widget data, so a field holding
   * "idx.sql" yields "storage/idx.sql"; canProceed may read it in place of the field text.
   */
  private void setStorageOptionsFilePathData() {
    String extFilePath = "storage/"
      + storageOptionsTextExternalFile.getText();

    storageOptionsTextExternalFile.setData(extFilePath);
  }

  /**
   * Toggles every child of the context and platform group, including its labels, by going through
   * the context field's parent.
   */
  private void enableDisableContextAndPlatform(boolean state) {
    Control[] children = contextText.getParent().getChildren();
    for (int j = 0; j < children.length; j++) {
      Control widget = children[j];
      widget.setEnabled(state);
    }
  }
}
