package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.OraFile;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.project.util.SystemMediator;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Oracle Db Def</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.dradedex.db.project.impl.OracleDbDefImpl#getSid <em>Sid</em>}
 * </li>
 * <li>
 * {@link com.dradedex.db.project.impl.OracleDbDefImpl#getServiceName <em>Service
 * Name</em>}</li>
 * <li>
 * {@link com.dradedex.db.project.impl.OracleDbDefImpl#isEnableCompression
 * <em>Enable Compression</em>}</li>
 * <li>
 * {@link com.dradedex.db.project.impl.OracleDbDefImpl#getRowsPerBatch
 * <em>Rows Per Batch</em>}</li>
 * <li>
 * {@link com.dradedex.db.project.impl.OracleDbDefImpl#isUseWallet <em>Use
 * Wallet</em>}</li>
 * <li>{@link com.dradedex.db.project.impl.OracleDbDefImpl#getTnsName <em>Tns
 * Name</em>}</li>
 * <li>
 * {@link com.dradedex.db.project.impl.OracleDbDefImpl#isKerberos <em>Kerberos</em>}
 * </li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class OracleDbDefImpl extends DatabaseDefImpl implements OracleDbDef {

  /**
   * The default value of the '{@link #getSid() <em>Sid</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getSid()
   * @generated
   * @ordered
   */
  protected static final String SID_EDEFAULT = null;

  private static final String LDAP = "ldap";

  private static final String TNSNAMES = "tnsnames";

  private static final String EZCONNECT = "ezconnect";

  /**
   * The logger for this class
   */

  private Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * The default value of the '{@link #getTnsName() <em>Tns Name</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getTnsName()
   * @generated
   * @ordered
   */
  protected static final String TNS_NAME_EDEFAULT = null;

  /**
   * The default value of the '{@link #isKerberos() <em>Kerberos</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #isKerberos()
   * @generated
   * @ordered
   */
  protected static final boolean KERBEROS_EDEFAULT = false;

  /**
   * The cached value of the '{@link #getSid() <em>Sid</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getSid()
   * @generated
   * @ordered
   */
  protected String sid = SID_EDEFAULT;

  /**
   * The default value of the '{@link #getServiceName() <em>Service Name</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getServiceName()
   * @generated
   * @ordered
   */
  protected static final String SERVICE_NAME_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getServiceName() <em>Service Name</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getServiceName()
   * @generated
   * @ordered
   */
  protected String serviceName = SERVICE_NAME_EDEFAULT;

  /**
   * The default value of the '{@link #isEnableCompression() <em>Enable
   * Compression</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
   * -->
   * @see #isEnableCompression()
   * @generated
   * @ordered
   */
  protected static final boolean ENABLE_COMPRESSION_EDEFAULT = false;

  /**
   * The cached value of the '{@link #isEnableCompression() <em>Enable
   * Compression</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
   * -->
   * @see #isEnableCompression()
   * @generated
   * @ordered
   */
  protected boolean enableCompression = ENABLE_COMPRESSION_EDEFAULT;

  /**
   * This is true if the Enable Compression attribute has been set.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  protected boolean enableCompressionESet;

  /**
   * The default value of the '{@link #getRowsPerBatch() <em>Rows Per Batch</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getRowsPerBatch()
   * @generated
   * @ordered
   */
  protected static final int ROWS_PER_BATCH_EDEFAULT = 10000;

  /**
   * The cached value of the '{@link #getRowsPerBatch() <em>Rows Per Batch</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getRowsPerBatch()
   * @generated
   * @ordered
   */
  protected int rowsPerBatch = ROWS_PER_BATCH_EDEFAULT;

  /**
   * This is true if the Rows Per Batch attribute has been set.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  protected boolean rowsPerBatchESet;

  /**
   * The default value of the '{@link #isUseWallet() <em>Use Wallet</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #isUseWallet()
   * @generated
   * @ordered
   */
  protected static final boolean USE_WALLET_EDEFAULT = false;

  /**
   * The cached value of the '{@link #isUseWallet() <em>Use Wallet</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #isUseWallet()
   * @generated
   * @ordered
   */
  protected boolean useWallet = USE_WALLET_EDEFAULT;

  /**
   * This is true if the Use Wallet attribute has been set.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  protected boolean useWalletESet;

  /**
   * The cached value of the '{@link #getTnsName() <em>Tns Name</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getTnsName()
   * @generated
   * @ordered
   */
  protected String tnsName = TNS_NAME_EDEFAULT;

  /**
   * The cached value of the '{@link #isKerberos() <em>Kerberos</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #isKerberos()
   * @generated
   * @ordered
   */
  protected boolean kerberos = KERBEROS_EDEFAULT;

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  protected OracleDbDefImpl() {
    super();
  }

  @Override
  public String getDriver() {
    return "oracle.jdbc.OracleDriver";
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ProjectPackage.Literals.ORACLE_DB_DEF;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String getSid() {
    return sid;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setSid(String newSid) {
    String oldSid = sid;
    sid = newSid;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 16, oldSid, sid));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String getServiceName() {
    return serviceName;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setServiceName(String newServiceName) {
    String oldServiceName = serviceName;
    serviceName = newServiceName;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 17, oldServiceName, serviceName));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @deprecated
   */
  @Deprecated
  @Override
  public boolean isEnableCompression() {
    return enableCompression;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @deprecated
   */
  @Deprecated
  @Override
  public void setEnableCompression(boolean newEnableCompression) {
    boolean oldEnableCompression = enableCompression;
    enableCompression = newEnableCompression;
    boolean oldEnableCompressionESet = enableCompressionESet;
    enableCompressionESet = true;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 18, oldEnableCompression, enableCompression, !oldEnableCompressionESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @deprecated
   */
  @Deprecated
  @Override
  public void unsetEnableCompression() {
    boolean oldEnableCompression = enableCompression;
    boolean oldEnableCompressionESet = enableCompressionESet;
    enableCompression = ENABLE_COMPRESSION_EDEFAULT;
    enableCompressionESet = false;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.UNSET, 18, oldEnableCompression, ENABLE_COMPRESSION_EDEFAULT, oldEnableCompressionESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @deprecated
   */
  @Deprecated
  @Override
  public boolean isSetEnableCompression() {
    return enableCompressionESet;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   * @deprecated
   */
  @Deprecated
  @Override
  public int getRowsPerBatch() {
    return rowsPerBatch;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setRowsPerBatch(int newRowsPerBatch) {
    int oldRowsPerBatch = rowsPerBatch;
    rowsPerBatch = newRowsPerBatch;
    boolean oldRowsPerBatchESet = rowsPerBatchESet;
    rowsPerBatchESet = true;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 19, oldRowsPerBatch, rowsPerBatch, !oldRowsPerBatchESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void unsetRowsPerBatch() {
    int oldRowsPerBatch = rowsPerBatch;
    boolean oldRowsPerBatchESet = rowsPerBatchESet;
    rowsPerBatch = ROWS_PER_BATCH_EDEFAULT;
    rowsPerBatchESet = false;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.UNSET, 19, oldRowsPerBatch, ROWS_PER_BATCH_EDEFAULT, oldRowsPerBatchESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean isSetRowsPerBatch() {
    return rowsPerBatchESet;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean isUseWallet() {
    return useWallet;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setUseWallet(boolean newUseWallet) {
    boolean oldUseWallet = useWallet;
    useWallet = newUseWallet;
    boolean oldUseWalletESet = useWalletESet;
    useWalletESet = true;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 20, oldUseWallet, useWallet, !oldUseWalletESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void unsetUseWallet() {
    boolean oldUseWallet = useWallet;
    boolean oldUseWalletESet = useWalletESet;
    useWallet = USE_WALLET_EDEFAULT;
    useWalletESet = false;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.UNSET, 20, oldUseWallet, USE_WALLET_EDEFAULT, oldUseWalletESet));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean isSetUseWallet() {
    return useWalletESet;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String getTnsName() {
    return tnsName;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setTnsName(String newTnsName) {
    String oldTnsName = tnsName;
    tnsName = newTnsName;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 21, oldTnsName, tnsName));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean isKerberos() {
    return kerberos;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setKerberos(boolean newKerberos) {
    boolean oldKerberos = kerberos;
    kerberos = newKerberos;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 22, oldKerberos, kerberos));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case 16:
        return getSid();
      case 17:
        return getServiceName();
      case 18:
        return isEnableCompression();
      case 19:
        return getRowsPerBatch();
      case 20:
        return isUseWallet();
      case 21:
        return getTnsName();
      case 22:
        return isKerberos();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case 16:
        setSid((String) newValue);
        return;
      case 17:
        setServiceName((String) newValue);
        return;
      case 18:
        setEnableCompression((Boolean) newValue);
        return;
      case 19:
        setRowsPerBatch((Integer) newValue);
        return;
      case 20:
        setUseWallet((Boolean) newValue);
        return;
      case 21:
        setTnsName((String) newValue);
        return;
      case 22:
        setKerberos((Boolean) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 16:
        setSid(SID_EDEFAULT);
        return;
      case 17:
        setServiceName(SERVICE_NAME_EDEFAULT);
        return;
      case 18:
        unsetEnableCompression();
        return;
      case 19:
        unsetRowsPerBatch();
        return;
      case 20:
        unsetUseWallet();
        return;
      case 21:
        setTnsName(TNS_NAME_EDEFAULT);
        return;
      case 22:
        setKerberos(KERBEROS_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 16:
        return SID_EDEFAULT == null ? sid != null : !SID_EDEFAULT.equals(sid);
      case 17:
        return SERVICE_NAME_EDEFAULT == null ? serviceName != null : !SERVICE_NAME_EDEFAULT.equals(serviceName);
      case 18:
        return isSetEnableCompression();
      case 19:
        return isSetRowsPerBatch();
      case 20:
        return isSetUseWallet();
      case 21:
        return TNS_NAME_EDEFAULT == null ? tnsName != null : !TNS_NAME_EDEFAULT.equals(tnsName);
      case 22:
        return kerberos;
    }
    return super.eIsSet(featureID);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String toString() {
    if (eIsProxy()) {
      return super.toString();
    }

    StringBuilder result = new StringBuilder(super.toString());

    result.append(" (sid: ");
    result.append(sid);

    result.append(", serviceName: ");
    result.append(serviceName);

    result.append(", enableCompression: ");
    if (enableCompressionESet) {
      result.append(enableCompression);
    } else {
      result.append("<unset>");
    }
    result.append(", rowsPerBatch: ");
    if (rowsPerBatchESet) {
      result.append(rowsPerBatch);
    } else {
      result.append("<unset>");
    }
    result.append(", useWallet: ");
    if (useWalletESet) {
      result.append(useWallet);
    } else {
      result.append("<unset>");
    }
    result.append(", tnsName: ");
    result.append(tnsName);
    result.append(", kerberos: ");
    result.append(kerberos);
    result.append(')');

    return result.toString();
  }

  @Override
  public DelayedCredentialDbDef createDelayedCredentialDbDef() {
    final DelayedCredentialDbDef dbDef = ProjectFactory.eINSTANCE.createDelayedCredentialOracleDbDef();
    ProjectUtil.copyDbDefFeatures(this, dbDef);
    return dbDef;
  }

  /**
   * Stores the default schema name in upper case.
   */
  @Override
  public void setDefaultSchemaName(String newDefaultSchemaName) {
    String actualNewDefaultSchemaName = newDefaultSchemaName;

    if (newDefaultSchemaName != null) {
      actualNewDefaultSchemaName = actualNewDefaultSchemaName.toUpperCase();
    }
    super.setDefaultSchemaName(actualNewDefaultSchemaName);
  }

  @Override
  public String getUrl() {
    final String timeZoneAsRegion = "oracle.jdbc.timezoneAsRegion";
    Properties systemProperties = SystemMediator.getProperties();
    if (!systemProperties.containsKey(timeZoneAsRegion)) {
      SystemMediator.setProperty(timeZoneAsRegion, "false");
    }

    StringBuilder sb = new StringBuilder("jdbc:oracle:thin:@");
    if (StringUtils.isNotBlank(tnsName)) {
      sb = new StringBuilder();
      // Determine which resolution method to use
      String[] namingMethods = OraFile.determineNamingMethods();
      for (String namingMethod : namingMethods) {
        // make lowercase for the switch statement
        String method = namingMethod.toLowerCase();
        switch (method) {
          case LDAP:
            sb = createLdapConnectionString();
            break;
          case TNSNAMES:
            sb = createTnsNamesConnectionString();
            break;
          case EZCONNECT:
            break;
          default:
            break;
        }

        // exit the loop if we have found something
        if (sb.length() > 0) {
          break;
        }
      }

      if (sb.length() == 0) {
        throw new RuntimeException("Unable to determine the URL for database '" + getName() + "' with TNS identifier '" + tnsName + "'");
      }
    } else {
      if ((getServiceName() != null) && !getServiceName().isEmpty()) {
        sb.append("//");
        sb.append(getHostname());
        sb.append(":");
        sb.append(getPort());
        sb.append("/");
        sb.append(getServiceName());
      } else if ((getSid() != null) && !getSid().isEmpty()) {
        sb.append(getHostname());
        sb.append(":");
        sb.append(getPort());
        sb.append(":");
        sb.append(getSid());
      } else {
        throw new RuntimeException("When creating an Oracle connection, you must specify either a TNS Alias, a service name, or a SID. All of these are empty.");
      }
    }

    return sb.toString();
  }

  private StringBuilder createTnsNamesConnectionString() {
    StringBuilder sb = new StringBuilder();

    File tnsDirFile = OraFile.determineTnsDirFile();
    File oracleHomeDirFile = OraFile.determineOracleHomeDirFile();
    OraFile tnsNamesOraFile = OraFile.findOraFile("tnsnames.ora", tnsDirFile, oracleHomeDirFile);

    if (tnsNamesOraFile == null) {
      return sb;
    }

    if (StringUtils.isBlank(tnsName)) {
      return new StringBuilder();
    }

    String tnsEntry = tnsNamesOraFile.get(tnsName);
    if (StringUtils.isNotBlank(tnsEntry)) {
      // locate the directory where the tnsname.ora has been located
      final String tnsDirName = SystemMediator.getenv("TNS_ADMIN");
      if (StringUtils.isBlank(tnsDirName)) {
        // Fall back to ORACLE_HOME directory
        if (oracleHomeDirFile != null) {
          SystemMediator.setProperty("oracle.net.tns_admin", oracleHomeDirFile.getAbsolutePath());
        }
      } else {
        SystemMediator.setProperty("oracle.net.tns_admin", tnsDirName);
      }

      sb = new StringBuilder("jdbc:oracle:thin:@" + tnsName);
    }
    return sb;
  }

  private StringBuilder createLdapConnectionString() {
    StringBuilder sb = new StringBuilder();

    File ldapDirFile = OraFile.determineLdapDirFile();
    File tnsDirFile = OraFile.determineTnsDirFile();
    File oracleHomeLdapDirFile = OraFile.determineOracleHomeLdapDirFile();
    OraFile ldapOraFile = OraFile.findOraFile("ldap.ora", ldapDirFile, tnsDirFile, oracleHomeLdapDirFile);
    if (ldapOraFile == null) {
      logger.warn("No ldap.ora file located in these locations:");
      if (ldapDirFile != null) {
        logger.warn(ldapDirFile.getAbsolutePath());
      }
      if (tnsDirFile != null) {
        logger.warn(tnsDirFile.getAbsolutePath());
      }
      if (oracleHomeLdapDirFile != null) {
        logger.warn(oracleHomeLdapDirFile.getAbsolutePath());
      }
      return sb;
    }

    String defaultContext = StringUtils.strip(ldapOraFile.get("DEFAULT_ADMIN_CONTEXT"), "\"");
    if (StringUtils.isEmpty(defaultContext)) {
      logger.warn("The LDAP DEFAULT_ADMIN_CONTEXT is not set");
      logger.warn("The ldap.ora file is located at " + ldapOraFile.getFile().getAbsolutePath());
      return sb;
    }

    // the LDAP servers listed in the ldap.ora file
    String ldapServerEntries = ldapOraFile.get("DIRECTORY_SERVERS");
    String[] ldapServers = ldapServerEntries.split(",");

    for (String ldapServer : ldapServers) {
      // locate the LDAP server to connect to
      String[] parts = ldapServer.trim().split(":");

      String server = parts[0];
      String ldapPort = "389"; // default value
      if (parts.length > 1) {
        ldapPort = parts[1];
      }
      String ldapConnectString = String.format("ldap://%s:%s", server, ldapPort);

      // check whether this server has an entry for the TNS name
      boolean ldapEntryFound = ldapEntryExists(ldapConnectString, defaultContext, tnsName);

      if (ldapEntryFound) {
        //  jdbc:oracle:thin:@ldap://localhost:389/mydb,cn=OracleContext,dc=mycompany,dc=com
        String urlString = String.format("jdbc:oracle:thin:@%s/%s,cn=OracleContext,%s", ldapConnectString, tnsName, defaultContext);
        sb = new StringBuilder(urlString);
        break;
      }
    }

    return sb;
  }

  /**
   * Searches the LDAP server for an entry named after the given TNS name
   * @param ldapConnectString URL of the LDAP server
   * @param defaultContext context to search below
   * @param tnsName the TNS name to look for
   * @return true if such an entry was found
   */
  private boolean ldapEntryExists(String ldapConnectString, String defaultContext, String tnsName) {

    Hashtable<String, Object> env = new Hashtable<>();

    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, ldapConnectString);

    boolean found;
    LdapContext ctx = null;

    try {
      ctx = new InitialLdapContext(env, null);
      // the TNS name is passed as a filter argument so that it gets escaped
      String searchFilter = "cn={0}";
      SearchControls searchControls = new SearchControls();
      searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      NamingEnumeration<SearchResult> results = ctx.search(defaultContext, searchFilter, new Object[] {tnsName}, searchControls);

      found = results.hasMoreElements();
      results.close();
      if (found) {
        logger.info("Located LDAP entry for " + tnsName + " on server " + ldapConnectString);
      } else {
        logger.warn("Unable to locate LDAP entry for TNS name " + tnsName + " on server " + ldapConnectString);
      }
      return found;
    } catch (NamingException ne) {
      logger.warn("Unable to locate LDAP entry for TNS name " + tnsName + " on server " + ldapConnectString + ": " + ne.getMessage());
      return false;
    } finally {
      if (ctx != null) {
        try {
          ctx.close();
        } catch (NamingException ne) {
          logger.warn("Unable to close LDAP context for server " + ldapConnectString + ": " + ne.getMessage());
        }
      }
    }
  }

  /**
   * This method compares
   * {@link #useWallet}, {@link #tnsName}, {@link #enableCompression},
   * {@link #sid}, {@link #serviceName}
   * and {@link #kerberos} in addition to the properties compared by
   * {@link DatabaseDef#isEquals(DatabaseDef)}
   */
  @Override
  public boolean isEquals(DatabaseDef obj) {
    if (!super.isEquals(obj)) {
      return false;
    }

    if (!(obj instanceof OracleDbDef)) {
      return false;
    }
    OracleDbDef other = (OracleDbDef) obj;

    if (isUseWallet() != other.isUseWallet()) {
      return false;
    }
    if (!StringUtils.equals(getTnsName(), other.getTnsName())) {
      return false;
    }

    if (!StringUtils.equals(getSid(), other.getSid())) {
      return false;
    }

    if (!StringUtils.equals(getServiceName(), other.getServiceName())) {
      return false;
    }

    if (isEnableCompression() != other.isEnableCompression()) {
      return false;
    }

    if (isKerberos() != other.isKerberos()) {
      return false;
    }
    return true;
  }

  @Override
  public String getDriverPropertiesProperty() {
    return "ORACLE_DRIVER_PROPERTIES";
  }

  /**
   * If DDL lock timeout is enabled, Set the DDL Timeout Value on the current connection
   * @param connection to JDBC
   * @throws RuntimeException if the timeout cannot be set
   */
  @Override
  public void setPostConnectAttributes(Connection connection) {
    Project project = (Project) eContainer();
    if (project.isEnableDdlLockTimeout() && project.isSetDdlLockTimeoutValue()) {
      boolean isSet = true;
      int timeoutValue = project.getDdlLockTimeoutValue();
      final String sql = "ALTER SESSION SET DDL_LOCK_TIMEOUT=" + timeoutValue;
      PreparedStatement statement = null;
      try {
        statement = connection.prepareStatement(sql);
        statement.execute();
      } catch (SQLException sqle) {
        if (isSet) {
          throw new RuntimeException("Unable to set the DDL_LOCK_TIMEOUT_VALUE: " + sqle.getMessage(), sqle);
        }
      } finally
      {
        if (statement != null) {
          try {
            statement.close();
          } catch (SQLException sqle) {
            logger.error("An error occurred during closing prepared statement: ", sqle);
          }

        }
      }
    }
  }
}
