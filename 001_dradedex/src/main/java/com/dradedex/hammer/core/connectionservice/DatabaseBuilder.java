/*
 * Opens JDBC connections described by DatabaseDef model objects and wraps them in Liquibase
 * Database objects with default catalog, schema and tracking schema set. The public buildDatabase
 * (or buildConnection) checks credentials and project schema settings, builds driver properties
 * through getPropertiesFromDbDef, then hands everything to createDatabaseObject. That method
 * resolves and loads the driver, connects under a time limit, can open an Oracle proxy session,
 * expands property expressions in schema names and applies them to the connection. A static map
 * counts open connections per connection string, raised on each successful build and lowered by
 * closeConnection. Separate helpers give plain JDBC connections, driver lookup, Kerberos or MSI
 * properties, Oracle proxy-name parsing and database-type mapping.
 */
package com.dradedex.hammer.core.connectionservice;

import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.SQLServerAuthentication;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.driver.DriverConsumer;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.core.driver.DriverManagerSingleton;
import com.dradedex.hammer.core.driver.NoSuchServiceException;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.utils.PasswordStripping;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.google.common.util.concurrent.UncheckedTimeoutException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

/**
 * This class is a utility class for connecting with a database from data
 * options
 */
@SuppressWarnings("restriction")
public final class DatabaseBuilder {

    /** A Integer value to override timeout in firing database connection creation call */
    private static final String DRADEDEX_CONNECTION_CALL_TIMEOUT = "DRADEDEX_CONNECTION_CALL_TIMEOUT";

    // A simple mechanism for keeping track of open connections
    private static Map<String, Integer> openConnections = Maps.newHashMap();
    
    
  /**
   * SLF4J logger instance for this class
   */
  static final Logger logger = LoggerFactory.getLogger(DatabaseBuilder.class.getName());

	/**
	 * Only static members exist, so the constructor is private and the class is never
	 * instantiated.
	 */
	private DatabaseBuilder() {
	}

	/**
	 * Goes through the private buildDatabase overload, which skips the username, cancellation and
	 * blank-URL checks of the public overload, and returns only the Liquibase connection of the
	 * built Database.
	 */
	public static DatabaseConnection buildConnection(final DatabaseDef dbRef)
			throws DatabaseException {

		return buildDatabase(dbRef, new Properties()).getConnection();
	}

  /**
   * Checks run in a fixed order before any driver work: a cancelled credential provider, then a
   * missing username or password for delayed-credential definitions, then a blank URL. Each
   * failure is a DatabaseException, so the caller gets no partly built object.
   */
  public static Database buildDatabase(final DatabaseDef dbDef) throws DatabaseException {
  	String url = dbDef.getUrl();
		
		/** If it's a delayed credential database, we should NOT proceed if
		 * 1. If the CCP has been cancelled
		 * 2. if the username is not set
		 * **/
		if (dbDef instanceof DelayedCredentialDbDef) {
			// A null provider passes this check; only a provider that reports cancellation stops
			// the build.
			final CredentialProvider provider = ((DelayedCredentialDbDef) dbDef).getCredentialProvider();
			if (provider != null && provider.isCancelled()) {
				throw new DatabaseException("The CredentialProvider has been cancelled");
			}
			
			// The username is read through the EMF reflective API by feature name as well as
			// through getUsername below; both must be non-blank for a delayed-credential
			// definition to continue.
			final EStructuralFeature esf = dbDef.eClass().getEStructuralFeature("username");
			final String value = (String) dbDef.eGet(esf);
			if (StringUtils.isBlank(value)) {
				throw new DatabaseException("cancel (username missing)");
			}
		}
		
		// If we are doing delayed credential provisioning, the username and/or password could still be null at this point
		String username = dbDef.getUsername();
		// Ordinary definitions may have an empty username or password; only delayed-credential
		// definitions treat emptiness as a cancel.
		if (StringUtils.isEmpty(username) && dbDef instanceof DelayedCredentialDbDef) {
			throw new DatabaseException("cancel (username missing)");
		}
		String password = dbDef.getPassword();
		if (StringUtils.isEmpty(password) && dbDef instanceof DelayedCredentialDbDef) {
			throw new DatabaseException("cancel (password missing)");
		}
		
		if (StringUtils.isBlank(url)) {
			throw new DatabaseException("Unable to determine the URL for database '"
					+ dbDef.getName() + "'");
		}

		String driverClassName = dbDef.getDriver();

		// Retrieve the default catalog and schema from the database def;
		// a single project schema overrides the default schema
		String defaultCatalogName = dbDef.getDefaultCatalogName();
		String defaultSchemaName = dbDef.getDefaultSchemaName();
		String trackingSchemaName = null;
		String databaseClass = null;
		PropertyExpander propertyExpander = null;
		
		// The definition's EMF container is cast to Project, so project-level overrides apply only
		// when the definition sits inside a Project.
		Project project = (Project) dbDef.eContainer();
		// Only STANDARD definitions take schema, tracking-schema and expander settings from the
		// project; other definition types keep their own defaults and a null expander.
		if (project != null && dbDef.getDbDefType().equals(DbDefType.STANDARD)) {
			if (ProjectUtil.schemasDefinedInProject(project)) {
				Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);
				if (!project.isMultiSchema()) {
					// With exactly one project schema in a single-schema project, that name
					// replaces the default schema. For example, schemas {APP} give default schema
					// APP; two or more schemas leave the definition's own default unchanged.
					if (schemaNames.size() == 1) {
						String[] array = schemaNames.toArray(new String[0]);
						defaultSchemaName = array[0];
					}
				}
			}
			
			// The tracking schema stays null unless the project has it explicitly set, which later
			// skips the Liquibase schema/catalog assignment in createDatabaseObject.
			if (project.isSetTrackingSchema()) {
				trackingSchemaName = project.getTrackingSchema();
			}
			
			// This can consume an expander stored on the project, so a second build of the same
			// project gets a fresh SchemaPropertyExpander.
			propertyExpander = getPropertyExpander(dbDef, project);
		}

		// Driver properties come from credentials, an optional properties file and the
		// definition's key=value entries, merged in that order.
		Properties driverProperties = DatabaseBuilder.getPropertiesFromDbDef(dbDef, url);
		
		// Create a new DatabaseObject connected to the database
		Database dbObject = createDatabaseObject(dbDef, url, driverClassName, defaultCatalogName, defaultSchemaName,
				trackingSchemaName, databaseClass, propertyExpander, driverProperties);
		return dbObject;
  }
	
	/**
	 * Differs from the public overload: only the delayed-credential password is checked, and a
	 * single project schema sets both the default catalog and the default schema.
	 */
	private static Database buildDatabase(final DatabaseDef dbDef, Properties properties) throws DatabaseException {
		String url = dbDef.getUrl();

		// If we are doing delayed credential provisioning, the password could still be null at this point
		if (StringUtils.isEmpty(dbDef.getPassword()) && dbDef instanceof DelayedCredentialDbDef) {
			// Unlike the public overload there is no blank-URL check here, so an empty URL
			// surfaces later as a driver-resolution or connection failure.
			throw new DatabaseException("cancel (password missing.)");
		}
		
		String driverClassName = dbDef.getDriver();
		String defaultCatalogName = dbDef.getDefaultCatalogName();
		String defaultSchemaName = dbDef.getDefaultSchemaName();
		String trackingSchemaName = null;
		String databaseClass = null;
		
		PropertyExpander propertyExpander = null;
		
		Project project = (Project) dbDef.eContainer();
		if (project != null && dbDef.getDbDefType().equals(DbDefType.STANDARD))  {
			if (ProjectUtil.schemasDefinedInProject(project)) {
				Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);
				if (!project.isMultiSchema()) {
					// Same single-schema rule as the public overload, but the name is also used as
					// the catalog, e.g. schemas {APP} give catalog APP and schema APP.
					if (schemaNames.size() == 1) {
						String[] array = schemaNames.toArray(new String[0]);
						defaultCatalogName = array[0];
						defaultSchemaName = array[0];
					}
				}
			}
			
			if (project.isSetTrackingSchema()) {
				trackingSchemaName = project.getTrackingSchema();
			}
			
			propertyExpander = getPropertyExpander(dbDef, project);
		}

		Properties driverProperties = DatabaseBuilder.getPropertiesFromDbDef(dbDef, url);

		// Create a new DatabaseObject connected to the database
		Database dbObject = createDatabaseObject(dbDef, url, driverClassName, defaultCatalogName, defaultSchemaName,
				trackingSchemaName, databaseClass, propertyExpander, driverProperties);
		return dbObject;
	}

	/**
	 * Returns the expander stored on the project if there is one, clearing it so it is used by one
	 * build only; otherwise builds a SchemaPropertyExpander from the definition's contexts and
	 * labels.
	 */
	private static PropertyExpander getPropertyExpander(final DatabaseDef dbDef, Project project) {
		PropertyExpander propertyExpander = null;
		if (project.getPropertyExpander() != null) {
			propertyExpander = project.getPropertyExpander();
			// Clearing the field here is what makes a stored expander single-use; without it every
			// later build would reuse the same expander.
			project.setPropertyExpander(null);
		}
		else {
			// Contexts and labels filter which project properties the expander resolves, which
			// affects how names such as the tracking schema expand.
			Contexts contexts = new Contexts(dbDef.getContexts());
			LabelExpression labels = new LabelExpression(dbDef.getLabels());
			
			propertyExpander = new SchemaPropertyExpander(project, contexts, labels);
		}
		return propertyExpander;
	}

	/**
	 * Expects the Database to hold a JdbcConnection; the cast fails for any other
	 * DatabaseConnection type, such as an offline one.
	 */
	public static void setPostConnectAttributes(DatabaseDef targetDb, Database database) {
		JdbcConnection connection = ((JdbcConnection) database.getConnection());
		targetDb.setPostConnectAttributes(connection.getWrappedConnection());
	}

	/**
	 * Runs after credentials and the properties file are loaded, so each key here overrides an
	 * earlier value with the same key.
	 */
	private static void addDbDefConnectionProperties(final DatabaseDef targetDb, Properties driverProperties) {
		EList<String> connectionProperties = targetDb.getConnectionProperties();
		for (String keyValueString : connectionProperties) {
			// Each entry must split into exactly two parts on '='. For example "ssl=true" gives
			// key ssl and value true, while "a=b=c" (three parts) and "key=" (one part, since
			// split drops trailing empties) are logged and skipped.
			String[] parts = keyValueString.split("=");
			if (parts.length != 2) {
				logger.error("DatabaseDef " + targetDb.getName() + " has non-parsable ConnectionProperties value '" + keyValueString + "'. Each string should look like [key]=[value]");
				continue;
			}
			String key = parts[0];
			String value = parts[1];
			driverProperties.put(key, value);
		}
		
		// Set last, so this Oracle session value overrides any same-named entry from the
		// definition or the properties file.
		if (targetDb instanceof OracleDbDef) {
			// identifies the client program in the Oracle session
			driverProperties.setProperty("v$session.program", "Dradedex Client");
		}
	}

	/**
   * Creates the {@link Database} object connected to the database.
   *
   * @param dbDef
   * @param url
   * @param driverClassName
   * @param defaultCatalogName
   * @param defaultSchemaName
   * @param trackingSchemaName
   * @param databaseClass
   * @param propertyExpander
   * @param driverProperties
   * @return the connected database
   * @throws DatabaseException
   */
  private static Database createDatabaseObject(final DatabaseDef dbDef,final String url, String driverClassName,
                                                    String defaultCatalogName, String defaultSchemaName,
                                                    String trackingSchemaName,
                                                    String databaseClass, PropertyExpander propertyExpander,
                                                    Properties driverProperties)
                                                                                throws DatabaseException {
    if (logger.isDebugEnabled()) {
      logger.debug("createDatabaseObject...");
    }
    // The class loader of Liquibase's Database type is used when instantiating an explicitly named
    // Database class below.
    ClassLoader classLoader = Database.class.getClassLoader();
    DatabaseFactory dbFactory = DatabaseFactory.getInstance();

    // If a real database class is specified, create that object and initialize
    // the connection.
    // Otherwise find the real Database instance.
    if (databaseClass != null) {
      // Naming a Database class replaces every registered implementation with that single one, so
      // findCorrectDatabaseImplementation can only return it.
      dbFactory.clearRegistry();
      try {
        dbFactory.register((Database) Class.forName(databaseClass, true, classLoader).newInstance());
      } catch (final ClassNotFoundException e) {
        throw wrap(url,e);
      } catch (final InstantiationException e) {
        throw wrap(url,e);
      } catch (final IllegalAccessException e) {
        throw wrap(url,e);
      }
    }

    Driver driverObject;
    try {
      // Determine the driver class and load the driver
      driverClassName = setDriverClassNameIfNeeded(url, driverClassName, dbFactory);
      driverObject = loadDatabaseDriverBy(driverClassName);
    } catch (final Exception e) {
      // Any failure in resolving or loading the driver becomes a DatabaseException whose text
      // holds the URL with credentials stripped plus the messages gathered here.
      StringBuilder buffer = new StringBuilder();
      Throwable tempException = e;
      // When the exception has causes, every non-null message down the cause chain is added on its
      // own line; otherwise only the top message is used, even if null.
      if (tempException.getCause() != null) {
        while (tempException != null) {
          if (tempException.getMessage() != null) {
            buffer.append(tempException.getMessage()).append("\n");
          }
          tempException = tempException.getCause();
        }
      } else {
        buffer.append(e.getMessage());
      }
      throw new DatabaseException("Cannot find database driver for " + PasswordStripping.prepareCredentialsForPresentation(url) + "\n"
          + buffer.toString(), e);
    }
    
    // Only logs the driver status at debug level, but an unavailable status service aborts the
    // build.
    reportAboutDriverStatus(driverClassName, driverObject);
    
    
    // One time-limited attempt with no retry delay, through the three-argument overload.
    Connection con = createDatabaseConnection(url, driverProperties, driverObject);
    
    // Must run before schema setup, because a proxy session changes which user the connection acts
    // for.
    openProxyConnectionIfNeeded(con, dbDef);
    
    
    
    if (!StringUtils.isEmpty(defaultSchemaName)) {
    	// Only names that SchemaUtil reports as holding property expressions are expanded here,
    	// and only by a SchemaPropertyExpander, so the expanded name can be set on the connection
    	// before the Liquibase Database exists.
    	if (SchemaUtil.schemaNameHasProperty(defaultSchemaName) && propertyExpander instanceof SchemaPropertyExpander) {
    		try {
    			// A Database built without a connection is enough for expansion, since resultDB is
    			// not created until after the schema is set.
    			Database database = buildDatabaseSimple(dbDef);
    			Collection<String> schemas = propertyExpander.expandPropertyExpressions(database, Collections.singletonList(defaultSchemaName));
    			// Only the first expanded value is used, matching the single-element list passed
    			// in.
    			defaultSchemaName = schemas.iterator().next();
    		}
    		catch (Exception ignore) {
    			// Expansion failure is not fatal: the unexpanded name is kept and the check
    			// further down decides whether the build fails.
    			logger.info(String.format("Failed to expand schema: %s, got: %s", defaultSchemaName, ignore));
    		}
      }
      
    }

    // Failures here are logged rather than thrown, so a schema that cannot be set does not stop
    // the connection.
    setDefaultSchemaOnConnection(con, defaultSchemaName, url);
	
    if (logger.isDebugEnabled()) {
      logger.debug("connection successful");
    }

    // Wraps the raw JDBC connection so Liquibase can inspect it and choose a dialect.
    JdbcConnection jdbcConnection = new JdbcConnection(con);

    // Picks the registered Liquibase Database implementation that claims this connection; null
    // means no implementation matched.
    Database resultDB = dbFactory.findCorrectDatabaseImplementation(jdbcConnection);

    // Only the stripped URL goes into the message, so credentials embedded in the URL are not
    // shown.
    if (resultDB == null) {
      throw new UnsupportedOperationException(
          PasswordStripping.prepareCredentialsForPresentation(url));
    }

    // A second expansion pass, this time against the connected Database, runs if any of the three
    // names is non-null.
    if (propertyExpander != null
        && (defaultSchemaName != null || defaultCatalogName != null || trackingSchemaName != null)) {
      // The order schema, catalog, tracking is read back by position below, so the expander must
      // return three values in the same order.
      Collection<String> schemaNames = Lists.newArrayList(defaultSchemaName, defaultCatalogName,
          trackingSchemaName);
      Collection<String> expandedSchemaNames = propertyExpander
          .expandPropertyExpressions(resultDB, schemaNames);
      // Three calls to next() need at least three results; a shorter collection throws
      // NoSuchElementException.
      Iterator<String> i = expandedSchemaNames.iterator();
      defaultSchemaName = i.next();
      defaultCatalogName = i.next();
      trackingSchemaName = i.next();
    }

    // Blank names become null, e.g. "  " becomes null, so setSchemaAndCatalogName skips them.
    String catalogName = StringUtils.trimToNull(defaultCatalogName);
    String schemaName = StringUtils.trimToNull(defaultSchemaName);
    // Continues only if neither the schema nor the catalog still holds a property expression;
    // otherwise control falls to the exception at the end, whose message names the schema even
    // when only the catalog is unexpanded.
    if (!SchemaUtil.schemaNameHasProperty(schemaName)
        && !SchemaUtil.schemaNameHasProperty(catalogName)) {

        // An unexpanded tracking schema is rejected here, before any schema or catalog is applied
        // to the connection.
        if (SchemaUtil.schemaNameHasProperty(trackingSchemaName)) {
          String errorMsg = "The tracking schema " + trackingSchemaName
              + " contains unexpanded property expressions\n" +
              "It is STRONGLY RECOMMENDED that 'context' be used to control property expressions in schema names\n"
              +
              "Using 'label' settings for this can result in properties not being expanded during convert_sql.groovy and deployPackager.groovy";
          throw new DatabaseException(errorMsg);
        }

        // Unlike setDefaultSchemaOnConnection, a failure here throws, so a schema or catalog that
        // cannot be applied ends the build.
        setSchemaAndCatalogName(url, con, catalogName, schemaName);

      resultDB.setDefaultCatalogName(catalogName);
      resultDB.setDefaultSchemaName(schemaName);
      // Without a tracking schema the Database keeps its own defaults for where Liquibase keeps
      // its tracking tables.
      if (!StringUtils.isEmpty(trackingSchemaName)) {
        // Allow for object qualified names
        if (resultDB.supportsSchemas()) {
          // On schema-capable databases a qualified tracking name is split into catalog and
          // schema; the catalog is set only when the name carries one.
          CatalogAndSchema fqtn =
              CatalogAndSchemaUtil.splitToCatalogAndSchema(trackingSchemaName);
          resultDB.setLiquibaseSchemaName(fqtn.getSchemaName());
          if (fqtn.getCatalogName()!=null) 
              resultDB.setLiquibaseCatalogName(fqtn.getCatalogName());
        } else {
          // Databases without schemas store the whole tracking name as the Liquibase catalog.
          resultDB.setLiquibaseCatalogName(trackingSchemaName);
        }
      }

      // The counter key is the connection's toString, not the URL, and closeConnection uses the
      // same key, so counts match only while that string stays the same.
      String urlKey = resultDB.getConnection().toString();
      int count = 0;
      if (openConnections.containsKey(urlKey)) {
        count = openConnections.get(urlKey);
      }

      // Counting happens only after every earlier step succeeds, so failed builds never raise the
      // count.
      count++;
      openConnections.put(urlKey, count);

      logger.debug("Open " + count + " : successful connection to database URL "
          + PasswordStripping.prepareCredentialsForPresentation(url));


      return resultDB;
    }
    // Reached only when the schema or catalog still holds a property expression after expansion.
    throw new DatabaseException("The schema " + schemaName
        + " contains unexpanded property expressions");

  }

	/**
	 * Opens a proxy connection if required based on client user name from connection string.
	 * @param con - JDBC connection
	 * @param dbDef - Database Definition
	 * @throws DatabaseException when smth wrong
	 */
	private static void openProxyConnectionIfNeeded(final Connection con, final DatabaseDef dbDef) throws DatabaseException {
		// A username such as "scott[app]" gives "app" here, while a plain "scott" or an empty name
		// gives null or empty and no proxy session is opened.
		final String proxyClientUserName = getClientUsernameForOracleProxyOrNull(dbDef.getUsername());
		// If user on demands connection we need to assign PROXY_USER_NAME to connection
		if (StringUtils.isNotEmpty(proxyClientUserName)) {
			logger.info("Found proxy user connection to be made using client username {}", proxyClientUserName);
			// The client user name goes to the proxy session call under the PROXY_USER_NAME key.
			final Properties proxyProps = new Properties();
			proxyProps.put("PROXY_USER_NAME", proxyClientUserName);

			try {
				// Reflection finds only public methods named openProxySession taking an int and
				// Properties, so connection classes without that method fail into the catch block.
				Method method = con.getClass().getMethod("openProxySession", int.class, Properties.class);
				method.setAccessible(true);
				// The integer 1 is passed as the first argument together with the client name
				// properties.
				method.invoke(con, 1, proxyProps);
				logger.info("Connection is using proxy session now: {}", isProxySession(con));
			} catch (Exception e) {
				// Reflection errors such as InvocationTargetException often carry no message of
				// their own, so the cause's message is used instead.
				String errorMsg = e.getLocalizedMessage();
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = e.getCause().getLocalizedMessage();
				}
				throw new DatabaseException("Could not open proxy session on OracleDatabase: " + errorMsg, e);
			}
		}
	}

	/**
	 * Called only for logging after the proxy session opens; a connection class without a public
	 * isProxySession method gets a DatabaseException, which fails the proxy setup.
	 */
	private static boolean isProxySession(final Connection connection) throws DatabaseException {
		try {
			Method method = connection.getClass().getMethod("isProxySession");
			method.setAccessible(true);
			return (Boolean) method.invoke(connection);
		} catch (final Exception e) {
			String errorMsg = e.getLocalizedMessage();
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = e.getCause().getLocalizedMessage();
			}
			throw new DatabaseException("Could not check if connection is using proxy session: " + errorMsg, e);
		}
	}

	/**
	 * Only a null name is looked up from the URL; an empty string is returned unchanged and fails
	 * later in driver loading.
	 */
	private static String setDriverClassNameIfNeeded(
			final String url,
			String driverClassName,
			final DatabaseFactory dbFactory) {

		if (driverClassName == null) {
        driverClassName = dbFactory.findDefaultDriver(url);
      }
		// Reaching this means the factory recognised no driver for the URL; a RuntimeException is
		// thrown and wrapped by the caller as a DatabaseException.
		if (driverClassName == null) {
			throw new RuntimeException("Driver class was not specified and could not be determined from the url ("
					+ PasswordStripping.prepareCredentialsForPresentation(url) + ")");
		}
		return driverClassName;
	}
	
	
	/**
	 * Does nothing for a null driver; otherwise it joins the status messages with commas and logs
	 * them at debug level.
	 */
	private static void reportAboutDriverStatus(final String driverClassName, final Driver driverObject) throws DatabaseException {
		if (driverObject != null) {
			final DriverConsumer driverConsumer = new DriverConsumer();
			try {
				final List<String> statusMessages = driverConsumer.getStatus(driverClassName);
				if (!statusMessages.isEmpty()) {
					final String messages = StringUtils.join(statusMessages, ",");
					logger.debug(messages);
				}
			} catch (final NoSuchServiceException nsse) {
				throw new DatabaseException("Unable to access status message from DriverConsumer", nsse);
			}
		}
	}


	/**
	 *
	 * Create connection to database using default configuration. 
	 * For more detailed configuration see {@link #createDatabaseConnection(String, Properties, Driver, int, int)}.
	 * @param url - db connection url
	 * @param properties - connection properties (login, password etc)
	 * @param driverObject - jdbc driver
	 * @return
	 * @throws DatabaseException
	 */
private static Connection createDatabaseConnection(final String url, final Properties properties, final Driver driverObject) throws DatabaseException {
	// Defaults to one attempt and a zero retry interval, so no sleep happens.
	return createDatabaseConnection(url, properties, driverObject, 1, 0);
}

/**
 * Create connection to database, using connection properties and exception maxAttempt count in case if 
 * connection timeout occurred. Each such attempt is treated as connection create error.
 * 
 * @param url - db connection url
 * @param properties - connection properties (login, password etc)
 * @param driverObject - jdbc driver
 * @param maxAttemptsCount - max attempts count possible when connection is hung up.
 * @param retryIntervalInSecond interval between attempts.
 * @return
 * @throws DatabaseException
 */
private static Connection createDatabaseConnection(final String url, final Properties properties, final Driver driverObject,  final int maxAttemptsCount, final int retryIntervalInSecond) throws DatabaseException {
	// The driver's connect call runs as a task whose duration the time limiter caps.
	final Callable<Connection> connectionTask = new TimeLimitedConnectCall<>(driverObject, url, properties);

	final SimpleTimeLimiter limiter = new SimpleTimeLimiter();
	
	// For example an interval of 5 seconds becomes 5000 ms; a zero interval disables the sleep
	// between attempts.
	final int retryIntervalInMillisecond = retryIntervalInSecond * 1000;
	// The timeout is read from a JVM system property of that name, defaulting to 60 seconds when
	// it is unset or not an integer.
	Integer integer = Integer.getInteger(DRADEDEX_CONNECTION_CALL_TIMEOUT, 60);
	final long connectionTimeout = integer.intValue();
	
	Connection connection = null;
	String lastMessage = null;
    // Stops at the first non-null connection or after maxAttemptsCount tries. For example, with 3
    // attempts and a 5-second interval, attempts 2 and 3 each wait 5000 ms first.
    for (int retryCount = 1; retryCount <= maxAttemptsCount && connection == null; retryCount += 1) {
          try {
            // sleep for the interval before trying again
            if (retryIntervalInMillisecond > 0) {
                // No wait before the first attempt.
                if (retryCount > 1) {
                  Thread.sleep(retryIntervalInMillisecond);
                }
              }
              // try to create connection
            connection = limiter.callWithTimeout(connectionTask, connectionTimeout, TimeUnit.SECONDS, false);
          } catch (final UncheckedTimeoutException e) {
        	  // A timeout is logged as a warning and counts as a failed attempt, so the loop moves
        	  // on to the next attempt.
        	  final String timeoutMsg = String.format("  Timed out after %d seconds while attempting connection %d of %d", connectionTimeout, retryCount, maxAttemptsCount);
        	  logger.warn(timeoutMsg);
        	  lastMessage = timeoutMsg;
          } catch (final Exception e2) {
              logger.error(String.format("  Got an exception while attempting connection %d of %d", retryCount, maxAttemptsCount));
              logger.error("  " + e2.getMessage(), e2);
              // Only the last failure's message is kept for the final exception; earlier ones
              // appear only in the log.
              lastMessage = e2.getMessage();
          }
      }
	// The final exception holds the stripped URL, the driver class and the last message, but not
	// the original exception as a cause.
	if (connection == null) {
		String fullMessage = "Connection could not be created to " + PasswordStripping.prepareCredentialsForPresentation(url) + " with driver '" + driverObject.getClass().getName() + "'. ";
		if (lastMessage != null) {
			fullMessage += ("Last message was '" + lastMessage + "'");
		}
		throw new DatabaseException(fullMessage);
	}
	
	// Connection details are logged only after a successful connect.
	if (logger.isDebugEnabled()) {
		logger.debug("driverObject is '{}'", driverObject.getClass().getName());
		logger.debug("attempting connection with URL '{}'", PasswordStripping.prepareCredentialsForPresentation(url));
		logger.debug("  connection properties are:");
		Set<Map.Entry<Object,Object>> entrySet = properties.entrySet();
		for (Map.Entry<Object, Object> entry : entrySet) {
			final Object key = entry.getKey();
			Object value = entry.getValue();
			// Only the key "password" is masked; other keys are logged as they are.
			if (key.equals("password")) {
				value = "***redacted***";
			}
			logger.debug("  '{}' = '{}'", key, value);
		}
	}
	return connection;
}

/**
 * Tries three sources in order: the OSGi driver consumer, the driver registry, then plain
 * classpath loading. The last throws ClassNotFoundException if the class is missing.
 */
private static Driver loadDatabaseDriverBy(final String driverClassName)
		throws InstantiationException,
		IllegalAccessException, ClassNotFoundException {
	// Use OSGi way of locating the requested driver
	logger.debug("attempting to load driver {} using OSGi DriverConsumer", driverClassName);
	Driver driverObject = DriverConsumer.createDriverInstanceOrNull(driverClassName);

	if (driverObject == null) {
		// If driver is not found with OSGi mechanism, use the old
		// driver loading mechanism
		logger.debug("attempting to load driver {} using DriverManagerSingleton/preferences", driverClassName);
		driverObject = DriverManagerSingleton.instance().getInstanceOrNull(driverClassName);
	}

	if (driverObject == null) {
		logger.debug("attempting to load driver {} using classpath loading", driverClassName);
		// Uses the default class loader and the driver's no-argument constructor.
		driverObject = (Driver) Class.forName(driverClassName).newInstance();
	}
	return driverObject;
}

	/**
	 * A null catalog is skipped, an empty schema is skipped, and SQLException from either step
	 * becomes a DatabaseException naming the URL.
	 */
	private static void setSchemaAndCatalogName(final String url, final Connection con, final String catalogName, final String schemaName)
			throws DatabaseException {
		try {
			if (catalogName != null) {
				con.setCatalog(catalogName);
			}
			if (!StringUtils.isEmpty(schemaName)) {
				try {
					// Drivers that lack setSchema, either as an AbstractMethodError from older
					// JDBC drivers or as SQLFeatureNotSupportedException, fall back to vendor SQL
					// issued by setSchemaManually.
					con.setSchema(schemaName);
				} catch (AbstractMethodError | SQLFeatureNotSupportedException e) { 
					// Let's set schema manually
					setSchemaManually(url, con, schemaName);
				}
			}
		} catch (final SQLException se) {
			throw wrap(url, se);
		}
	}
	
	/**
	 * Best-effort: a null or empty name is skipped, and failures go to the manual SQL fallback,
	 * whose own failure is only logged.
	 */
	private static void setDefaultSchemaOnConnection(final Connection con,final String schemaName, final String url) {
		if ((schemaName != null) && !schemaName.isEmpty()) {
			try {
				con.setSchema(schemaName);				
			}
			catch (final SQLException sqlException) {
				// Any SQLException from setSchema, not only an unsupported feature, triggers the
				// manual fallback here.
				setSchemaManuallyWithExceptionHandling(con, schemaName, url,
						String.format("Schema:%s couldn't be initialized due to sqlException. Schema can't be set up manually to connection after sqlException: connection.setSchema(schemaName);",schemaName));
			}
			catch (final AbstractMethodError abstractMethodError) {
				setSchemaManuallyWithExceptionHandling(con, schemaName, url,
						String.format("Schema:%s couldn't be initialized due to sqlException. Schema can't be set up manually to connection after abstractMethodError", schemaName));
			}
		}
	}
	
	/**
	 * The format string is logged with the exception only if the manual SQL also fails; nothing is
	 * thrown.
	 */
	private static void setSchemaManuallyWithExceptionHandling(Connection con,String schemaName,String url,String format) {
		try {
			setSchemaManually(url, con, schemaName);
		}
		catch (SQLException sqlException) {
			logger.error(format, sqlException);			
		}
	}

	/**
	 * A null Database is ignored.
	 */
	public static void closeDatabase(final Database database)
			throws DatabaseException {
		if (database != null) {
			closeConnection(database.getConnection());
		}
	}
	
	/**
	 * Close the connection.
	 *
	 * @param connection
	 * @throws DatabaseException
	 */
	public static void closeConnection(final DatabaseConnection connection)
			throws DatabaseException {
		// Null or already closed connections are left alone and leave the counter unchanged.
		if (connection != null && !connection.isClosed()) {

			String url = connection.getURL();
			// The key must be read before close, using the same toString key under which
			// createDatabaseObject counted the connection.
			String urlKey = connection.toString();
			// The connection is closed even when it is not tracked; only the counter update
			// depends on the map.
			connection.close();

			int count = 0;
			if (openConnections.containsKey(urlKey)) {
				count = openConnections.get(urlKey);
			}
			else {
				// connection is not tracked
				if (!url.startsWith("offline:")) {
					// Untracked connections are logged at info level unless their URL starts with
					// "offline:".
					logger.info("URL " + PasswordStripping.prepareCredentialsForPresentation(url) + " does not have an open connection");
				}
				return;
			}
			// Decrementing only tracked keys keeps a count from going below zero through untracked
			// closes; a key at zero stays in the map.
			count--;
			openConnections.put(urlKey, count);
			logger.debug("Close " + count + " : "
					+ PasswordStripping.prepareCredentialsForPresentation(url));
		}
	}

	/**
	 * True when the map is empty or every count is zero or less.
	 */
	public static boolean allConnectionsClosed() {

		Set<Map.Entry<String, Integer>> entrySet = openConnections.entrySet();
		Iterator<Map.Entry<String, Integer>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry<String,Integer> entry = iter.next();
			Integer value = entry.getValue();
			if (value > 0) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Gets the open connections count.
	 *
	 * @param url the url
	 * @return the open connections count
	 */
	public static int getOpenConnectionsCount(final String url) {
		// The lookup key must equal the string stored by createDatabaseObject, which is the
		// connection's toString, so a raw JDBC URL matches only if that toString equals it.
		if (url == null) {
			return 0;
		}

		if (openConnections.containsKey(url)) {
			return openConnections.get(url);
		}
		else {
			return 0;
		}
	}

	/**
	 * Reset open connections count.
	 */
	public static void resetOpenConnectionsCount() {
		// Drops all counts, so later closes of connections opened before the reset are treated as
		// untracked.
		openConnections.clear();
	}

	/**
	 * Sets the JDBC driver logger for that package to FINER and adds a console handler at ALL;
	 * each call attaches one more handler.
	 */
	private static void addSqlServerDriverLogging() {
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger(
		"com.microsoft.sqlserver.jdbc");
		logger.setLevel(Level.FINER);
		ConsoleHandler handler = new ConsoleHandler();

		logger.addHandler(handler);
		handler.setLevel(Level.ALL);
	}

	private static void removeSqlServerDriverLogging() {
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger(
			"com.microsoft.sqlserver.jdbc");
		// Turning the level OFF silences the logger whatever handlers remain attached.
		logger.setLevel(Level.OFF);
	}

	/**
	 * Returns the registered jar file when the driver comes from the registry, the plugins
	 * directory next to the launcher when the driver comes through OSGi, and null when neither
	 * gives a location.
	 */
	public static File findDriverJar(final DatabaseDef dbDef) {
		File file = null;
		String driverClassName = dbDef.getDriver();
		Driver driverObject = DriverConsumer.createDriverInstanceOrNull(driverClassName);
		if (driverObject == null) {
			// Reached only when the OSGi lookup fails; a null entry leaves the result null.
			DriverEntry de = DriverManagerSingleton.instance().getDriverEntryOrNull(driverClassName);
			if (de != null) {
				file = new File(de.jarFilename);
			}
		}
		else {
			// An unset launcher property becomes an empty path, which never exists and so leads to
			// the LAUNCHER_PATH fallback.
			String installPath = System.getProperty("eclipse.launcher");
			File installFile = new File(StringUtils.defaultString(installPath));
			File parent = installFile.getParentFile();
			if (!installFile.exists()) {
				//check first if a custom path has been specified
				String customPath = System.getProperty("LAUNCHER_PATH");
				if (StringUtils.isEmpty(customPath)) {
					return null;
				}
				installFile = new File(customPath);
				// With a custom path the plugins directory is looked for two levels up, while the
				// default launcher path uses its direct parent.
				parent = installFile.getParentFile().getParentFile();
			}
			file = new File(parent, "plugins");
		}
		return file;
	}

	/**
	 * Layers properties: credentials from buildProps first, then vendor handling through the
	 * DBOperations created from the URL, then the optional file, whose entries override same-named
	 * keys.
	 */
	private static Properties loadDriverProperties(final DatabaseDef dbDef, final String url, final String driverPropertiesFile)
			throws DatabaseException {

		Properties driverProperties = buildProps(dbDef);

		try {
			// The empty quote string and LEGACY strategy suffice here, because this DBOperations
			// instance only adjusts driver properties.
			DBOperations dbOp = DBOperationsFactory.createOperations(url, ObjectQuotingStrategy.LEGACY, "", true);
			dbOp.setDriverProperties(driverProperties);
			// A null file path is allowed and skips file loading; a non-null path that does not
			// exist throws a RuntimeException.
			if (driverPropertiesFile != null) {
				loadProperties(driverPropertiesFile, driverProperties);
			}
		} catch (IOException ioe) {
			throw wrap(url,ioe);
		}

		return driverProperties;
	}

	/**
	 * Issues vendor-specific set-schema SQL when setSchema is unavailable or fails; the driver's
	 * identifier quote string lets the generated SQL quote the schema name correctly.
	 */
	private static void setSchemaManually(final String url, final Connection con, final String schemaName) throws SQLException {
		String quoteString = con.getMetaData().getIdentifierQuoteString();

		DBOperations operations = DBOperationsFactory.createOperations(url, ObjectQuotingStrategy.LEGACY, quoteString, false);
		// Blank SQL becomes null and nothing is executed, so databases without a set-schema
		// statement are left unchanged.
		String sql = StringUtils.trimToNull(operations.getSetSchemaSQL(schemaName));

		if (sql != null) {
			PreparedStatement sqlStmt = null;
			try {
				sqlStmt = con.prepareStatement(sql);
				sqlStmt.execute();
			} finally {
				if (sqlStmt != null) {
					sqlStmt.close();
				}
			}
		}
	}

	/**
	 * Builds messages of the form "<prefix> [stripped url] failed due to <cause message>" and
	 * keeps the original exception as the cause.
	 */
	private static DatabaseException wrap(String message, final String url, final Exception e) {
		message += " ["+PasswordStripping.prepareCredentialsForPresentation(url)+"] failed due to "+e.getMessage();
		return new DatabaseException(message, e);
	}

	/**
	 * Uses "Connection to " as the prefix, e.g. "Connection to  [jdbc:...] failed due to ...".
	 */
	private static DatabaseException wrap(final String url, final Exception e) {
		return wrap("Connection to ", url, e);
	}

	/**
	 * Properties loaded from the file are added on top of the given set, replacing same-named
	 * keys.
	 */
	private static void loadProperties(final String driverPropertiesFile, final Properties dp)
			throws IOException {
		File privPropsFile = new File(driverPropertiesFile);
		if (privPropsFile.exists()) {
			try (FileInputStream is = new FileInputStream(privPropsFile); ) {
				dp.load(is);
			}
		}
		else {
			throw new RuntimeException("Can't open JDBC Driver specific properties from the file: '"
					+ driverPropertiesFile + "'");
		}
	}

	/**
	 * Oracle definitions use their configured driver class; all others derive the driver from the
	 * URL, ignoring any driver set on the definition.
	 */
	public static Driver findDriver(final DatabaseDef dbDef) throws InstantiationException,
		IllegalAccessException, ClassNotFoundException, DriverNotFoundException {

		String driverClassName = null;
		// For Oracle a null driver name is passed on as it is; there is no URL fallback on this
		// path.
		if (dbDef instanceof OracleDbDef) {
			OracleDbDef oracleDef = (OracleDbDef)dbDef;
			driverClassName = oracleDef.getDriver();
		}
		else {
			DatabaseFactory dbFactory = DatabaseFactory.getInstance();
			driverClassName = dbFactory.findDefaultDriver(dbDef.getUrl());
		}
		
		return findDriver(driverClassName);
	}
	
	/**
	 * Same three-tier lookup as loadDatabaseDriverBy, but without debug logging and declaring
	 * DriverNotFoundException.
	 */
	private static Driver findDriver(final String driverClassName) throws InstantiationException,
	IllegalAccessException, ClassNotFoundException, DriverNotFoundException {

		// Use OSGi way of locating the requested driver
		Driver driverObject = DriverConsumer.createDriverInstanceOrNull(driverClassName);

		if (driverObject == null) {
			// If driver is not found with OSGi mechanism, use the old
			// driver loading mechanism
			driverObject = DriverManagerSingleton.instance().getInstanceOrNull(driverClassName);
		}

		if (driverObject == null) {
			driverObject = (Driver) Class.forName(driverClassName).newInstance();
		}
		
		if (driverObject == null) {
			throw new DriverNotFoundException(driverClassName);
		}
		
		return driverObject;
	}

	/**
	 * Creates a Connection with providing properties in the DbDef
	 *
	 * @param dbDef the db def
	 * @return the connection
	 * @throws DatabaseException the database exception
	 */
	public static Connection buildPlainConnection(final DatabaseDef dbDef) throws DatabaseException {
		try {
			// Uses findDriver rather than createDatabaseObject, so there is no timeout, no schema
			// setup, no Liquibase wrapper and no open-connection counting.
			final Driver driverObject = findDriver(dbDef);
			// Properties are built from the definition's own URL, with the same layering as in the
			// Liquibase path.
			Properties driverProperties = DatabaseBuilder.getPropertiesFromDbDef(dbDef);
			
			logger.debug("building plain connection to dbDef '{}' with user '{}' at URL {}", dbDef.getName(), driverProperties.getProperty("user"), PasswordStripping.prepareCredentialsForPresentation(dbDef.getUrl()));

			// Connects directly and without a time limit; the JDBC Driver contract returns null
			// when the driver does not accept the URL.
			Connection con = driverObject.connect(dbDef.getUrl(), driverProperties);
			
			// The proxy session is opened on plain connections too, so bracketed Oracle usernames
			// behave as in buildDatabase.
			openProxyConnectionIfNeeded(con, dbDef);

			return con;
		} catch (final DatabaseException e) {
			// DatabaseExceptions pass through unchanged; every other exception is wrapped with its
			// localized message.
			throw e;
		} catch (final Exception e) {
			throw new DatabaseException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Builds the JDBC driver properties for the given database definition using its URL.
	 *  @param dbDef
	 * @return the driver properties
	 * @throws DatabaseException 
	 */
	public static Properties getPropertiesFromDbDef(final DatabaseDef dbDef) throws DatabaseException {
		// Delegates with the definition's own URL; the two-argument form lets buildDatabase pass
		// the URL it already checked.
		return getPropertiesFromDbDef(dbDef, dbDef.getUrl());
	}

	/**
	 * Builds the JDBC driver properties for the given database definition.
	 *  @param dbDef
	 * @param dbDefUrl
	 * @return the driver properties
	 * @throws DatabaseException 
	 */
	public static Properties getPropertiesFromDbDef(final DatabaseDef dbDef, String dbDefUrl) throws DatabaseException {
		// The definition stores the name of a system property, not a file path; the path is that
		// property's value. For example, a definition naming "myDriverProps" started with
		// -DmyDriverProps=/etc/x.properties loads /etc/x.properties.
		String driverPropertiesProperty = dbDef.getDriverPropertiesProperty();
		// Without a property name, or when the JVM property is unset, the file path is null and no
		// file is loaded.
		String driverPropertiesFile = driverPropertiesProperty == null ? null : System.getProperty(driverPropertiesProperty);
		Properties driverProperties = loadDriverProperties(dbDef, dbDefUrl, driverPropertiesFile);
		// Definition-level key=value entries come last, so they override file and credential
		// values.
		addDbDefConnectionProperties(dbDef, driverProperties);
		return driverProperties;
	}

	/**
	 * Requires a JdbcConnection; any failure, including a wrong connection type, becomes a
	 * DatabaseException without the original cause.
	 */
	public static String getQuoteString(final Database database, final DatabaseDef dbDef) throws DatabaseException {
		try
		{
			final JdbcConnection cn = (JdbcConnection) database.getConnection();
			final String quoteString = cn.getMetaData().getIdentifierQuoteString();
			return quoteString;
		}
		catch (final Exception e)
		{
			throw new DatabaseException("Could not get quote string for " + PasswordStripping.prepareCredentialsForPresentation(dbDef.getUrl()));
		}
	}

    /**
     * Only the client id is set for managed identity authentication; no user or password goes into
     * the properties.
     */
    private static void setupActiveDirectoryMSI(SqlServerDbDef dbDef, Properties properties) {
        String msiClientId = dbDef.getMsiClientId();
        if (StringUtils.isNotEmpty(msiClientId)) {
            properties.put("msiClientId", msiClientId);
        }
    }
    
    /**
	 * Setup kerberos authentication for the Oracle driver.
	 * @param dbDef
	 * @param driverProperties
	 */
	private static void setupKerberos(final OracleDbDef dbDef, final Properties driverProperties) {
		// Kerberos excludes a stored password; a non-empty password is rejected with a
		// RuntimeException before any property is set.
		if (StringUtils.isNotEmpty(dbDef.getPassword())) {
			throw new RuntimeException("Can't configure Oracle Database to use Kerberos network authentication protocol. Credentials in DbDef were used -- not allowed");
		}
		
		final String username = dbDef.getUsername();
		if (StringUtils.isNotEmpty(username)) {
			// A bracketed name such as "scott[app]" sends "scott" as the driver user; a plain name
			// is left for the driver to take from the Kerberos ticket, since no user key is set
			// then.
			final String clientUserName = getProxyUsernameForOracleProxySessionOnDemands(username);
			if (!StringUtils.equals(username, clientUserName)) {
				driverProperties.put("user", clientUserName);
			}
		}
		
		// These two entries turn on Kerberos authentication with mutual authentication in the
		// Oracle driver.
		driverProperties.put("oracle.net.authentication_services", "( KERBEROS5 )");
		driverProperties.put("oracle.net.kerberos5_mutual_authentication", Boolean.TRUE);
		
		boolean configFilePathFound = false;
		// DDB_KRB5_CONFIG takes precedence over KRB5_CONFIG; the chosen value is written to the
		// JVM-wide java.security.krb5.conf system property, so it affects every later Kerberos use
		// in this JVM.
		final String ddbKerberosConfigFilePath = System.getenv("DDB_KRB5_CONFIG");
		final String defaultKerberosConfigFilePath = System.getenv("KRB5_CONFIG");
		
		if (!StringUtils.isEmpty(ddbKerberosConfigFilePath)) {
			logger.debug("DDB_KRB5_CONFIG property specified, config file location is '{}'", ddbKerberosConfigFilePath);
			System.setProperty("java.security.krb5.conf", ddbKerberosConfigFilePath);
			configFilePathFound = true;
		}
		
		if (!configFilePathFound && !StringUtils.isEmpty(defaultKerberosConfigFilePath)) {
			logger.debug("KRB5_CONFIG property specified, config file location is '{}'", defaultKerberosConfigFilePath);
			System.setProperty("java.security.krb5.conf", defaultKerberosConfigFilePath);
			configFilePathFound = true;
		}
		
		// Without either environment variable Kerberos setup stops with a RuntimeException.
		if (!configFilePathFound) {
			throw new RuntimeException("Liquibase Enterprise can not locate the Kerberos configuration file (krb5.conf).  Liquibase Enterprise looks for the file location in\n" +
									   "two environment variables: KRB5_CONFIG or DDB_KRB5_CONFIG.  Please set one of these environment\n" +
									   "variables before proceeding. For more information consult the Liquibase Enterprise documentation.\n");
		}
		
		
		// get kerberos cache file location
		boolean cacheFilePathFound = false;
		// The cache file is looked up in order DDB_KRB5CCNAME, KRB5CCNAME, then
		// default_ccache_name in the krb5 configuration's libdefaults section.
		final String ddbKrbCacheFilePath = System.getenv("DDB_KRB5CCNAME");
		final String defaultKrbCacheFilePath = System.getenv("KRB5CCNAME");
				
		if (!StringUtils.isEmpty(ddbKrbCacheFilePath)) {
			logger.debug("DDB_KRB5CCNAME property is specified, cache file location is " + ddbKrbCacheFilePath);
			driverProperties.setProperty("oracle.net.kerberos5_cc_name", ddbKrbCacheFilePath);
			cacheFilePathFound = true;
		}
		
		if (!cacheFilePathFound && !StringUtils.isEmpty(defaultKrbCacheFilePath)) {
			logger.debug("KRB5CCNAME property is specified, cache file location is " + defaultKrbCacheFilePath);
			driverProperties.setProperty("oracle.net.kerberos5_cc_name", defaultKrbCacheFilePath);
			cacheFilePathFound = true;
		}
		
		// The configuration lookup runs only when neither cache environment variable is set.
		if (!cacheFilePathFound) {
			String krbConfigFilePath = System.getProperty("java.security.krb5.conf");
			logger.debug("DDB_KRB5CCNAME and KRB5CCNAME properties are not specified, trying to get kerberos cache file location from kerberos config, 'krb5' file location - " + krbConfigFilePath);
			try {
				// Reads the Kerberos configuration through the JDK's internal krb5 Config class;
				// an invalid file is only logged here, and the missing cache path then triggers
				// the error below.
				final Config krbConfig = Config.getInstance();
				final boolean cacheEntryExists = krbConfig.exists("libdefaults", "default_ccache_name");
				
				if (cacheEntryExists) {
					final String krbCacheFilePathFromConfig = krbConfig.get("libdefaults", "default_ccache_name");
					logger.debug("Default kerberos cache file location found in `krb5` config, cache file location - " + krbCacheFilePathFromConfig);
					driverProperties.setProperty("oracle.net.kerberos5_cc_name", krbCacheFilePathFromConfig);
					cacheFilePathFound = true;
				}
				else {
					logger.debug("Can not find 'default_ccache_name' property in 'krb5' config file, file located at - " + krbConfigFilePath);
				}
			}
			catch (KrbException e) {
				logger.debug("Kerberos config file is invalid, please check config file, file location is " + krbConfigFilePath);
			}
		} 
		
		// Reaching this without a cache path, from the environment or the config, ends setup with
		// a RuntimeException.
		if (!cacheFilePathFound) {
			throw new RuntimeException("Liquibase Enterprise can not locate the Kerberos cache file.  Liquibase Enterprise looks for the file location in\n" +
									   "two environment variables: DDB_KRB5CCNAME or KRB5CCNAME. If it does not specified, Liquibase Enterprise looks in value from Kerberos configuration file.\n" +
									   "Please set one of these environment variables before proceeding and also check 'krb5.conf' file. For more information consult the Liquibase Enterprise documentation.\n");
		}
	}

  /**
	 * Builds the properties object
	 *
	 * @param dbDef the db def
	 * @return the properties
	 */
	private static Properties buildProps(final DatabaseDef dbDef) {

		// Exactly one credential branch applies: Oracle Kerberos, then SQL Server managed
		// identity, then plain user and password. Kerberos and managed identity never get user or
		// password from the plain branch.
		final Properties props = new Properties();
		boolean isKerberos = dbDef instanceof OracleDbDef && ((OracleDbDef) dbDef).isKerberos();
		boolean isActiveDirectoryMSI = dbDef instanceof SqlServerDbDef && Objects.equals( ((SqlServerDbDef) dbDef).getAuthentication(), SQLServerAuthentication.ACTIVE_DIRECTORY_MSI);
		
		if (isKerberos) {
			setupKerberos((OracleDbDef)dbDef, props);
		}
        else if (isActiveDirectoryMSI)
        {
            setupActiveDirectoryMSI((SqlServerDbDef)dbDef, props);
        }
		else {
			// A null username or password is left out of the properties rather than stored, since
			// Properties rejects null values.
			final String username = dbDef.getUsername();
			if (username != null) {
				// Oracle usernames lose any bracketed client part, e.g. "scott[app]" is sent as
				// "scott" and "app" is used later for the proxy session.
				if (dbDef instanceof OracleDbDef) {
					props.put("user", getProxyUsernameForOracleProxySessionOnDemands(username));
				} else {
					props.put("user", username);
				}
			}
			final String password = dbDef.getPassword();
			if (password != null) {
				props.put("password", password);
			}
		}
		// Applies to every Oracle branch, Kerberos included, whenever the JVM property is
		// non-blank.
		final String oracleInternalLogon = System.getProperty("DRADEDEX_ORACLE_JDBC_INTERNAL_LOGON");
		if (dbDef instanceof OracleDbDef && StringUtils.isNotBlank(oracleInternalLogon)) {
			props.put("internal_logon", oracleInternalLogon);
		}
		return props;
	}
	/**
	 * Group 1 captures everything before the last '[' that precedes a closing ']', e.g.
	 * "scott[app]" gives "scott".
	 */
	private static final Pattern PROXY_USER_NAME_PATTERN = Pattern.compile("(.*)\\[.*]");
	/**
	 * Group 1 captures the text inside the last bracket pair, e.g. "scott[app]" gives "app".
	 */
	private static final Pattern PROXY_CLIENT_USER_NAME_PATTERN = Pattern.compile(".*\\[(.*)]");

	/**
	 * Returns oracle user name in format real_name[virtual_name]
	 * @param username
	 * @return returns real username if found. Examples:
	 * xxx[xxx]->xxx
	 * xxx[yyy]->xxx
	 * yyy->yyy
	 */
	public static String getProxyUsernameForOracleProxySessionOnDemands(final String username) {
		// The pattern must match the whole name, so "scott" or "scott[app" returns unchanged; a
		// null username throws from the matcher.
		final Matcher matcher = PROXY_USER_NAME_PATTERN.matcher(username);
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return username;
	}

	/**
	 * Returns client username in format real_name[virtual_name]
	 * @param username
	 * @return returns virtual username if found. Examples:
	 * xxx[xxx]->xxx
	 * xxx[yyy]->yyy
	 * yyy->yyy
	 */
	public static String getClientUsernameForOracleProxySessionOnDemands(final String username) {
		// Null and empty names are returned as they are, without matching.
		if (StringUtils.isNotEmpty(username)) {
			final Matcher matcher = PROXY_CLIENT_USER_NAME_PATTERN.matcher(username);
			if (matcher.matches()) {
				return matcher.group(1);
			}
		}
		return username;
	}

	/**
	 * Returns the bracketed client name only when it differs from the full username: "scott[app]"
	 * gives "app", "scott" gives null, and null or "" are returned unchanged.
	 */
	public static String getClientUsernameForOracleProxyOrNull(final String username) {
		final String proxyClientName = getClientUsernameForOracleProxySessionOnDemands(username);
		// The equality test means a plain name yields null, which openProxyConnectionIfNeeded
		// reads as "no proxy session".
		return StringUtils.isNotEmpty(username) && username.equals(proxyClientName) ? null : proxyClientName;
	}

	/**
	 * Maps by the definition's concrete model type; null and unlisted types give UNKNOWN.
	 */
	public static DBType getDatabaseType(final DatabaseDef databaseDef) {
		if (databaseDef == null) {
			return DBType.UNKNOWN;
		}

		if (databaseDef instanceof OracleDbDef) {
			return DBType.ORACLE;
		}

		if (databaseDef instanceof SqlServerDbDef) {
			return DBType.MSSQL;
		}

		if (databaseDef instanceof PostgresqlDbDef) {
			return DBType.POSTGRES;
		}

		if (databaseDef instanceof Db2DbDef) {
			return DBType.DB2;
		}

		if (databaseDef instanceof MysqlDbDef) {
			return DBType.MY_SQL;
		}

		if (databaseDef instanceof H2DbDef) {
			return DBType.H2;
		}

		return DBType.UNKNOWN;
	}


	/**
	 * Maps by case-insensitive substrings of the product name, checked in the order shown, so the
	 * first match wins; e.g. "Microsoft SQL Server" becomes "microsoft sql server" and matches
	 * MSSQL.
	 */
	public static DBType getDatabaseType(final Database database) {
		// Lowercasing makes the checks case-insensitive, e.g. "PostgreSQL" matches "postgresql".
		final String databaseProductName = database.getDatabaseProductName().toLowerCase();
		if (databaseProductName.contains("oracle")) {
			return DBType.ORACLE;
		}

		if (databaseProductName.contains("db2")) {
			return DBType.DB2;
		}

		if (databaseProductName.contains("h2")) {
			return DBType.H2;
		}

		if (databaseProductName.contains("sql server")) {
			return DBType.MSSQL;
		}

		if (databaseProductName.contains("mysql")) {
			return DBType.MY_SQL;
		}

		if (databaseProductName.contains("postgresql")) {
			return DBType.POSTGRES;
		}

		return DBType.UNKNOWN;
	}

	/**
	 * (re)set the schema on the connection.
	 * @param schemaNames the collection of schema names
	 * @param database - 
	 */
	public static void resetSchemaOnConnection(final Collection<String> schemaNames,final Database database) throws DatabaseException {
		/* 
		 * Connection already exists.
		 * Just set schema name and try to work with it.
		 */
		if (schemaNames.size() > 0) {
			try {
				// Only the first name in the collection is used; an empty collection makes the
				// whole method a no-op.
				String schemaName = schemaNames.iterator().next();
				JdbcConnection connection = (JdbcConnection) database.getConnection();

				// The connection's current catalog is kept and reapplied, so only the schema
				// changes.
				final String catalogName = connection.getCatalog();
				setSchemaAndCatalogName(connection.getURL(), connection.getWrappedConnection(), catalogName, schemaName);

				// The same name becomes both the default schema and the Liquibase schema, so
				// Liquibase's tracking tables move with the new schema.
				database.setDefaultSchemaName(schemaName);
				database.setLiquibaseSchemaName(schemaName);
				database.setDefaultCatalogName(catalogName);
				database.setLiquibaseCatalogName(catalogName);
			} catch (final DatabaseException dbe) {
				// The original DatabaseException is wrapped in a new one.
				throw new DatabaseException(dbe);
			}
		}
	}

	/**
	 * Builds a Database with no live connection, chosen by the identifier that DBOperations
	 * derives from the definition; createDatabaseObject uses it to expand schema properties before
	 * connecting.
	 */
	public static Database buildDatabaseSimple(final DatabaseDef dbDef) {
		// The two null arguments mean no connection details are given to the operations object.
		final DBOperations dbOp = DBOperationsFactory.createInstance(dbDef, null, null);
		final DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
		return databaseFactory.getDatabase(dbOp.getDbIdString());
	}

}
