/*
 * Holds one deploy file's name, SQL file type and rename target in public mutable fields; an empty
 * rename path is stored as null, so right after construction a null check alone tells whether the
 * file is renamed.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.repl.packager.SQLFileType;

public class DeployFileAttributes {
	public String fileName;
	public SQLFileType fileType;
	public String newPathIfRename;

	public DeployFileAttributes(String fileName, SQLFileType fileType, String newPathIfRename) {
		super();
		this.fileName = fileName;
		this.fileType = fileType;
		this.newPathIfRename = newPathIfRename;
		if (newPathIfRename != null && newPathIfRename.length() == 0) {
			this.newPathIfRename = null;
		}
	}

	@Override
	public String toString() {
		return "DeployFileAttributes [fileName=" + fileName + ", fileType=" + fileType + ", newPathIfRename="
				+ newPathIfRename + "]";
	}
	
	
}
