/*
 * Lets the user rename a release label and change its description. createDialogArea fills the name
 * and description fields from the label and, on every name edit, disables OK while the name is
 * empty or equals the name of any model in the given list, reporting the clash in the status
 * label. On OK, addEditReleaseLabel copies the typed values onto the ReleaseLabelModel that wraps
 * the label and executes an EditReleaseLabelCommand on the editing domain's command stack before
 * the dialog closes. getCommand then returns that executed command.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.editors.ReleaseLabelModel;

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

public class EditReleaseLabelDialog extends TitleAreaDialog {

	private ReleaseLabel releaseLabel;
	/**
	 * Models used both for the duplicate-name check and to find the one whose name and description
	 * mirror the release label.
	 */
	private List<ReleaseLabelModel> labelModels;
	private Text nameText;
	private Text descText;
	private Label statusLabel;
	/**
	 * Null until OK is pressed.
	 */
	private EditReleaseLabelCommand editReleaseLabelCommand;

	public EditReleaseLabelDialog(Shell parentShell, ReleaseLabel releaseLabel, List<ReleaseLabelModel> labelModels) {
		super(parentShell);
		this.releaseLabel = releaseLabel;
		this.labelModels = labelModels;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Edit Release Label");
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
		String name = releaseLabel.getName();
		nameText.setText(name);
		// The caret goes to the end of the prefilled name so typing appends to it.
		nameText.setSelection(name.length(), name.length());
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		nameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Empty is tested before duplicate, so the status label changes only for a
				// non-empty name. Example: with labels "R1" and "R2", typing "R2" disables OK and
				// shows "R2 already exists", while "R3" clears the label and re-enables OK.
				if (StringUtils.isEmpty(nameText.getText())) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else if (releaseLabelExists()) {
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
		String description = releaseLabel.getDescription();
		// A label without a description leaves the field empty.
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
	 * Exact, case-sensitive name match; sets the status label as a side effect and clears it when
	 * nothing matches.
	 */
	private boolean releaseLabelExists() {
		String name = nameText.getText();
		for (ReleaseLabelModel model : labelModels) {
			if (model.getName().equals(name)) {
				statusLabel.setText(name + " already exists");
				return true;
			}
		}
		statusLabel.setText("");
		return false;
	}

	@Override
	protected void okPressed() {
		addEditReleaseLabel(releaseLabel);
		super.okPressed();
	}

	private void addEditReleaseLabel(ReleaseLabel releaseLabel) {
		TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
		// The command is built even when no model wraps the label, so execution below always has
		// one to run.
		editReleaseLabelCommand = new EditReleaseLabelCommand(editingDomain, releaseLabel, nameText.getText(),
				descText.getText());
		for (ReleaseLabelModel model : labelModels) {
			// Matching is by identity; only the first model holding this very label is updated.
			if (model.getReleaseLabel() == releaseLabel) {
				editReleaseLabelCommand = new EditReleaseLabelCommand(editingDomain, releaseLabel, nameText.getText(),
						descText.getText());
				model.setName(nameText.getText());
				model.setDescription(descText.getText());
				break;
			}
		}
		// Executing through the command stack runs doExecute inside a write transaction and
		// records the change so it can be undone.
		editingDomain.getCommandStack().execute(editReleaseLabelCommand);
	}

	public RecordingCommand getCommand() {
		return this.editReleaseLabelCommand;
	}

	/**
	 * Writes the captured name and description onto the release label when the command stack
	 * executes it.
	 */
	private static final class EditReleaseLabelCommand extends RecordingCommand {
		private final ReleaseLabel releaseLabel;
		private final String name;
		private final String description;

		private EditReleaseLabelCommand(TransactionalEditingDomain domain, ReleaseLabel label, String name,
				String desc) {
			super(domain);
			this.releaseLabel = label;
			this.name = name;
			this.description = desc;
		}

		@Override
		protected void doExecute() {
			releaseLabel.setName(name);
			releaseLabel.setDescription(description);
		}
	}

}
