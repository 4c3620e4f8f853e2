/*
 * Builds and validates the wizard page for creating a database sequence: a schema selector, a name
 * field, numeric option fields and Ordered and Cycle checkboxes, each bound in bind to a
 * createSequence model object. updatePageComplete checks the fields in a fixed order and stops at
 * the first problem. It uses a plain message for missing input and an error message for invalid
 * input. Numeric fields accept either a long or a ${...} property; a property passes validation
 * but keeps the field's default for the range checks. build must run before bind; bind ends with
 * the first validation, and schema changes rerun it through the selector listener.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class CreateSequencePageBuilder extends ChangeSetPageBuilder {

	private Text nameText;
	private DataBindingContext context;
	private ChangeObjectPage page;
	private Text incrementByText;
	private Text minValueText;
	private Text maxValueText;
	private Text startValueText;
	private Text cacheSizeText;
	private Button orderedButton;
	private Button cycleButton;
	private SchemaSelectionWidget schemaSelector;

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		this.page = page;

		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		Composite baseContainer = page.getToolkit().createComposite(parent);
		baseContainer.setLayout(new GridLayout());

		// The selector's listener reruns the full validation whenever the chosen schema changes.
		schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, page.getProject());
		schemaSelector.setLabelText("Create Sequence in Schema");
		schemaSelector.addSelectionListener(schemaSelectionListener());

		Composite sequenceNameComposite = new Composite(baseContainer, SWT.NONE);
		sequenceNameComposite.setLayout(new GridLayout(2, false));
		sequenceNameComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		sequenceNameComposite.setBackground(white);
		Label label = page.getToolkit().createLabel(sequenceNameComposite, "Sequence Name");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		nameText = page.getToolkit().createText(sequenceNameComposite, "", SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Group optionsGroup = new Group(baseContainer, SWT.NONE);
		optionsGroup.setText("Sequence Options");
		optionsGroup.setLayout(new GridLayout(2, false));
		optionsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page.getToolkit().adapt(optionsGroup);

		label = page.getToolkit().createLabel(optionsGroup, "Increment By");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		// Initial texts for increment, minimum, maximum, start and cache size are 1, 0, 2147483647
		// (Integer.MAX_VALUE as text), 0 and 0. Binding's initial model-to-widget update can
		// overwrite them.
		incrementByText = page.getToolkit().createText(optionsGroup, "1", SWT.BORDER);
		incrementByText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		label = page.getToolkit().createLabel(optionsGroup, "Minimum Value");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		minValueText = page.getToolkit().createText(optionsGroup, "0", SWT.BORDER);
		minValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		label = page.getToolkit().createLabel(optionsGroup, "Maximum Value");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		maxValueText = page.getToolkit().createText(optionsGroup, Integer.toString(Integer.MAX_VALUE), SWT.BORDER);
		maxValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		label = page.getToolkit().createLabel(optionsGroup, "Start Value");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		startValueText = page.getToolkit().createText(optionsGroup, "0", SWT.BORDER);
		startValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		createCacheSizeText(page, optionsGroup);

		orderedButton = page.getToolkit().createButton(optionsGroup, "Ordered", SWT.CHECK);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		// Spans both grid columns because no label sits beside it.
		orderedButton.setLayoutData(gd);

		createCheckCycleButton(page, optionsGroup);

		return baseContainer;
	}

	private void createCacheSizeText(ChangeObjectPage page, Group optionsGroup) {
		Label label;
		label = page.getToolkit().createLabel(optionsGroup, "Cache Size");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		cacheSizeText = page.getToolkit().createText(optionsGroup, "0", SWT.BORDER);
		cacheSizeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	private void createCheckCycleButton(ChangeObjectPage page, Group optionsGroup) {
		cycleButton = page.getToolkit().createButton(optionsGroup, "Cycle", SWT.CHECK);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		cycleButton.setLayoutData(gd);
	}

	@Override
	protected void updatePageComplete() {
		// Each run starts cleared and incomplete. The checks go schema, name, increment, minimum,
		// maximum, the minimum-maximum order, start, start bounds and cache size, and the first
		// failure returns, so only one message shows at a time.
		page.setMessage(null);
		page.setErrorMessage(null);
		page.setPageComplete(false);

		if(schemaSelector.schemaRequiredButNotSelected()) {
			page.setMessage("Select a schema for the sequence to be created in.");
			return;
		}

		// The name only has to be non-empty; its characters are not checked.
		if (nameText.getText().isEmpty()) {
			page.setMessage("Specify the sequence name.");
			return;
		}

		Long incrementBy = validateAndGetIncrementByValue();
		if (incrementBy == null) {
			return;
		}

		Long minValue = validateAndGetMinValue();
		if (minValue == null) {
			return;
		}
		// Must run before the max value is read. With Cycle checked, an empty max is filled with
		// Long.MAX_VALUE; a typed max is kept.
		defaultMaxValueIfNeeded();

		Long maxValue = validateAndGetMaxValue();
		if (maxValue == null) {
			return;
		}

		// Compares parsed values or their defaults. For example, minimum 10 and maximum 5 stops
		// here, while an empty or property maximum counts as Long.MAX_VALUE.
		if (minValue > maxValue) {
			page.setErrorMessage("Minimum value exceeds maximum value");
			return;
		}

		Long startValue = validateAndGetStartValue();
		if (startValue == null) {
			return;
		}

		// A property start value counts as 0 here, so minimum 5 with start ${s} reports out of
		// bounds. An empty minimum is Long.MIN_VALUE, which admits any start up to the maximum.
		if (startValue < minValue || startValue > maxValue) {
			page.setErrorMessage("Start value out of bounds.");
			return;
		}

		Long cacheSize = validateAndGetCacheSizeValue();
		if (cacheSize == null) {
			return;
		}

		page.setPageComplete(true);
	}

	private void defaultMaxValueIfNeeded() {
		if (cycleButton.getSelection() && maxValueText.getText().isEmpty()) {
			// setText fires a Modify event, so the maxValue binding also pushes
			// 9223372036854775807 into the model.
			maxValueText.setText(String.valueOf(Long.MAX_VALUE));
		}
	}

	/**
	 * Each validateAndGet method follows one pattern. An empty field returns a default, and text
	 * that is neither a long nor a property sets an error and returns null. A number is parsed,
	 * while a property leaves the default in place. Here the default is 0.
	 */
	private Long validateAndGetStartValue() {
		long startValue = 0;

		if (!startValueText.getText().isEmpty()) {
			boolean number = isNumber(startValueText.getText());
			boolean property = isProperty(startValueText.getText());

			if (!number && !property) {
				page.setErrorMessage("Specify a valid start value or property e.g. ${property}");
				return null;
			}
			if (number) {
				startValue = Long.parseLong(startValueText.getText());
			}
		}
		return startValue;
	}

	private Long validateAndGetMaxValue() {
		// Empty or property text yields Long.MAX_VALUE.
		Long maxValue = Long.MAX_VALUE;

		if (!maxValueText.getText().isEmpty()) {
			boolean number = isNumber(maxValueText.getText());
			boolean property = isProperty(maxValueText.getText());

			if (!number && !property) {
				page.setErrorMessage("Specify a valid maximum value or property e.g. ${property}");
				return null;
			}
			if (number) {
				maxValue = Long.parseLong(maxValueText.getText());
			}
		}
		return maxValue;
	}

	private Long validateAndGetMinValue() {
		// Empty or property text yields Long.MIN_VALUE, so an unset minimum never fails the order
		// check. The number and property tests run before the empty test, but their results are
		// used only for non-empty text.
		Long minValue = Long.MIN_VALUE;

		boolean number = isNumber(minValueText.getText());
		boolean property = isProperty(minValueText.getText());

		if (!minValueText.getText().isEmpty()) {
			if (!number && !property) {
				page.setErrorMessage("Specify a valid minimum value or property e.g. ${property}");
				return null;
			}
			if (number) {
				minValue = Long.parseLong(minValueText.getText());
			}
		}
		return minValue;
	}

	private Long validateAndGetIncrementByValue() {
		// Defaults to 1. A parsed zero is rejected, while negative steps such as -1 pass.
		long incrementValue = 1;

		String text = incrementByText.getText();
		if (!text.isEmpty()) {
			boolean number = isNumber(text);
			boolean property = isProperty(text);

			if (!number && !property) {
				page.setErrorMessage("Specify a valid increment amount or property e.g. ${property}");
				return null;
			}
			if (number) {
				incrementValue = Long.parseLong(text);
				if (incrementValue == 0) {
					page.setErrorMessage("Specify a valid increment amount  or property e.g. ${property}");
					return null;
				}
			}
		}
		return incrementValue;
	}

	private Long validateAndGetCacheSizeValue() {
		// Defaults to 0. Negative sizes are rejected and 0 passes; despite its name, the local
		// incrementValue holds the cache size.
		long incrementValue = 0;

		if (!cacheSizeText.getText().isEmpty()) {
			String text = cacheSizeText.getText();
			boolean number = isNumber(text);
			boolean property = isProperty(text);

			if (!number && !property) {
				page.setErrorMessage("Specify a valid cacheSize");
				return null;
			}
			if (number) {
				incrementValue = Long.parseLong(text);
				if (incrementValue < 0) {
					page.setErrorMessage("Specify a valid cacheSize");
					return null;
				}
			}
		}
		return incrementValue;
	}

	private boolean isNumber(String text) {
		// Long.parseLong accepts an optional sign but no spaces or decimals. Values beyond the
		// long range, such as 9223372036854775808, throw here and so count as non-numbers.
		try {
			Long.parseLong(text);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
	private  boolean isProperty(String inputText) {
		if (inputText != null && !inputText.isEmpty()) {
			// matches requires the whole text to fit, so ${a} and ${} count, while x${a} or ${a}
			// followed by a space do not.
			String PROPERTY_REG_EXP = "\\$\\{.*}";
			Boolean isProperty = inputText.matches(PROPERTY_REG_EXP);
			return isProperty;
		}
		return false;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		context = ctx;

		// Text bindings observe SWT.Modify, so the model follows every keystroke; OnModelChange is
		// passed as the widget-to-model strategy for each binding.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_SequenceName()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(incrementByText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_IncrementBy()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(minValueText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_MinValue()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(maxValueText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_MaxValue()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(startValueText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_StartValue()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.text(SWT.Modify).observe(cacheSizeText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_CacheSize()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.buttonSelection().observe(orderedButton),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_Ordered()),
				new OnModelChange(), new UpdateValueStrategy());

		context.bindValue(WidgetProperties.buttonSelection().observe(cycleButton),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_Cycle()),
				new OnModelChange(), new UpdateValueStrategy());
		// Only the schema binding validates before setting, through a
		// ProjectRequiresSchemaValidator built from the page's project.
		context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateSequenceType_SchemaName()),
				new OnModelChange().setBeforeSetValidator(new ProjectRequiresSchemaValidator(page.getProject())),
				new UpdateValueStrategy());

		// Runs the first validation after binding has filled the widgets; build itself never calls
		// it.
		updatePageComplete();

	}

	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}
}
