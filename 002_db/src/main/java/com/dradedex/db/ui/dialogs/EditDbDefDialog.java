/*
 * Edits a database definition in a dialog whose form comes from a ConnectionBuilder that the
 * platform adapter manager supplies for that definition. createDialogArea builds and binds the
 * form inside a scrolled area and wires a Test Connection button. open watches the definition for
 * changes, runs the dialog and saves the project when it ends with OK. okPressed lets Oracle and
 * SQL Server builders reconcile their settings before closing, then blanks the stored credentials
 * if asked to. The dialog also holds a username and password exposed through the credential
 * interfaces, and the builder is given this dialog as its credential listener.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.IHaveCredentials;
import com.dradedex.db.ui.IWantCredentials;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.db.ui.builders.SqlServerConnectionBuilder;
import com.dradedex.db.ui.databinding.validators.EMFValidationMessageProvider;
import com.dradedex.db.ui.wizards.TestConnectionSelectionAdapter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.databinding.dialog.TitleAreaDialogSupport;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
public class EditDbDefDialog extends EditConnectionTitleAreaDialog implements IHaveCredentials, IWantCredentials {

	/**
	 * Definition being edited; changes made through the bound form land on this same object.
	 */
	private final DatabaseDef dbDef;
    private DataBindingContext ctx;
    /**
     * Null until createDialogArea runs, and stays null when no builder is registered for the
     * definition's type.
     */
    private ConnectionBuilder builder;
	private Button testConnectButton;
	private boolean isAuditDB;
	private TestConnectionSelectionAdapter testConnectionListener;
	private String username;
	private String password;
	private Project project;
	private TitleAreaDialogSupport support;
	/**
	 * When set, the next OK blanks the username and password on both the definition and this
	 * dialog, then resets itself to false.
	 */
	private boolean clearCredentials = false;

	public EditDbDefDialog(Shell parentShell, DatabaseDef dbDef, Project project) {
        this(parentShell, dbDef, false, project);
    }

	public EditDbDefDialog(Shell parentShell, DatabaseDef dbDef, boolean isAuditDB, Project project) {
		super(parentShell, 35);
        setShellStyle(getShellStyle() | SWT.RESIZE);
		this.dbDef = dbDef;
		this.isAuditDB = isAuditDB;
		this.project = project;
	}

	/**
	 * @return the db definition object being created or edited
	 */
	public DatabaseDef getDbDef() {
		return dbDef;
	}
	
	public Button getTestConnectButton() {
		return testConnectButton;
	}
	
	public void setEnabledOkButton(boolean value) {
		this.getButton(IDialogConstants.OK_ID).setEnabled(value);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		// The builder is looked up per definition, so each database kind gets its own form; with
		// no match the dialog shows only an error label, and none of the fields, the button or the
		// binding below are created.
		builder = Platform.getAdapterManager().getAdapter(dbDef, ConnectionBuilder.class);
		if (builder == null) {
			final Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new FillLayout());

			final Label err = new Label(composite, SWT.NONE);
			err.setText("Error: no UI defined for database definition of type: " + dbDef.eClass().getName());
			return composite;
		}
		
		// A definition already contained in a project uses that project; a free-standing one falls
		// back to the project given to the constructor.
		Project specifiedProject = dbDef.eContainer() == null ? project : (Project) dbDef.eContainer();
        builder.setProject(specifiedProject);
        builder.setCredentialListener(this);
        builder.setDialogParent(this);
        
        final ScrolledComposite scroll =  new ScrolledComposite(parent, SWT.V_SCROLL);
        scroll.setLayout(new GridLayout(1,false));
        scroll.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
        
		final Composite composite = builder.build(scroll, true, true, this.isAuditDB);
		this.testConnectButton = new Button(composite, SWT.PUSH);
		this.testConnectButton.setText("Test Connection");
		this.testConnectButton.setEnabled(true);
		GridData gd = new GridData(SWT.RIGHT, SWT.NONE, false, false);
		testConnectButton.setLayoutData(gd);
	    // The binding context must exist before createSupportObject, because the title-area
	    // support is created against it, and before bind below.
	    ctx = new DataBindingContext();
	    
	    this.createSupportObject();

	    support.setValidationMessageProvider(new EMFValidationMessageProvider(dbDef));
	    
		composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		scroll.setContent(composite);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		// The minimum size is the form's natural size, so a vertical scroll bar appears once the
		// dialog is smaller than the form.
		scroll.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scroll.getVerticalBar().setIncrement(10);
	   
		// Binding ties the form widgets to the definition's attributes within the chosen project.
		builder.bind(ctx, dbDef, specifiedProject);
		
		this.testConnectionListener = new TestConnectionSelectionAdapter(this.testConnectButton.getShell(), this.dbDef, this.builder, specifiedProject);
		this.testConnectButton.addSelectionListener(this.testConnectionListener);
		setTitle("Where is your " + dbDef.getName() + " located?\n\n Provide the hostname, port and other required database connection settings.");
		
		// Laying out again after binding and setting the title lets the shell take in the final
		// widget sizes.
		composite.getShell().layout(true, true);
		scroll.getShell().layout(true, true);
		parent.layout(true, true);
		
	    return composite;
	 }
	
	/**
	 * Depends on ctx, so it only yields working support after createDialogArea has created the
	 * context.
	 */
	public void createSupportObject() {
		this.support = TitleAreaDialogSupport.create(this, this.ctx);
	}
	
	 public void setClearCredentials(boolean clearCredentials) {
		this.clearCredentials = clearCredentials;
	}
	
	@Override
	protected void okPressed() {
		// reconcile database-specific connection settings before closing
		if(builder instanceof OracleConnectionBuilder) {
			OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
			ocb.reconcileTnsOrBasicConnectionType();
		}
		if(builder instanceof SqlServerConnectionBuilder) {
			SqlServerConnectionBuilder sscb = (SqlServerConnectionBuilder) builder;
			sscb.reconcileMSIClientIdBasedOnSecurityType();
		}
		
		super.okPressed();
		
		// Runs after the dialog has closed with OK, so credentials are never blanked on cancel.
		clearCredentialAndResetFlag();
	}

	private void clearCredentialAndResetFlag() {
		if (clearCredentials) {
			dbDef.setUsername("");
			dbDef.setPassword("");
			username = "";
			password = "";
			
			clearCredentials = false;
		}
	}
	
	@Override
    public int open() {
	    // Any change on the definition or its contents marks the builder modified, except for
	    // audit-type definitions.
	    EContentAdapter adapter = new EContentAdapter() {
            @Override
            public void notifyChanged(Notification notification) {
                super.notifyChanged(notification);
                if (dbDef.getDbDefType() != DbDefType.AUDIT) {
                	builder.setModified(true);
                }
            }
	    };
        dbDef.eAdapters().add(adapter);
        int rc = super.open();
        // JFace returns 0 (Window.OK) when the dialog ends with OK; only then, and only with a
        // project, is the project saved through the builder. The adapter is removed afterwards
        // whatever the result.
        if (rc == 0 && project != null)
        	ProjectContainer.INSTANCE.saveProject(project, builder);
        dbDef.eAdapters().remove(adapter);
        return rc;
    }
	
	@Override
	protected void handleShellCloseEvent() {
		// ctx is null when no builder was found, so there is nothing to dispose in that case.
		if (ctx != null) {
			ctx.dispose();
		}
		super.handleShellCloseEvent();
	}

	@Override
	public String getUsername() {
		return this.username;
	}

	@Override
	public String getPassword() {
		return this.password;
	}

	@Override
	public void setUsername(String text) {
		this.username = text;
	}

	@Override
	public void setPassword(String text) {
		this.password = text;
	}
}
