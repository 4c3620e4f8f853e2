/*
 * Supplies a database username and password on demand for a DelayedCredentialDbDef. It looks first
 * for a value stored in the options context under the definition's name, then for one under
 * GLOBAL, and finally prompts on the system console. Prompted values are stored back into the
 * context under the definition's name, so later calls and other providers for the same database
 * skip the prompt. With noPrompt set, a missing value prints an error and yields null; with no
 * console available, it throws a RuntimeException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.Console;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ConsoleCredentialProvider extends EObjectImpl implements CredentialProvider {
    private static final String FAIL_TO_RETRIEVE_CREDENTIALS_MSG_PATTERN = "Failed to determine at runtime [%s] for delayed credentials initialization of"
            + " dbDef %s.\nConsult Liquibase documentation for information on setting credentials in environment variables or on the command line.";
    /**
     * Context key for credentials that apply to any database without its own entry.
     */
    public static final String GLOBAL_CREDENTIAL_KEY = "GLOBAL";
    private final DatabaseDef dbDef;
    private final DradedexOptionsContext optionsContext;
    private String username;
    private String password;

    public ConsoleCredentialProvider(DatabaseDef dbDef, DradedexOptionsContext optionsContext) {
        this.dbDef = dbDef;
        this.optionsContext = optionsContext;
    }

    /**
     * Leaves non-delayed definitions and any existing provider untouched, so a provider set
     * earlier, for example one reattached by CommandsManager, wins.
     */
    public static void setOn(DatabaseDef dbDef, DradedexOptionsContext optionsContext) {
        if (!(dbDef instanceof DelayedCredentialDbDef)) {
            return;
        }
        if (((DelayedCredentialDbDef) dbDef).getCredentialProvider() != null) {
            return;
        }
        DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) dbDef;
        if (!(delayedCredentialDbDef.getCredentialProvider() instanceof ConsoleCredentialProvider)) {
            delayedCredentialDbDef.setCredentialProvider(new ConsoleCredentialProvider(dbDef, optionsContext));
        }
    }

    @Override
    public String providePassword() {
        String dbDefName = this.dbDef.getName();

        // A per-database password is held encrypted and decrypted before return; a GLOBAL password
        // is returned as stored.
        if (optionsContext.hasPassword(dbDefName)) {
            this.password = optionsContext.getPassword(dbDefName);
        } else {
            this.password = optionsContext.getPassword(GLOBAL_CREDENTIAL_KEY);
            if (this.password != null) { // Password has been provided
                return this.password;
            }
        }

        if (this.password != null) {
            return CoreUtil.decrypt(this.password);
        }

        if (optionsContext.doNotPrompt()) {
            ReplUtil.consoleErr(
                    "The password for database '%s' was not provided on the command line and --noPrompt was specified.",
                    dbDefName);
            // WARNING Returning null here may cause surprising behavior.
            return null;
        }

        Console console = System.console();
        if (console != null) {
            console.format(
                    "Please enter the password for database '%s'. Typing will not be shown.%n", dbDefName);
            // The typed password is encrypted before it goes into the context, matching the form
            // the per-database branch decrypts on later calls.
            this.password = CoreUtil.encrypt(new String(console.readPassword()));
            optionsContext.addPassword(dbDefName, this.password);
            return CoreUtil.decrypt(this.password);
        } else {
            throw new RuntimeException(
                    String.format(FAIL_TO_RETRIEVE_CREDENTIALS_MSG_PATTERN, "password", dbDefName));
        }
    }

    @Override
    public String provideUsername() {
        String dbDefName = dbDef.getName();
        // Same lookup order as providePassword, but usernames are stored and returned without
        // encryption.
        if (optionsContext.hasUsername(dbDefName)) {
            this.username = optionsContext.getUsername(dbDefName);
        } else {
            this.username = optionsContext.getUsername(GLOBAL_CREDENTIAL_KEY);
        }

        if (this.username != null) {
            return this.username;
        }

        if (optionsContext.doNotPrompt()) {
            ReplUtil.consoleErr(
                    "The username for database '%s' was not provided on the command line and --noPrompt was specified.",
                    dbDefName);
            // WARNING Returning null here may cause surprising behavior.
            return null;
        }

        Console console = System.console();
        if (console != null) {
            console.format("Please enter the username for database '%s'.%n", dbDefName);
            // readLine may return null at end of input, and that null is stored and returned.
            this.username = console.readLine();
            optionsContext.addUsername(dbDefName, this.username);
            return this.username;
        } else {
            throw new RuntimeException(
                    String.format(FAIL_TO_RETRIEVE_CREDENTIALS_MSG_PATTERN, "username", dbDefName));
        }
    }

    /**
     * Cancellation is not supported: this always reports false and setCancelled ignores its
     * argument.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCancelled(boolean value) {}

    public DradedexOptionsContext getOptionsContext() {
        return this.optionsContext;
    }

}
