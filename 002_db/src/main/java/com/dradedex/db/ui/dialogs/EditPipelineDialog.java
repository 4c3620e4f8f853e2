/*
 * Lets the user rename a pipeline's plan and change its description. createDialogArea fills the
 * name and description fields from the plan and, on every name edit, disables OK while the name is
 * empty or matches any pipeline in the given list, showing the clash in the status label. On OK,
 * addEditPipeline builds an EditPipelineCommand with the typed values and copies them onto the
 * PipelineModelObject that wraps the plan. The command is not executed here; getCommand hands it
 * out.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.editors.PipelineModelObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditPipelineDialog extends TitleAreaDialog {

	private Plan plan;
	/**
	 * Used both for the duplicate-name check and to find the model object whose name and
	 * description mirror the plan.
	 */
	private List<PipelineModelObject> pipelines;
	private Text nameText;
	private Text descText;
	private Label statusLabel;
	/**
	 * Null until OK is pressed.
	 */
	private EditPipelineCommand editPipelineCommand;

	public EditPipelineDialog(Shell parentShell, Plan plan, List<PipelineModelObject> pipelines) {
		super(parentShell);
		this.plan = plan;
		this.pipelines = pipelines;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Edit Pipeline");
		return contents;
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(body, SWT.NONE);
		label.setText("Name:");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		nameText = new Text(body, SWT.BORDER);
		String name = plan.getName();
		nameText.setText(name);
		// Placing the caret at the end of the prefilled name lets typing append to it.
		nameText.setSelection(name.length(), name.length());
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		nameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Checks run in order, empty first and then duplicate, so the status label is only
				// touched for a non-empty name. Example: with pipelines named "A" and "B", typing
				// "B" disables OK and shows "B already exists"; typing "C" clears the label and
				// enables OK.
				if (StringUtils.isEmpty(nameText.getText())) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else if (planExists()) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				}
			}
		});

		label = new Label(body, SWT.NONE);
		label.setText("Description:");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		descText = new Text(body, SWT.BORDER);
		String description = plan.getDescription();
		// A plan may have no description, in which case the field stays empty.
		if (description != null) {
			descText.setText(description);
			descText.setSelection(description.length(), description.length());
		}
		descText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		label = new Label(body, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		label.setLayoutData(gd);

		statusLabel = new Label(body, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		statusLabel.setLayoutData(gd);
		statusLabel.setText(" ");

		return body;
	}

	/**
	 * Compares names exactly, case included, and writes the result to the status label as a side
	 * effect, clearing it when no pipeline matches.
	 */
	private boolean planExists() {
		String name = nameText.getText();
		for (PipelineModelObject pipeline : pipelines) {
			if (pipeline.getName().equals(name)) {
				statusLabel.setText(name + " already exists");
				return true;
			}
		}
		statusLabel.setText("");
		return false;
	}

	@Override
	protected void okPressed() {
		addEditPipeline(plan);
		super.okPressed();
	}

	private void addEditPipeline(Plan plan) {
		TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
		// A command is always built, so getCommand returns one even when no pipeline wraps the
		// plan; the loop matches by identity and updates only the first matching model object.
		editPipelineCommand = new EditPipelineCommand(editingDomain, plan, nameText.getText(), descText.getText());
		for (PipelineModelObject pipeline : pipelines) {
			if (pipeline.getPlan() == plan) {
				editPipelineCommand = new EditPipelineCommand(editingDomain, plan, nameText.getText(),
						descText.getText());
				pipeline.setName(nameText.getText());
				pipeline.setDescription(descText.getText());
				break;
			}
		}
	}

	public RecordingCommand getCommand() {
		return this.editPipelineCommand;
	}

	/**
	 * Holds the new name and description and writes them to the plan when executed on the editing
	 * domain's command stack, which records the change so it can be undone.
	 */
	private static final class EditPipelineCommand extends RecordingCommand {
		private final Plan plan;
		private final String name;
		private final String description;

		private EditPipelineCommand(TransactionalEditingDomain domain, Plan plan, String name, String desc) {
			super(domain);
			this.plan = plan;
			this.name = name;
			this.description = desc;
		}

		@Override
		protected void doExecute() {
			plan.setName(name);
			plan.setDescription(description);
		}
	}

}
