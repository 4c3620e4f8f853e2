/*
 * Loads and saves project models as XMI. Load errors about unknown features are turned into a
 * readable message. Any project whose root holds both auditDB and dmcDB is refused, and the
 * project's listed folders are created after each successful load or save.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.impl.ProjectImpl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class ProjectResourceImpl extends XMIResourceImpl {

	public ProjectResourceImpl(URI uri) {
		super(uri);
	}

	@Override
	public void load(Map<?, ?> options) throws IOException {
		try {
			super.load(options);
		} catch (IOException ioe) {
			String message = ioe.getMessage();
			if (message != null) {
				// matches() needs the whole message to fit the pattern. So "Feature 'foo' not
				// found. (file, 3, 7)" gives group 1 "foo", but a message spanning several lines
				// does not match and passes through unchanged.
				Pattern pattern = Pattern.compile("Feature .(.*). not found(.*)");
				Matcher matcher = pattern.matcher(message);
				if (matcher.matches()) {
					message = "Unable to load the Liquibase project file due to the existence of an invalid tag or attribute: '"
							+ matcher.group(1)
							+ "'\nThis may be caused by manual editing of the file, or by trying to use this project file in an incompatible version of Liquibase Enterprise\n"
							+ ioe.getMessage() + "\n";
				}
			}
			else {
				message = "Unable to load the Liquibase project file";
			}
			// The original exception stays attached as the cause.
			throw new IOException(message, ioe);
		}
		// These checks run only after a successful load; saving checks for auditDB and dmcDB before
		// writing, so a project holding both fails on load and is never written.
		ensureFoldersExist();
		ensureOnlyOneOfEitherAuditOrDmcDBIsPresent();
	}

	@Override
	public void save(Map<?, ?> options) throws IOException {
		// Validation comes before writing, so a project holding both databases is never written
		// and no folders are made.
		ensureOnlyOneOfEitherAuditOrDmcDBIsPresent();
		super.save(options);
		ensureFoldersExist();
	}

	@Override
	public void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		ensureOnlyOneOfEitherAuditOrDmcDBIsPresent();
		super.doSave(outputStream, options);
		ensureFoldersExist();
	}

	private void ensureFoldersExist() {
		if (contents.isEmpty()) {
			return;
		}
		Project project = (Project) this.contents.get(0);
		if (project == null) {
			throw new RuntimeException("Could not get Project in order to create project folders");
		}
		List<String> folders = project.getFolders();
		for (String foldername : folders) {
			// Folder names are resolved against the process working directory. mkdirs returns
			// false for a folder that already exists, and that is not treated as an error here.
			File file = new File(foldername);
			boolean created = file.mkdirs();
			if (!created) {
				file.exists();
			}
		}
	}

	private void ensureOnlyOneOfEitherAuditOrDmcDBIsPresent() throws IOException {
		if (contents.isEmpty()) {
			return;
		}
		// The root must be a ProjectImpl, since the check is a method of that class; another root
		// type fails the cast.
		ProjectImpl project = (ProjectImpl) this.contents.get(0);
		if (project == null) {
			throw new IOException("Could not get Project");
		}
		if (project.presentAuditAndDmcDBInProject()) {
			throw new IOException("Validation error: during project load  \"auditDB\" and \"dmcDB\" are present -- only one allowed");
		}
	}
}
