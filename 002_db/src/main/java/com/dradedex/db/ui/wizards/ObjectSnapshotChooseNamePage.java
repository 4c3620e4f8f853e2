/*
 * Single wizard page that asks for the snapshot folder name. It prefills a field with a name built
 * from the database definition's name and keeps the page incomplete while the field is blank. The
 * owning wizard reads the result through getSnapshotName.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.snapshot.api.GeneratedSnapshotFoldername;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ObjectSnapshotChooseNamePage extends WizardPage {
    
    private final DatabaseDef dbDef;
    
    private Text nameText;
    
    private Button nameTextEnabled;
    
    /**
     * Set in createControl so getSnapshotName can fall back to it; it is null until the control is
     * built.
     */
    private String defaultSnapshotName;

    public ObjectSnapshotChooseNamePage(DatabaseDef dbDef) {
        super("Choose snapshot name");
        
        setDescription("Capture the state of a database for future comparison.");
        
        this.dbDef = dbDef;
    }

    @Override
    public void createControl(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        body.setLayoutData(gd);

        Label statusLabel = new Label(body, SWT.WRAP | SWT.LEFT);
        statusLabel.setText("The current state of the database will be captured for future use in Database Comparisons.\n" +
                "\n" +
                "By default, Snapshots are saved under \"Snapshots/DBObjects\" in a directory and with a \n" +
                "filename that includes a timestamp to ensure uniqueness.\n" +
                "\n" +
                "Edit the field below to override the directory created under \"Snapshots/DBObjects\" \n" +
                "for this snapshot.\n" +
                "\n");
        gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalIndent = 0;
        statusLabel.setLayoutData(gd);

        Composite labelAndText = new Composite(body, SWT.NONE);
        GridLayout labelAndTextLayout = new GridLayout(2, false);
        labelAndText.setLayout(labelAndTextLayout);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        labelAndText.setLayoutData(gd);

        nameText = new Text(labelAndText, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        nameText.setLayoutData(gd);

        String dbName = dbDef.getName();
        // The name is built from an empty first argument and the database name, and the same
        // string is kept as the fallback.
        defaultSnapshotName = GeneratedSnapshotFoldername.buildName("", dbName);
        nameText.setText(defaultSnapshotName);
        // Places the caret after the prefilled text so typing appends to the generated name.
        nameText.setSelection(nameText.getText().length());

        nameText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                updatePageComplete();
            }
        });

        // Runs once up front so the page state matches the prefilled text before any edit.
        updatePageComplete();

        setControl(body);
    }

    private void updatePageComplete() {
        // Clears earlier messages and starts from incomplete, so each call decides afresh from the
        // current text.
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        // Whitespace-only input counts as empty: "   " trims to "", which leaves the page
        // incomplete with a prompt.
        if (nameText.getText().trim().equals("")) {
            setMessage("Provide a name for the snapshot");
            return;
        }

        setPageComplete(true);
    }

    /**
     * Returns the trimmed text, so "  nightly " gives "nightly", and a blank field gives the
     * generated default. Call it only after createControl, since nameText is created there.
     */
    public String getSnapshotName() {
        String trimmedValue = nameText.getText().trim();
        if (!trimmedValue.equals("")) {
            return trimmedValue;
        } else {
            return defaultSnapshotName;
        }
    }

}
