/*
 * Builds a labelled text box that turns whatever the user types into a lowercased containment
 * regex and makes the owning ChooseObjectPageBuilder refilter its list on every edit. The
 * container and label exist only after createFilter has run, so getControl and setLabel depend on
 * that call. The builder reads the pattern back through getFilterString each time its input is
 * reset.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.util.ChangeSetWizardUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ChangeSetWizardObjectFilter {

    /**
     * Null until the first edit, so getFilterString gives null and there is no pattern before the
     * user types.
     */
    private String filterString;
    private ChooseObjectPageBuilder builder;
    private Composite container;
    private Label filterLabel;

    public ChangeSetWizardObjectFilter(ChooseObjectPageBuilder builder) {
        this.builder = builder;
    }

    /**
     * Uses a two-column grid, with the label on the left at natural width and the text field
     * filling the rest. The parent is turned white as well, not just the new widgets.
     */
    public void createFilter(Composite parent) {
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        parent.setBackground(white);
        
        this.container = new Composite(parent, SWT.NONE);
        this.container.setLayout(new GridLayout(2, false));
        container.setBackground(white);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        this.container.setLayoutData(gd);
        
        this.filterLabel = new Label(container, SWT.NONE);
        this.filterLabel.setText("Filter:");
        this.filterLabel.setBackground(white);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        filterLabel.setLayoutData(gd);
        
        
        final Text filterText = new Text(container, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        filterText.setLayoutData(gd);
        filterText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // The typed text is wrapped as a regular expression, so typing "emp" gives
                // ".*emp.*". Characters that mean something in a regex are escaped, so "(" or "["
                // match literally. After each edit the builder's input is reset to its own objects
                // so the list is filtered again.
                filterString = ".*"+ChangeSetWizardUtils.escapeRegex(filterText.getText())+".*";
                builder.setInput(builder.getObjects());
            }
        });
    }

    /**
     * Lowercases the whole pattern, escapes included, on each call, so callers always get a
     * lowercase pattern or null.
     */
    public String getFilterString() {
        return filterString != null ? filterString.toLowerCase() : null;
    }

    public Control getControl() {
        return container;
    }

    /**
     * createFilter must have run first, since before that filterLabel is null.
     */
    public void setLabel(String label) {
        filterLabel.setText(label);
    }
}
