/*
 * Adds a column section to the table-chooser page for an add-column change: widgets for name,
 * type, constraint checkboxes, a default value with a type combo, and remarks, each bound to the
 * first column of the AddColumnType model. build must run before bind, because bind observes the
 * widgets build creates. bind in turn sets addColumn and context, which the combo listener and
 * ColumnOnModelChange read later. Choosing another default value type swaps the binding so the
 * same text field edits a different default attribute. updatePageComplete adds name and type
 * checks after the parent's checks.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class ColumnDetailPageBuilder extends ChooseTablePageBuilder {
	private Text nameText;
	private Text typeText;
	private Button pkButton;
	private Button uniqueButton;
	private Button notNullButton;
	private Text defaultText;
	private DataBindingContext context;
	private Text remarksText;
	private ComboViewer defaultValueTypes;
	/**
	 * Combo labels and eAttrList are parallel lists: the combo's selection index is used directly
	 * as an index into eAttrList, so the two orders must match. Both are static and shared by
	 * every instance.
	 */
	private static List<String> defaultValueTypesList = Lists.newArrayList();
	private static List<EAttribute> eAttrList = Lists.newArrayList();
	/**
	 * Current binding between defaultText and one default attribute; the combo listener removes
	 * and replaces it, so at most one default attribute follows the text at a time.
	 */
	private Binding defaultValueBinding;
	static {
		defaultValueTypesList.add("Default Value");
		defaultValueTypesList.add("Numeric");
		defaultValueTypesList.add("Boolean");
		defaultValueTypesList.add("Date");
		defaultValueTypesList.add("Computed");
	
		eAttrList.add(DbchangelogPackage.eINSTANCE.getColumnType_DefaultValue());
		eAttrList.add(DbchangelogPackage.eINSTANCE.getColumnType_DefaultValueNumeric());
		eAttrList.add(DbchangelogPackage.eINSTANCE.getColumnType_DefaultValueBoolean());
		eAttrList.add(DbchangelogPackage.eINSTANCE.getColumnType_DefaultValueDate());
		eAttrList.add(DbchangelogPackage.eINSTANCE.getColumnType_DefaultValueComputed());
		
	};
	/**
	 * Assigned in bind; the combo listener and ColumnOnModelChange dereference it, so they assume
	 * bind has already run.
	 */
	private AddColumnType addColumn;

	public ColumnDetailPageBuilder() {
		super(DbchangelogPackage.eINSTANCE.getAddColumnType_TableName(), DbchangelogPackage.eINSTANCE.getAddColumnType_SchemaName());
		// The same hint also sets the height of the "New Column" group in build.
		this.tableHeightHint = 250;
	}


	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);

		Group columnGroup = new Group(composite, SWT.NONE);
		columnGroup.setText("New Column");
		columnGroup.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = tableHeightHint;
		columnGroup.setLayoutData(gd);
		page.getToolkit().adapt(columnGroup);

		Label label = page.getToolkit().createLabel(columnGroup, "Column Name");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		nameText = page.getToolkit().createText(columnGroup, "", SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		label = page.getToolkit().createLabel(columnGroup, "Column Type");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		typeText = page.getToolkit().createText(columnGroup, "", SWT.BORDER);
		typeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		label = page.getToolkit().createLabel(columnGroup, "Constraints");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		Composite buttonsComp = page.getToolkit().createComposite(columnGroup, SWT.NONE);
		buttonsComp.setLayout(new FillLayout(SWT.HORIZONTAL));
		buttonsComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		pkButton = page.getToolkit().createButton(buttonsComp, "Primary Key", SWT.CHECK);
		uniqueButton = page.getToolkit().createButton(buttonsComp, "Unique", SWT.CHECK);
		notNullButton = page.getToolkit().createButton(buttonsComp, "Not Null", SWT.CHECK);
		
		Label refDBLabel = page.getToolkit().createLabel(columnGroup,"Default Value Type");
		refDBLabel.setLayoutData(new GridData(SWT.LEFT,SWT.TOP, false, false));
		defaultValueTypes = new ComboViewer(columnGroup);
		defaultValueTypes.getControl().setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		defaultValueTypes.setContentProvider(new ArrayContentProvider());
		defaultValueTypes.setInput(defaultValueTypesList);
		// Index 0 matches the initial binding made in bind, which targets the plain defaultValue
		// attribute.
		defaultValueTypes.setSelection(new StructuredSelection(defaultValueTypesList.get(0)));
		defaultValueTypes.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Picks the attribute to bind; for example selecting "Boolean" gives index 2,
				// which maps to the DefaultValueBoolean attribute.
				int selectedIndex = defaultValueTypes.getCombo().getSelectionIndex();
				
				// The old binding is removed and disposed first; otherwise both the previous and
				// the new attribute would keep receiving the text.
				if( defaultValueBinding != null ) {
					context.removeBinding(defaultValueBinding);
					defaultValueBinding.dispose();
				}		
		
				// Index 0 is present because bind adds a column when the list is empty.
				ColumnAddColumnType column = addColumn.getColumn().get(0);
				// With the default model-to-target update, creating the binding copies the newly
				// chosen attribute's current value into defaultText.
				defaultValueBinding = context.bindValue(
						WidgetProperties.text(SWT.Modify).observe(defaultText),
						EMFObservables.observeValue(column, eAttrList.get(selectedIndex)),
						new ColumnOnModelChange(), new UpdateValueStrategy());
				
			}
			
		});
		
		
		label = page.getToolkit().createLabel(columnGroup, "Default Value", SWT.NONE);
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		
		defaultText = new Text(columnGroup, SWT.BORDER);
		defaultText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		label = page.getToolkit().createLabel(columnGroup, "Remarks");
		label.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		remarksText = page.getToolkit().createText(columnGroup, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		remarksText.setLayoutData(gd);

		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);

		// changeObj must be an AddColumnType, or the cast throws.
		addColumn = (AddColumnType) changeObj;
		ColumnAddColumnType column;
		// Guarantees one column exists, since every later access in this class uses index 0.
		if (addColumn.getColumn().isEmpty()) {
			column = DbchangelogFactory.eINSTANCE.createColumnAddColumnType();
			addColumn.getColumn().add(column);
		} else
			column = addColumn.getColumn().get(0);

		// Constraints are created up front so the three checkbox bindings always have an object to
		// observe.
		ConstraintsType constraints = column.getConstraints();
		if (constraints == null) {
			constraints = DbchangelogFactory.eINSTANCE.createConstraintsType();
			column.setConstraints(constraints);
		}

		// Kept for the combo listener, which rebinds the default value after bind returns.
		this.context = ctx;
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
				EMFObservables.observeValue(column, DbchangelogPackage.eINSTANCE.getColumnBaseType_Name()), new OnModelChange(),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(typeText),
				EMFObservables.observeValue(column, DbchangelogPackage.eINSTANCE.getColumnBaseType_Type()), new OnModelChange(),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.buttonSelection().observe(pkButton),
				EMFObservables.observeValue(constraints, DbchangelogPackage.eINSTANCE.getConstraintsType_PrimaryKey()), new OnModelChange(),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.buttonSelection().observe(uniqueButton),
				EMFObservables.observeValue(constraints, DbchangelogPackage.eINSTANCE.getConstraintsType_Unique()), new OnModelChange(),
				new UpdateValueStrategy());
		// "Not Null" checkbox is stored as the inverted nullable flag
		context.bindValue(WidgetProperties.buttonSelection().observe(notNullButton),
				EMFObservables.observeValue(constraints, DbchangelogPackage.eINSTANCE.getConstraintsType_Nullable()), new OnModelChange().setConverter(
	           new IConverter() {
	                // Widget-to-model direction: checking "Not Null" (true) stores nullable =
	                // false, and unchecking stores nullable = true.
	                public Object convert(Object fromObject) {
	                        return !(Boolean) fromObject;
	                }
	                public Object getFromType() {
	                        return boolean.class;
	                }
	                public Object getToType() {
	                        return boolean.class;
	                }
				}),
				new UpdateValueStrategy().setConverter(
	           new IConverter() {
	                public Object convert(Object fromObject) {
	                        // An unset nullable flag leaves "Not Null" unchecked.
	                        return fromObject == null ? false : !(Boolean) fromObject;
	                }
	                public Object getFromType() {
	                        return boolean.class;
	                }
	                public Object getToType() {
	                        return boolean.class;
	                }
				}));
		
		// Starts on the plain defaultValue attribute, which agrees with the combo's initial index
		// 0.
		defaultValueBinding = context.bindValue(
				WidgetProperties.text(SWT.Modify).observe(defaultText),
				EMFObservables.observeValue(column, DbchangelogPackage.eINSTANCE.getColumnType_DefaultValue()), new ColumnOnModelChange(),
				new UpdateValueStrategy());
		
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(remarksText),
				EMFObservables.observeValue(column, DbchangelogPackage.eINSTANCE.getColumnBaseType_Remarks()), new IfEmptySetToNull(),
				new IfEmptySetToNull());
	}
	
	/**
	 * Target-to-model strategy for default values. It suppresses writes to the plain defaultValue
	 * attribute while the combo shows another type, so only the selected typed attribute is
	 * written.
	 */
	private class ColumnOnModelChange extends OnModelChange {

		@Override
		protected IStatus doSet(IObservableValue observableValue, Object value) {
			int selectedIndex = defaultValueTypes.getCombo().getSelectionIndex();
			// For an EMF observable value the value type is the observed feature, which is what
			// lets the feature name be compared below.
			EStructuralFeature esf = (EStructuralFeature) observableValue.getValueType();
			
			// if another default value type than "Default Value" is selected in the combo,
			// the plain `defaultValue` field is not written
			if(esf.getName().equals("defaultValue") && selectedIndex != 0) {
				ColumnAddColumnType column = addColumn.getColumn().get(0);
				
				// if set, then unset the eStructuralFeature
				if(column.eIsSet(esf)) {
					// Clears a previously stored plain default. For example, after switching the
					// combo to "Numeric" (index 1), a pending defaultValue write removes the old
					// value instead of setting it.
					column.eUnset(esf);
				}
				
				// OK is returned so the skipped write is not reported as a binding error.
				return Status.OK_STATUS;
			}
			
			// Every other feature, or index 0, goes through the normal OnModelChange write.
			IStatus result = super.doSet(observableValue, value);

			return result;
		}
		
	}

	@Override
	protected void updatePageComplete() {
		// The parent's checks run first; if they already left the page incomplete, their message
		// stays and nothing here overrides it.
		super.updatePageComplete();
		if (!page.isPageComplete())
			return;
		
		// Only the first missing field is reported. For example, a name "id" with an empty type
		// shows "Specify a column type." This method never sets the page complete itself; that
		// state comes from the parent.
		if (nameText.getText().isEmpty()) {
			page.setMessage("Specify a column name.");
			page.setPageComplete(false);
			return;
		}
		if (typeText.getText().isEmpty()) {
			page.setMessage("Specify a column type.");
			page.setPageComplete(false);
			return;
		}
	}

}
