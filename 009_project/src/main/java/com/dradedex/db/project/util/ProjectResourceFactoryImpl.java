/*
 * Builds resources for two file kinds, chosen by extension. Project files get an XMI resource
 * whose XML helper stores Secret values as Base64 of their UTF-8 bytes, runs each loaded attribute
 * string through the interpreter, and writes references relative to the project. Other XML files
 * go to the changelog resource.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.interpreter.InterpreterExecutor;

import java.io.UnsupportedEncodingException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLHelperImpl;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Resource factory implementation
 *  
 */
public class ProjectResourceFactoryImpl extends ResourceFactoryImpl {
	
	/**
	 * A single interpreter is shared by every project resource this factory creates.
	 */
	private final InterpreterExecutor interpreterExecutor = new InterpreterExecutor();
	private static Logger logger = LoggerFactory.getLogger(ProjectResourceFactoryImpl.class);

	/**
	 * Creates an instance of the resource factory
	 */
	public ProjectResourceFactoryImpl() {
		super();
	}

	@Override
	public Resource createResource(URI uri) {
		// Extensions are compared case-sensitively, so "x.Project", or a URI with no extension,
		// reaches the exception below.
		if ("project".equals(uri.fileExtension())) {
			return newProjectResource(uri);
		} else if ("xml".equals(uri.fileExtension())) {
			return new DbchangelogResourceImpl(uri);
		}

		throw new RuntimeException("What do I do with " + uri);
	}

	private Resource newProjectResource(URI uri) {
		Resource result = new ProjectResourceImpl(uri) {
			@Override
			protected XMLHelper createXMLHelper() {
				return new XMLHelperImpl(this) {
					@Override
					public String convertToString(EFactory factory, EDataType dataType, Object value) {
						if (dataType == ProjectPackage.Literals.SECRET) {
							try {
								// For example, the secret "abc" is written as "YWJj".
								return DataValue.Base64.encode(((String) value).getBytes("UTF-8"));
							} catch (UnsupportedEncodingException e) {
								logger.error("Unable to encode secret.");
								return "Unable to encode secret.";
							}
						}
						return super.convertToString(factory, dataType, value);
					}

					@Override
					protected Object createFromString(EFactory eFactory, EDataType eDataType, String value) {

						if (eDataType == ProjectPackage.Literals.SECRET) {
							byte[] decoded = DataValue.Base64.decode(value);

							// When decoding gives null, the stored text is kept as it is.
							if(decoded!=null) {
								try {
									value = new String(decoded, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									logger.error("Unable to encode secret.");
									value = "Unable to decode secret";
								}
							}
						}

						// This runs after Base64 decoding and for every data type, so the
						// interpreter sees the plain secret and ordinary values alike.
						value = interpreterExecutor.interpret(eDataType, value);

						return super.createFromString(eFactory, eDataType, value);
					}

					@Override
					public URI deresolve(URI uri) {
						// When there is no URI handler and both URIs are absolute, the reference
						// is made relative to this resource's own URI.
						if (uriHandler == null && (!resourceURI.isRelative() && !uri.isRelative())) {
							return uri.deresolve(resourceURI);
						} else if (uriHandler == null && resourceURI.isRelative()) {
							// A relative resource URI is read as a workspace path. The result
							// replaces the URI only if it came out relative; otherwise the
							// absolute URI is written unchanged.
							URI projectURI = URI.createPlatformResourceURI(resourceURI.path(), true);
							URI deresolvedURI =uri.deresolve(projectURI, true, true, false);
							if (deresolvedURI.hasRelativePath()) {
								uri = deresolvedURI;
							}
						} else {
							return super.deresolve(uri);
						}
						return uri;
					}
				};
			}
		};
		return result;
	}
}
