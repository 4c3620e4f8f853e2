/*
 * Wraps the twin-box chooser in a resizable title-area dialog. The constructor stores the lists,
 * and createDialogArea builds a three-column body and hands the chooser two listeners. Ad hoc text
 * edits disable OK while duplicatesExist reports a clash, and moves between the lists re-enable
 * it. okPressed copies the ad hoc text out before closing, after which callers read
 * getAssignedOptions and getAdHocOptions.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.hammer.core.Options;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ConfigureOptionsTwinBoxDialog extends TitleAreaDialog {
	
	private Options sourceOptions;
	private Options targetOptions;
	private String adHocOptions;
	private boolean showAdHoc;
	private ConfigureOptionsTwinBox twinBox;
    private Button okButton;
    private String title;
    private String adHocLabelString;
    private int maxSelections;
	
	public ConfigureOptionsTwinBoxDialog(Shell parentShell, Options sourceOptions, Options targetOptions, List<String> adHocOptionsList, boolean showAdHoc, String title, String adHocLabelString, int maxSelections) {
		super(parentShell);
		this.title = title;
		this.adHocLabelString = adHocLabelString;
		this.maxSelections = maxSelections;
		setOptions(sourceOptions, targetOptions, adHocOptionsList, showAdHoc);
		int style = getShellStyle();
		style = style | SWT.RESIZE;
		setShellStyle(style);
	}
	
	/**
	 * adHocOptions keeps its previous value when the list is empty. The first call with an empty
	 * list therefore leaves it null and the ad hoc field starts blank, while ["a","b"] gives
	 * "a,b".
	 */
	public void setOptions(Options sourceOptions, Options targetOptions, List<String> adHocOptionsList, boolean showAdHoc) {
        this.sourceOptions = sourceOptions;
        this.targetOptions = targetOptions;
        if (adHocOptionsList.size() > 0) {
                this.adHocOptions = StringUtils.join(adHocOptionsList, ",");
        }
        this.showAdHoc = showAdHoc;		
	}
	
	/**
	 * Joins the assigned set in its iteration order, for example {x, y} gives "x,y"; an empty set
	 * gives an empty string.
	 */
	public String getAssignedOptions() {
		List<String> list = Lists.newArrayList(targetOptions.getData());
		String result = StringUtils.join(list, ",");
		return result;
	}
	
	public String getAdHocOptions() {
		return adHocOptions;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// Set after super.createContents because the title area exists only then.
		setTitle(title);
		return contents;
	}
	
	@Override
	public void create() {
		super.create();
        // The OK button exists only after super.create has built the button bar, which happens
        // after createDialogArea. The listeners read this field, so they must not fire earlier.
        okButton = getButton(OK);
        setOkButtonState();
	}
	
	/**
	 * Enables OK whenever the button exists and is not disposed; disabling happens only in the ad
	 * hoc text listener.
	 */
	private void setOkButtonState() {
        if (okButton != null && !okButton.isDisposed()) {
            okButton.setEnabled(true);
        }
	}
	
	@Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        twinBox = new ConfigureOptionsTwinBox(sourceOptions, targetOptions, adHocOptions, showAdHoc, adHocLabelString, maxSelections);
        
        ModifyListener adHocTextListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
                if ( twinBox.duplicatesExist()) {
                	okButton.setEnabled(false);
                } else {
                	setOkButtonState();
             	}
			}
        };
        
        SelectionListener buttonListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				setOkButtonState();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
        
        twinBox.createTwinBox(body, adHocTextListener, buttonListener);
        
        return body;
	
	}
	
	@Override
    protected void okPressed() {
		// Reads the text before super.okPressed closes the dialog and disposes the field; with ad
		// hoc hidden, this stores null.
		adHocOptions = twinBox.getAdHocOptions();
        super.okPressed();
    }
	
}
