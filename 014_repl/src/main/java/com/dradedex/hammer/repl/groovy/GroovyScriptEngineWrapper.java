/*
 * Builds, once, a list of existing directories from which Groovy scripts are loaded and searched,
 * and one GroovyScriptEngine over them. Candidate roots come from the user home, the launcher
 * location and a CLI home setting, each read as a system property or else an environment variable,
 * and are kept in the order added. The first call to getGSE or getRoots fixes the list, and
 * findScriptFile searches it in that same order.
 */
package com.dradedex.hammer.repl.groovy;

import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import groovy.util.GroovyScriptEngine;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class GroovyScriptEngineWrapper {

	/**
	 * Filled lazily by getRoots and never rebuilt, so property or environment changes after the
	 * first call are not seen.
	 */
	private static List<URL> roots = null;
	private static GroovyScriptEngine gse = null;

	public static GroovyScriptEngine getGSE() {
		if (null == gse) {
			gse = new GroovyScriptEngine(getRoots().toArray(new URL[] {}));
		}
		return gse;
	}

	public static List<URL> getRoots() {
		if (null == roots) {
			roots = Lists.newArrayList();
			
			// add the home directory itself, then ~/scripts/groovy
			addCanonicalURL("user.home", null);
			// With '/' as separator this is "/scripts/groovy", giving <home>/scripts/groovy once
			// the canonical path is taken.
			String userHome = String.format("%1$sscripts%1$sgroovy", File.separator);
			addCanonicalURL("user.home", userHome);

			// add second path looking at eclipse.launcher's ../scripts
			String eclipseLauncher = String.format("%1$s..%1$sscripts%1$s", File.separator);
			// The '..' climbs out of the launcher path, so after canonicalizing the root is a
			// scripts directory beside it.
			addCanonicalURL("eclipse.launcher", eclipseLauncher);
			String eclipseLauncher2 = String.format("%1$s..%1$srepl%1$sscripts%1$s", File.separator);
			addCanonicalURL("eclipse.launcher", eclipseLauncher2);
			
			// add third path looking at <CLI_COMMON_HOME>/scripts/groovy
			String cliCommonHome = String.format("%1$sscripts%1$sgroovy", File.separator);
			addCanonicalURL("CLI_COMMON_HOME", cliCommonHome);
		}
		return roots;
	}

	/**
	 * try to add a canonical URL to the list of roots
	 */
	private static void addCanonicalURL(String propertyName, String suffix) {
		URL url = null;
		String propertyValue = System.getProperty(propertyName);
		if (propertyValue == null) {
			propertyValue = System.getenv(propertyName);
			if (propertyValue==null) {
				// no property value - move on
				return;
			}
		}
		File baseFile = new File(propertyValue);
		// A missing base path is reported on the console, while a base that exists but whose
		// suffixed path does not is skipped silently.
		if (baseFile.exists()) {
			File fullFile = baseFile;
			if (null != suffix) {
				fullFile = new File(baseFile, suffix);
			}
			try {
				String fullPath = fullFile.getCanonicalPath();
				File file = new File(fullPath);
				if (file.exists()) {
					url = file.toURI()
							.toURL();
				}
			} catch (Exception e) {
				// couldn't get the path or URL - give up
				return;
			}
		} else {
			ReplUtil.consoleErr("The path '%s' specified by property '%s' does not exist.", propertyValue, propertyName);
		}
		if (null != url) {
			roots.add(url);
		}
	}

	/**
	 * The first root holding scriptName wins; a root whose URL cannot become a URI is skipped, and
	 * null means no root has the file.
	 */
	public static File findScriptFile(String scriptName) {
		for (URL url : GroovyScriptEngineWrapper.getRoots()) {

			try {
				Path scriptPath = Path.of(url.toURI())
						.resolve(scriptName);
				if (!Files.exists(scriptPath)) {
					continue;
				}
				return scriptPath.toFile();

			} catch (URISyntaxException e) {
			}
		}
		return null;
	}
}
