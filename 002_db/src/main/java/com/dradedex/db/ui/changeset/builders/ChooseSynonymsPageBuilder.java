/*
 * Builds a wizard page that picks a synonym for a change object in one of two ways: by choosing a
 * row from a filtered table of the model's synonyms, or by typing a name, object type, schema and
 * privacy flag by hand. build creates the widgets and must come before bind, which fills the
 * table, binds the typed fields to the change object's synonym attributes and hooks listeners that
 * rerun updatePageComplete. Two radio buttons switch between the modes. processAnySynonyms copies
 * the chosen table row into the change object. setDbType should be called before bind, since isDb2
 * decides both the hint label and the object-type rule.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.db.ui.util.RadioButtonHandler;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ChooseSynonymsPageBuilder extends ChooseObjectPageBuilder
{

	/**
	 * Each group holds one radio button plus the controls that the button enables, which is how
	 * SynonymRadioHandler finds what to toggle.
	 */
	private Group chooseExisting;
	private Group chooseOther;
	private Button radioChooseExisting;
	private Button radioChooseOther;
	private Button synonymIsPrivateButton;
	private Text synonymNameText;
	private Text objectTypeText;
	private Text synonymSchemaText;
	private Label optionalLabel;
	/**
	 * Assigned in bind. setAttributeValues writes the chosen row's values into this object.
	 */
	private EObject currentChange;
	private EAttribute objectTypeAttr, synonymSchemaAttr, privateAttr;
	/**
	 * Compared case-insensitively with "db2" by isDb2. A null value counts as not DB2.
	 */
	private String dbType;
	/**
	 * Holds the row last reported by the table's selection listener in bind. The four private
	 * getters read it.
	 */
	private CompositeObject selectedSynonym;
	/**
	 * Kept in fields so that a repeated bind can remove the previous listener before adding a new
	 * one, which stops each edit from running updatePageComplete twice.
	 */
	private ModifyListener nameModifyListener, typeModifyListener;
	private ChangeSetWizardObjectFilter objectFilter;

	private static final String[] COL_TITLES = {"Synonym Name", "Object Name", "Visibility"}; 

	/**
	 * Column widths are paired by index with COL_TITLES, because createColumns reads both arrays
	 * with the same index, so this array must be at least as long as the titles.
	 */
	private static final int[] COL_BOUNDS = {300, 300, 50};


	public ChooseSynonymsPageBuilder(EAttribute synonymNameAttr, EAttribute objectTypeAttr, EAttribute synonymSchemaAttr, EAttribute privateAttr)
	{
		// The schema attribute goes to the superclass as the schema-name attribute and is also
		// kept here for setAttributeValues.
		super(synonymNameAttr, synonymSchemaAttr);
		this.objectTypeAttr = objectTypeAttr;
		this.synonymSchemaAttr = synonymSchemaAttr;
		this.privateAttr = privateAttr;
	}

	@Override
	protected String getObjectTypeLabel()
	{
		return "Synonym";
	}

	/**
	 * The "existing" radio starts selected, and addHandlers then disables the manual fields to
	 * match. The final updatePageComplete therefore defers to the superclass check.
	 */
	@Override
	public Composite build(ChangeObjectPage page, Composite parent)
	{
		this.page = page;
		FormToolkit toolkit = page.getToolkit();
		Composite baseContainer = toolkit.createComposite(parent);
		baseContainer.setLayout(new GridLayout(1, false));

		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

		chooseExisting = new Group(baseContainer, SWT.NONE);
		chooseExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		chooseExisting.setLayout(new GridLayout(2, false));
		chooseExisting.setBackground(white);

		chooseOther = new Group(baseContainer, SWT.NONE);
		chooseOther.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		chooseOther.setLayout(new GridLayout(3, false));
		chooseOther.setBackground(white);

		radioChooseExisting = toolkit.createButton(chooseExisting, "Select Existing Object from Project Changelog",
				SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		radioChooseExisting.setLayoutData(gd);
		radioChooseExisting.setSelection(true);

		createExistingObjectTableViewer(toolkit, chooseExisting);

		radioChooseOther = toolkit.createButton(chooseOther, "Specify a Synonym", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		radioChooseOther.setLayoutData(gd);

		Label label = toolkit.createLabel(chooseOther, "Synonym Name");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		synonymNameText = toolkit.createText(chooseOther, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		synonymNameText.setLayoutData(gd);

		toolkit.createLabel(chooseOther, "Object Type");
		objectTypeText = toolkit.createText(chooseOther, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		objectTypeText.setLayoutData(gd);
		optionalLabel = toolkit.createLabel(chooseOther, "(DB2)");
		optionalLabel.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false, false));

		toolkit.createLabel(chooseOther, "Synonym Schema");
		synonymSchemaText = toolkit.createText(chooseOther, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		synonymSchemaText.setLayoutData(gd);
		label = toolkit.createLabel(chooseOther, "(Optional)");
		label.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false, false));

		synonymIsPrivateButton = new Button(chooseOther, SWT.CHECK);
		synonymIsPrivateButton.setText("Synonym is Private");
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 2;
		synonymIsPrivateButton.setLayoutData(data);
		synonymIsPrivateButton.setBackground(white);

		// Multi-schema projects can only pick an existing synonym. setControls never touches the
		// radio buttons themselves, so this disabled state persists.
		if (page.getProject().isMultiSchema()){
			radioChooseOther.setEnabled(false);
		}

		addHandlers();
		baseContainer.layout();
		baseContainer.pack();

		updatePageComplete();

		return baseContainer;
	}

	/**
	 * For the chosen radio button, enables every sibling in its group and disables every sibling
	 * in the other group, always skipping the radio buttons themselves so the user can switch
	 * back.
	 */
	private class SynonymRadioHandler implements RadioButtonHandler
	{
		@Override
		public void updateOtherControls(Button button)
		{
			if (button == radioChooseExisting) {
				setControls(new Button[] {radioChooseExisting}, true);
				setControls(new Button[] {radioChooseOther}, false);
			} else {
				setControls(new Button[] {radioChooseExisting}, false);
				setControls(new Button[] {radioChooseOther}, true);
			}
		}

		/**
		 * Null entries are skipped. The enabled state goes to all children of the button's parent
		 * group except the button.
		 */
		private void setControls(Button[] buttons, boolean state)
		{
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					Control[] children = buttons[i].getParent().getChildren();
					for (int j = 0; j < children.length; j++) {
						Control widget = children[j];
						if (widget != buttons[i]) {
							widget.setEnabled(state);
						}
					}
				}
			}
		}
	}

	private void addHandlers()
	{

		Composite[] composites = {chooseExisting, chooseOther};
		SynonymRadioHandler handler = new SynonymRadioHandler();
		Listener radioGroup = UIUtils.createRadioListener(composites, handler);
		radioChooseExisting.addListener(SWT.Selection, radioGroup);
		radioChooseOther.addListener(SWT.Selection, radioGroup);
		// Applies the initial state that matches the default selection made in build, so the
		// manual-entry fields start out disabled.
		handler.updateOtherControls(radioChooseExisting);

	}

	private void createExistingObjectTableViewer(FormToolkit toolkit, Composite parent)
	{

		// The filter is created first so that its control takes the first row of the two-column
		// grid, spanning both columns above the table.
		createFilter(parent);
		objectViewer = createTableViewer(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		Table table = objectViewer.getTable();
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		toolkit.adapt(table);

		createColumns(objectViewer);

		objectViewer.refresh();
	}

	private TableViewer createTableViewer(Composite parent)
	{
		final TableViewer viewer = new TableViewer(parent, SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		viewer.setContentProvider(new ArrayContentProvider());

		// Runs UIUtils.packAndFillLastColumn on every resize of the table, so the column widths
		// follow the table's size rather than the fixed COL_BOUNDS.
		viewer.getTable().addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(ControlEvent e)
			{
				UIUtils.packAndFillLastColumn(viewer);
			}
		});

		return viewer;
	}

	private void createColumns(TableViewer viewer)
	{

		for (int i = 0; i < COL_TITLES.length; i++) {

			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);

			// Every column gets its own provider instance, and the provider picks the text from
			// the cell's column index.
			viewerColumn.setLabelProvider(new SynonymColumnLabelProvider());
		}
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj)
	{
		currentChange = changeObj;

		// Fills the table with the filtered synonym list at bind time, so the listing reflects the
		// model as it is when bind is called.
		objectViewer.setInput(getObjects());

		objectViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event)
			{
				selectedSynonym = (CompositeObject) getSelectedTableObjectModel(event);
				updatePageComplete();
			}
		});

		if (nameModifyListener != null) {
			synonymNameText.removeModifyListener(nameModifyListener);
		}
		nameModifyListener = new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				updatePageComplete();
			}
		};
		synonymNameText.addModifyListener(nameModifyListener);

		if (typeModifyListener != null) {
			objectTypeText.removeModifyListener(typeModifyListener);
		}
		typeModifyListener = new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				updatePageComplete();
			}
		};
		objectTypeText.addModifyListener(typeModifyListener);

		// All three text bindings use IfEmptySetToNull in both directions.
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(synonymNameText),
				EMFObservables.observeValue(currentChange,
						AppdbaPackage.eINSTANCE.getDropSynonymType_SynonymName()), new IfEmptySetToNull(),
				new IfEmptySetToNull());

		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(objectTypeText),
				EMFObservables.observeValue(currentChange,
						AppdbaPackage.eINSTANCE.getDropSynonymType_ObjectType()), new IfEmptySetToNull(),
				new IfEmptySetToNull());

		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(synonymSchemaText),
				EMFObservables.observeValue(currentChange,
						AppdbaPackage.eINSTANCE.getDropSynonymType_SynonymSchemaName()), new IfEmptySetToNull(),
				new IfEmptySetToNull());

		// The checkbox uses OnModelChange going to the model and a default UpdateValueStrategy
		// coming back.
		ctx.bindValue(WidgetProperties.buttonSelection().observe(synonymIsPrivateButton),
				EMFObservables.observeValue(currentChange,
						AppdbaPackage.eINSTANCE.getDropSynonymType_Private()),
				new ChangeSetPageBuilder.OnModelChange(), new UpdateValueStrategy());

		// On DB2 the "(DB2)" hint is blanked, and updatePageComplete makes the object type
		// required.
		if (isDb2()) {
			optionalLabel.setText("");
		}

	}

	/**
	 * Each call first clears the message, clears the error and marks the page incomplete, so an
	 * earlier error never lingers. For example, on DB2 with name "S1" and an empty object type,
	 * the page shows "You must enter the object type for DB2" and stays incomplete. With any name
	 * and a filled type, it becomes complete.
	 */
	@Override
	protected void updatePageComplete()
	{
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);
		// In the existing-object mode, the superclass check decides completeness instead of the
		// manual fields.
		if (radioChooseExisting.getSelection()) {
			super.updatePageComplete();
			return;
		}

		String synonymName = synonymNameText.getText();
		if (synonymName != null && !synonymName.isEmpty()) {
			if (isDb2()) {
				if (objectTypeText.getText().isEmpty()) {
					page.setErrorMessage("You must enter the object type for DB2");
					this.setPageComplete(false);
					return;
				}
			}
			page.setPageComplete(true);
		} else {
			this.setPageComplete(false);
			page.setErrorMessage("Choose a synonym");
		}
	}

	/**
	 * Copies the chosen table row into the change object, but only in the existing-object mode.
	 * setAttributeValues reads selectedSynonym, so a row must have been selected through the table
	 * first.
	 */
	public void processAnySynonyms()
	{
			if (radioChooseExisting.getSelection() && objectViewer.getSelection() != null) {
				setAttributeValues();
			}	
	}

	private String getObjectName() {
		return selectedSynonym.getName();
	}

	private String getObjectType() {
		return selectedSynonym.getType();
	}

	private String getObjectSchema() {
		return selectedSynonym.getSchema();
	}

	private boolean getIsPrivate() {
		return selectedSynonym.isPrivate();
	}

	public String getDbType()
	{
		return dbType;
	}

	public void setDbType(String dbType)
	{
		this.dbType = dbType;
	}

	public boolean isDb2()
	{
		if (dbType != null && dbType.toLowerCase().equals("db2")) {
			return true;
		}
		return false;
	}


	private void setAttributeValues()
	{
		// Name, schema and privacy are always written from the selected row. The object type is
		// written only when the typed object-type field is non-empty, and otherwise the model
		// keeps its current value.
		currentChange.eSet(getObjectNameAttr(), getObjectName());
		if (!StringUtils.isEmpty(objectTypeText.getText())) {
			currentChange.eSet(objectTypeAttr, getObjectType());
		}
		currentChange.eSet(synonymSchemaAttr, getObjectSchema());
		currentChange.eSet(privateAttr, getIsPrivate());
	}

	/**
	 * Serves as the label provider for all three columns. update routes each cell through
	 * getColumnText and getColumnImage using the cell's column index, and no column shows an
	 * image.
	 */
	private static class SynonymColumnLabelProvider extends CellLabelProvider implements ITableLabelProvider
	{


		@Override
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}


		@Override
		public String getColumnText(Object element, int columnIndex)
		{
			CompositeObject col = (CompositeObject) element;
			switch (columnIndex){
			case 0: return col.getFullName();
			case 1: return col.getType();
			case 2: return col.isPrivate() ? "Private" : "Public";
			// Only three columns are created, so in normal use this text does not appear.
			default: return "unknown column index " + columnIndex;
			}		
		}

		@Override
		public void update(ViewerCell cell)
		{

			cell.setText(getColumnText(cell.getElement(), cell.getColumnIndex()));
			cell.setImage(getColumnImage(cell.getElement(), cell.getColumnIndex()));
		}
	}

	@Override
	protected List<CompositeObject> getObjects()
	{

		List<CompositeObject> results = Lists.newArrayList();
		// The filter is lowercased here and the full names are lowercased below, so letters in the
		// pattern match regardless of case.
		String filterString = objectFilter.getFilterString();
		String toLower = filterString != null ? filterString.toLowerCase() : null;
		// Synonyms from every schema are added to a copy of the model's own synonyms, so the
		// model is left as it is.
		Collection<Synonym> synonyms = Lists.newArrayList(getDbModel().getSynonyms());

		// Model-level synonyms come first, followed by each schema's synonyms in schema order. No
		// duplicates are removed, so a synonym held in both places is listed twice.
		for(Schema schema : getDbModel().getSchemas()){
			synonyms.addAll(schema.getSynonyms());
		}
		
		for(Synonym synonym : synonyms){

			String fullName = schemaNameString(synonym.getSynonymSchemaName(), synonym.getSynonymName()).toLowerCase();

			// A null filter keeps every synonym. String.matches requires the whole lowercased
			// schema-qualified synonym name to match the pattern, so a plain fragment like "emp"
			// selects only names equal to it.
			if (toLower == null || fullName.matches(toLower)) {
				// The second column shows the target object's name, qualified by its schema when
				// one is set.
				String objectFullName = fullName(synonym.getObjectSchemaName(), synonym.getObjectName());
				CompositeObject compositeObject = new CompositeObject(synonym.getSynonymName(), objectFullName, synonym.getSynonymSchemaName(), synonym.isPrivate());
				results.add(compositeObject);
			}
		}

		Collections.sort(results);

		return results;
	}

	/**
	 * Returns "schema.object" when a schema is given and the bare object name when the schema is
	 * null or empty. For example, ("HR", "EMP") gives "HR.EMP" and (null, "EMP") gives "EMP".
	 */
	private String fullName(String objectSchemaName, String objectName)
	{
		if (StringUtils.isEmpty(objectSchemaName)) {
			return objectName;
		} else {
			return String.format("%s.%s", objectSchemaName, objectName);
		}
	}

	@Override
	protected void createFilter(Composite composite)
	{
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
		// Spans both columns of the chooseExisting grid, so the filter sits on its own row above
		// the table.
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		objectFilter.getControl().setLayoutData(gd);
		objectFilter.setLabel("Filter on Synonym Name:");


	}

	@Override
	protected void setInput(Object object)
	{
		// A null input is ignored, so the table keeps its previous rows.
		if (object == null) {
			return;
		}
		objectViewer.setInput(object);
	}
}
