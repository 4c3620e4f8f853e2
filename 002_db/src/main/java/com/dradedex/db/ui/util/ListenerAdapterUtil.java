package com.dradedex.db.ui.util;

import com.dradedex.db.ui.licensing.LicenseUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Ensure that you pass a valid action.
 * <p>
 * If it doesn't make sense, just don't use a listener. You'll have to do a null check
 * and the return type can be misleading.
 */
public class ListenerAdapterUtil {

    /**
     * These asserts only fire when assertions are enabled; otherwise a null link throws
     * NullPointerException at addHyperlinkListener.
     */
    public static void whenClicked(Hyperlink link, final Action action) {
        assert link != null;
        assert action != null;

        link.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                action.run();
            }
        });
    }

    /**
     * Run the given action when the given button is clicked if the Liquibase admin license is
     * valid.
     * @param button The Button widget to listen for clicks on.
     * @param action The action to run if the button is clicked and the license is valid.
     */
    public static SelectionListener whenClicked(final Button button, final Action action) {
        assert button != null;
        assert action != null;

        SelectionListener listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Display display = PlatformUI.getWorkbench().getDisplay();
                // Any result other than OK, including a cancelled dialog, silently drops the
                // click.
                int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
                if (exitCode != IDialogConstants.OK_ID)
                    return;

                action.run();
            }
        };
        button.addSelectionListener(listener);
        return listener;
    }

    /**
     * Run the given action when the given button is clicked if the Liquibase license is
     * valid.
     * @param button The Button widget to listen for clicks on.
     * @param action The action to run if the button is clicked and the license is valid.
     */
    public static SelectionListener whenClicked(final Button button, final Action action,
            final String subject) {
        assert button != null;
        assert action != null;

        SelectionListener listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Display display = PlatformUI.getWorkbench().getDisplay();
                int exitCode = LicenseUtil.checkLicenseAndComplain(display, subject);
                if (exitCode != IDialogConstants.OK_ID)
                    return;

                action.run();
            }
        };
        button.addSelectionListener(listener);
        return listener;
    }

    /**
     * Run the given action when the given link is clicked.
     * If doLicenseCheck is true, will also ensure that the Liquibase admin license is valid before running.
     * @param link The Link widget to listen for clicks on.
     * @param action The action to run if the link is clicked and the license is valid.
     */
    public static SelectionListener whenClicked(final Link link, final Action action,
            final boolean doLicenseCheck) {
        // The default-selection path also goes through the license check, because it delegates to
        // widgetSelected.
        SelectionListener listener = new SelectionListener() {         
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (doLicenseCheck) {
                    Display display = PlatformUI.getWorkbench().getDisplay();
                    int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
                    if (exitCode != IDialogConstants.OK_ID)
                        return;
                }

                action.run();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
        
        // Null link or action means nothing is attached and null is returned, so callers must
        // check for null before removing the listener.
        if (link != null && action != null) {
            link.addSelectionListener(listener);
            return listener;
        } else {
            return null;
        }
    }

}
