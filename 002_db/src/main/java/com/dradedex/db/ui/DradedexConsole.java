/*
 * Gives the application one shared console, titled after the product, with a blue output stream
 * and a red error stream. Each print also goes to the SLF4J log. Loading the class sets up the
 * console and both streams, and shows the console view when a workbench window is active. Every
 * static print method relies on that setup having finished.
 */
package com.dradedex.db.ui;

import java.io.PrintStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexConsole {

    private static Logger logger = LoggerFactory.getLogger(DradedexConsole.class);

    /**
     * openScriptConsole also assigns console and both stream fields itself. The stream fields must
     * keep no initializers, or theirs would run after this one and overwrite those streams.
     */
    private static MessageConsole console = openScriptConsole("Liquibase Enterprise");
    private static MessageConsoleStream outMessageStream;
    private static MessageConsoleStream errMessageStream;

    public static void println(String message) {
        logger.info(message);
        outMessageStream.println(message);
    }

    public static void println(Object item){
        println(String.valueOf(item));
    }

    public static void printlnErr(String message) {
        logger.error(message);
        errMessageStream.println(message);
    }

    /**
     * A null exception is ignored. Otherwise the log gets the message and trace, and the error
     * stream gets toString followed by the stack trace through an auto-flushing PrintStream.
     */
    public static void printExceptionAndStack(Exception e) {
        if (e!=null) {
            logger.error(e.getMessage(), e);
            errMessageStream.println(e.toString());
            e.printStackTrace(new PrintStream(errMessageStream, true));
        }
    }

    private static MessageConsole openScriptConsole(String consoleTitle) {
        console = findConsole(consoleTitle);
        outMessageStream = console.newMessageStream();
        errMessageStream = console.newMessageStream();
        outMessageStream.setColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        errMessageStream.setColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
        // activateOnWrite brings the console forward whenever either stream is written.
        outMessageStream.setActivateOnWrite(true);
        errMessageStream.setActivateOnWrite(true);
        IWorkbenchPage page = null;
        try {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            page = window.getActivePage();
        } catch (IllegalStateException ise) {
            logger.warn("Could not show Liquibase Enterprise Console: " + ise.getMessage());
            return console;
        }
        try {
            IConsoleView view = (IConsoleView)page.
                    showView(IConsoleConstants.ID_CONSOLE_VIEW);
            view.display(console);
        } catch (PartInitException e) {
            logger.error("Could not show Liquibase Enterprise Console: " + e.getMessage(), e);
        }
        return console;
    }

    /**
     * Reuses a registered console with a matching name that is a MessageConsole, so repeated setup
     * adds no duplicate. Otherwise it registers a new console with no image.
     */
    private static MessageConsole findConsole(String name) {
        ConsolePlugin plugin = ConsolePlugin.getDefault();
        IConsoleManager conMan = plugin.getConsoleManager();
        IConsole[] consoles = conMan.getConsoles();
        for (int i = 0; i < consoles.length; i++) {
            IConsole thisConsole = consoles[i];
            if (name.equals(thisConsole.getName()) && thisConsole instanceof MessageConsole) {
                return (MessageConsole)thisConsole;
            }
        }
        //no console found, so create a new one
        MessageConsole messageConsole = new MessageConsole(name, null);
        conMan.addConsoles(new IConsole[] { messageConsole });
        return messageConsole;
    }

}
