/*
 * Dialog for naming a new pipeline, with OK enabled only while the name is non-empty and differs
 * from every existing pipeline name. Pressing OK builds a Plan with a derived id, adds a matching
 * PipelineModelObject to the caller's list at once, and prepares an AddPipelineCommand. The caller
 * gets that command through getCommand and executes it to add the plan to the project.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.util.ProjectUtil;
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

public class AddPipelineDialog extends TitleAreaDialog {

	private Project projectModel;
	/**
	 * The caller's list, searched for duplicate names and added to in place on OK.
	 */
	private List<PipelineModelObject> pipelines;
	private Text nameText;
	private Text descText;
	private Label statusLabel;
    /**
     * Null until OK is pressed.
     */
    private AddPipelineCommand addPipelineCommand;

	public AddPipelineDialog(Shell parentShell, Project project, List<PipelineModelObject> pipelines) {
		super(parentShell);
		this.projectModel = project;
		this.pipelines = pipelines;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("New Pipeline");
		return contents;
	}

	@Override
	public void create() {
		super.create();
		// No name has been typed yet, so OK starts disabled.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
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
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		nameText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// isEmpty, not isBlank, so a name made of spaces is accepted; names are compared
				// with equals, so "main" passes when "Main" exists.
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
		descText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		label = new Label(body, SWT.HORIZONTAL | SWT.SEPARATOR);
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
	 * Also updates the status label: the duplicate message on a match, and empty text otherwise.
	 */
	private boolean planExists() {
		String name = nameText.getText();
		for (PipelineModelObject pipeline : pipelines) {
			if (pipeline.getName().equals(name)){
				statusLabel.setText(name + " already exists");
				return true;
			}
		}
		statusLabel.setText("");
		return false;
	}

	@Override
	protected void okPressed() {
		Plan plan = ProjectFactory.eINSTANCE.createPlan();
		plan.setName(nameText.getText());
		// The id is derived from the project id and the plan name through ProjectUtil, so setName
		// must come first.
		plan.setPlansId(ProjectUtil.idFromProjectsId(projectModel.getProjectsId(), plan.getName()).toString());
		plan.setDescription(descText.getText());
		// The project itself is not changed here; the plan is added only when the caller executes
		// the command.
		addPipeline(plan);
		super.okPressed();
	}

	private void addPipeline(Plan plan) {
		TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
		addPipelineCommand = new AddPipelineCommand(editingDomain, plan);
		PipelineModelObject pipeline = new PipelineModelObject(plan, plan.getName(), plan.getDescription());
		// The caller's list grows at once, before the command runs, so later duplicate checks see
		// the new name.
		pipelines.add(pipeline);
	}

	/**
	 * Returns null if the dialog closed without OK.
	 */
	public RecordingCommand getCommand() {
		return addPipelineCommand;
	}

	/**
	 * Adds the plan to the project's plans when executed on the editing domain's command stack;
	 * creating it changes nothing.
	 */
	private final class AddPipelineCommand extends RecordingCommand {
		private Plan plan;

		private AddPipelineCommand(
				TransactionalEditingDomain domain,
				Plan plan) {
			super(domain);
			this.plan = plan;
		}

		@Override
		protected void doExecute() {
			projectModel.getPlans().add(plan);
		}
	}

}
