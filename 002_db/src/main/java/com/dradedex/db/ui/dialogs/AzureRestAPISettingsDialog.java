/*
 * Edits the Azure REST settings of a SQL Server database definition: client ID, tenant ID,
 * resource group, subscription ID, client secret and authentication option. The dialog area fills
 * each field from dbDef, and each ID field's modify listener reruns setOkEnabled, which enables OK
 * only when all four ID fields are non-empty. The authentication combo converts between display
 * strings and AzureRestAuthenticationOption values through two static maps. Changing the combo
 * swaps the info text and shows or hides the client secret row; switching to certificate with a
 * secret present asks whether to clear it. On OK every field is written back in one recording
 * command executed on the shared editing domain's command stack.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.AzureRestAuthenticationOption;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.SqlServerDbDef;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class AzureRestAPISettingsDialog extends TitleAreaDialog {
	
	private static final String AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET_INFO = "The REST API Client Secret is a sensitive credential that should be\n"
        	+ "treated with some caution as database login credentials. It is strongly\n"
        	+ "recommended that this credential be provided at runtime in an\n"
        	+ "environment variable and not stored here. For more information see\n"
        	+ "product documentation about Runtime Credentials.\n\n\n\n";

	private static final String AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE_INFO = "Additional Information Required for Certificate Authentication\n\n"
        	+ "Access to the client certificate and private key are required for certificate\n"
        	+ "authentication. The following environment variables must be set on any\n"
        	+ "system using certificate authentication with Liquibase Enterprise\n\n"
        	+ "DDB_CLIENT_CERT - Absolute path to the client certificate\n"
        	+ "DDB_CERT_KEY - Absolute path to the private key for the client\n"
        	+ "certificate";

	private static final String AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET = "Client Secret Authentication";
	private static final String AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE = "Certificate Authentication";

	/**
	 * The list order fixes the combo indexes: certificate is 0 and client secret is 1.
	 * addClientAuthenticationDropDown selects an entry by its indexOf in this list.
	 */
	private static final List<String> AZURE_REST_API_AUTH_TYPES = 
			Arrays.asList(AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE, AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET);

	/**
	 * This map and the next are inverses of each other; both are filled only in the static block
	 * below.
	 */
	private static final Map<String, AzureRestAuthenticationOption> AZURE_REST_API_TYPE_MAP_GUI_VALUE_TO_ENUM = 
	    		Maps.newHashMap();
	
	private static final Map<AzureRestAuthenticationOption, String> AZURE_REST_API_TYPE_MAP_ENUM_TO_GUI_VALUE = 
    		Maps.newHashMap();
	
	static {
		AZURE_REST_API_TYPE_MAP_GUI_VALUE_TO_ENUM.put(AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET, AzureRestAuthenticationOption.CLIENT_SECRET);
		AZURE_REST_API_TYPE_MAP_GUI_VALUE_TO_ENUM.put(AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE, AzureRestAuthenticationOption.CERTIFICATE);
		
		AZURE_REST_API_TYPE_MAP_ENUM_TO_GUI_VALUE.put(AzureRestAuthenticationOption.CLIENT_SECRET, AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET);
		AZURE_REST_API_TYPE_MAP_ENUM_TO_GUI_VALUE.put(AzureRestAuthenticationOption.CERTIFICATE, AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE);
	}

	private final SqlServerDbDef dbDef;

	/**
	 * The three-column grid holding every row, kept so that auth-option changes can re-lay it out.
	 */
	private Composite parent;

	private Text clientIdText;
	private Text tenantIdText;
	private Text resourceGroupText;
	private Text subscriptionIdText;
	private Label clientSecretLabel;
    private Text clientSecretText;
    private Label authRestAuthOptionInfo;

    private ComboViewer azureRestAuthOptionComboViewer;

	public AzureRestAPISettingsDialog(Shell parentShell, DatabaseDef dbDef) {
		super(parentShell);

        // The cast requires a SqlServerDbDef and throws ClassCastException for any other
        // DatabaseDef.
        this.dbDef = (SqlServerDbDef) dbDef; // this is a sql server config
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Azure Rest API Settings");
		return contents;
	}

	@Override
	public void create() {
		super.create();
        // Must follow super.create, because getButton returns the OK button only once the button
        // bar exists, and that bar is created after the dialog area.
        setOkEnabled();
	}

	@Override
    protected Control createDialogArea(Composite parent) {
        this.parent = new Composite(parent, SWT.FILL);
        // Column 1 holds the labels; each field and the info text span columns 2 and 3.
        this.parent.setLayout(new GridLayout(3, false));
        this.parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setMessage("The Deployment Packager uses the Azure REST API to manage backup & restore operations\n"
        			+ "for the Reference Database. Please provide the information below if this is a reference database.",
                IMessageProvider.NONE);

        addInputs(this.parent);
        // Runs after addInputs, so the info row sits below the client secret row.
        addAzureClientAuthInfo(this.parent);

        return this.parent;
    }

    @Override
    protected void okPressed() {
    	final TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
    	
    	// The read-only combo is given a selection when it is created, so the first element is one
    	// of the two display strings, which the map turns back into the enum.
    	String getAzureRestAuthSelection = (String) ((StructuredSelection) azureRestAuthOptionComboViewer.getSelection()).getFirstElement();
    	
    	AzureRestAuthenticationOption selectedAuthOption = AZURE_REST_API_TYPE_MAP_GUI_VALUE_TO_ENUM
    			.get(getAzureRestAuthSelection);
    	
    	// The secret text is passed even while its row is hidden, so a secret left in place under
    	// certificate authentication is still saved.
    	UpdateAzureRestAPISettingsRecordingCommand updateSettingsCommand = new UpdateAzureRestAPISettingsRecordingCommand(
    			editingDomain,
    			dbDef,
    			clientIdText.getText(),
    			tenantIdText.getText(),
    			clientSecretText.getText(),
    			resourceGroupText.getText(),
    			subscriptionIdText.getText(),
    			selectedAuthOption
    			);
    	
    	// Executing through the command stack applies every setting in one transaction of the
    	// shared editing domain.
    	editingDomain.getCommandStack().execute(updateSettingsCommand);

        super.okPressed();
    }

	/**
	 * The call order fixes the order of rows in the grid.
	 */
	private void addInputs(Composite compositeParent) {
        addClientIdInput(compositeParent);
        addTenantIdInput(compositeParent);
        addResourceGroupInput(compositeParent);
        addSubscriptionIdInput(compositeParent);
        addClientAuthenticationDropDown(compositeParent);
        addClientSecretInputAndHideOrShowBasedOnAzureAuthOption(compositeParent);
	}

	private void addClientIdInput(Composite parent) {
		Label clientIdLabel = new Label(parent, SWT.NONE);
        clientIdLabel.setText("Client ID:");
        clientIdLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        clientIdText = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        clientIdText.setLayoutData(gridData);
        // setText runs before the listener is attached, so filling the field fires no modify
        // event, which would call setOkEnabled before the OK button exists.
        if (dbDef != null) {
        	clientIdText.setText(getStringValueForTextInput(dbDef.getAzureClientId()));
        }
        clientIdText.addModifyListener(getInputModifyListener());
	}

	private void addTenantIdInput(Composite parent) {
		Label tenantIdLabel = new Label(parent, SWT.NONE);
        tenantIdLabel.setText("Tenant ID:");
        tenantIdLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        tenantIdText = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        tenantIdText.setLayoutData(gridData);
        if (dbDef != null) {
        	tenantIdText.setText(getStringValueForTextInput(dbDef.getAzureTenantId()));
        }
        tenantIdText.addModifyListener(getInputModifyListener());
	}

	private void addResourceGroupInput(Composite parent) {
		Label resourceGroupLabel = new Label(parent, SWT.NONE);
        resourceGroupLabel.setText("Resource Group:");
        resourceGroupLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        resourceGroupText = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        resourceGroupText.setLayoutData(gridData);
        if (dbDef != null) {
        	resourceGroupText.setText(getStringValueForTextInput(dbDef.getAzureResourceGroup()));
        }
        resourceGroupText.addModifyListener(getInputModifyListener());
	}

	private void addSubscriptionIdInput(Composite parent) {
		Label subscriptionIdLabel = new Label(parent, SWT.NONE);
        subscriptionIdLabel.setText("Subscription ID:");
        subscriptionIdLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        subscriptionIdText = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        subscriptionIdText.setLayoutData(gridData);
        if (dbDef != null) {
        	subscriptionIdText.setText(getStringValueForTextInput(dbDef.getAzureSubscriptionId()));
        }
        subscriptionIdText.addModifyListener(getInputModifyListener());
	}

	private void addClientSecretInputAndHideOrShowBasedOnAzureAuthOption(Composite parent) {
		clientSecretLabel = new Label(parent, SWT.NONE);
		clientSecretLabel.setText("Client Secret:");
		clientSecretLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		clientSecretText = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        clientSecretText.setLayoutData(gridData);
        // The client secret gets no modify listener, since setOkEnabled does not look at it.
        if (dbDef != null) {
        	clientSecretText.setText(getStringValueForTextInput(dbDef.getAzureClientSecret()));
        }

		// The row is hidden only when the stored option is CERTIFICATE; a null option leaves it
		// visible.
		if (isAzureRestApiCertificateAuth()) {
			hideOrShowTextInputAndLabel(clientSecretLabel, clientSecretText, false);
		}
	}

	private void addClientAuthenticationDropDown(Composite parent) {
		Label azureAuthTypeLabel = new Label(parent, SWT.NONE);
        azureAuthTypeLabel.setText("Client Authentication:");
        azureAuthTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        azureRestAuthOptionComboViewer = new ComboViewer(parent, SWT.DROP_DOWN|SWT.READ_ONLY|SWT.BORDER);
        azureRestAuthOptionComboViewer.setContentProvider(new ArrayContentProvider());
        azureRestAuthOptionComboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return (String) element;
			}
		});
        azureRestAuthOptionComboViewer.add(AZURE_REST_API_AUTH_TYPES.toArray());
        
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 2;
        azureRestAuthOptionComboViewer.getCombo().setLayoutData(gd);
        
        // A stored option with no map entry, such as null, falls back to certificate. For example,
        // CLIENT_SECRET maps to "Client Secret Authentication", whose index in the list is 1.
        String selectedAzureAuthOption = AZURE_REST_API_TYPE_MAP_ENUM_TO_GUI_VALUE
                .getOrDefault(dbDef.getAzureRestAuthenticationOption(), AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE);
        
        azureRestAuthOptionComboViewer.getCombo().select(AZURE_REST_API_AUTH_TYPES
				.indexOf(selectedAzureAuthOption));

        // The listener is attached after the initial select, so opening the dialog runs none of
        // the switch handlers and shows no clear-secret prompt.
        azureRestAuthOptionComboViewer.addSelectionChangedListener(azureRestAuthOptionListener());
	}

	private ISelectionChangedListener azureRestAuthOptionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				String authType = (String) selection.getFirstElement();
				// A null first element means an empty selection, and nothing is changed then.
				if (authType != null) {
					switch (authType) {
					case AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET:
						selectClientSecretAuth();
						break;
					case AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE:
						selectClientCertificateAuth();
						break;
					// Any other string is handled like certificate authentication.
					default:
						selectClientCertificateAuth();
					}
				}
			}

		};
	}

	private void selectClientSecretAuth() {
		setAzureRestOptionInfoText(AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET_INFO);
		hideOrShowTextInputAndLabel(clientSecretLabel, clientSecretText, true);
		// Re-lays out the grid with flushed caches, so the swapped info text and the changed
		// visibility are drawn at their current sizes.
		parent.layout(true);
	}

	private void selectClientCertificateAuth() {
		setAzureRestOptionInfoText(AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE_INFO);
		hideOrShowTextInputAndLabel(clientSecretLabel, clientSecretText, false);
		parent.layout(true);
		
		// The prompt appears only when a secret is present. Choosing Leave keeps the text, which
		// is then hidden but still saved on OK.
		String clientSecret = clientSecretText.getText();
		if (!StringUtils.isEmpty(clientSecret)) {
			if (clearClientSecretRestAPISettingConfirmationPopUp()) {
				clientSecretText.setText("");
			}
		}
	}

	private void addAzureClientAuthInfo(Composite parent) {
        // An empty label fills column 1, so the info text lines up under the fields in columns 2
        // and 3.
        Label workaroundForTabulation = new Label(parent, SWT.NONE);
        workaroundForTabulation.setText("");
        workaroundForTabulation.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        authRestAuthOptionInfo = new Label(parent, SWT.NONE);
        // Uses the same stored-option test as the client secret row's initial visibility.
        String infoTestToDisplay = isAzureRestApiCertificateAuth() ? AZURE_REST_API_AUTH_TYPE_CLIENT_CERTIFICATE_INFO: AZURE_REST_API_AUTH_TYPE_CLIENT_SECRET_INFO;
        authRestAuthOptionInfo.setText(infoTestToDisplay);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        authRestAuthOptionInfo.setLayoutData(gridData);
	}

	private boolean clearClientSecretRestAPISettingConfirmationPopUp() {
		String messageString = "Do you want to remove Client Secret after changing Client Authentication?\n\tNOTE: changes will be applied after saving connection dialog.";
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		Image image = display.getSystemImage(SWT.ICON_WARNING);
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The buttons are Clear (index 0) and Leave (index 1), and Leave is the default button.
		MessageDialog dialog=new MessageDialog(shell,  "Clear Client Secret", image, messageString, MessageDialog.WARNING, new String[]{"Clear", "Leave"}, 1);
		int result = dialog.open();
		// Only Clear returns 0; Leave or any other way of closing keeps the secret.
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private void setAzureRestOptionInfoText(String infoText) {
    	authRestAuthOptionInfo.setText(infoText);
    }
	
	private boolean isAzureRestApiCertificateAuth() {
		// Objects.equals lets a null stored option be compared without throwing and treats it as
		// not certificate.
		return Objects.equals(AzureRestAuthenticationOption.CERTIFICATE, dbDef.getAzureRestAuthenticationOption());
	}

	private void hideOrShowTextInputAndLabel(Label label, Text textInput, boolean isVisible) {
		label.setVisible(isVisible);
		textInput.setVisible(isVisible);
	}
	
	private String getStringValueForTextInput(String value) {
		// Turns null into "" because SWT's Text.setText rejects a null argument.
		return StringUtils.isEmpty(value) ? "" : value;
	}
	
	private void setOkEnabled() {
		// The client secret is not part of this check.
		getButton(IDialogConstants.OK_ID)
				.setEnabled(!StringUtils.isEmpty(clientIdText.getText())
						&& !StringUtils.isEmpty(tenantIdText.getText())
						&& !StringUtils.isEmpty(resourceGroupText.getText())
						&& !StringUtils.isEmpty(subscriptionIdText.getText()));
	}
	
	private ModifyListener getInputModifyListener() {
		// Each call creates a new listener, and each listener re-evaluates all four fields, not
		// only the one that changed.
		return new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setOkEnabled();
			}
		};
	}

}
