package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.dbprofile.View;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Dradedex DB Profile datamodel
 * 
 */
public class DbprofilePackageImpl extends EPackageImpl implements DbprofilePackage {

    /**
     * Creates an instance of the model <b>Package</b>, registered with
     * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
     * URI value.
     * <p>Note: the correct way to create the package is via the static
     * factory method {@link #init init()}, which also performs
     * initialization of the package, or returns the registered package,
     * if one already exists.
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see #init()
     */
    private DbprofilePackageImpl() {
        // The namespace URI here is the same string used as the registry key in init(), passed to
        // setNsURI() and passed to createResource(). All four must stay identical, or lookups by
        // URI will not find this package. The factory passed here is the one getDbprofileFactory()
        // later casts back to DbprofileFactory.
        super("http://dradedex.com/db/profile/1.0", DbprofileFactory.eINSTANCE);
    }

    /**
     * Whether {@link #init()} has already run.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model.
     * 
     * @see #createPackageContents()
     * @see #initializePackageContents()
     */
    public static DbprofilePackage init() {
        // Once init() has run, later calls do not build anything. They return whatever the global
        // registry holds under the URI, which is this package unless someone has replaced that
        // entry. The flag is static and is not synchronized, so the first call is expected to
        // finish before other threads depend on the package.
        if (isInited) return (DbprofilePackage)EPackage.Registry.INSTANCE.getEPackage("http://dradedex.com/db/profile/1.0");

        // Obtain or create package
        Object registeredDbprofilePackage = EPackage.Registry.INSTANCE.get("http://dradedex.com/db/profile/1.0");
        // The registry entry may be a descriptor or some other object instead of this
        // implementation class. In that case it is not reused, and a fresh instance is built and
        // later put over the entry.
        DbprofilePackageImpl theDbprofilePackage = registeredDbprofilePackage instanceof DbprofilePackageImpl ? (DbprofilePackageImpl)registeredDbprofilePackage : new DbprofilePackageImpl();

        // The flag is set before contents are built. A nested init() call made while the classes
        // are being created or initialized then returns early instead of constructing a second
        // package instance.
        isInited = true;

        // Create package meta-data objects
        theDbprofilePackage.createPackageContents();

        // Initialize created meta-data
        theDbprofilePackage.initializePackageContents();

        // Freeze package
        theDbprofilePackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http://dradedex.com/db/profile/1.0", theDbprofilePackage);
        // The package is frozen before it is published in the registry. Anyone who finds it there
        // therefore sees metadata that will not change further.
        return theDbprofilePackage;
    }

    /**
     * This field stays null until createPackageContents() runs. The getter and the feature
     * accessors below must not be used before then, or they return null or throw on the
     * dereference.
     */
    private EClass schemaProfileEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.SchemaProfile SchemaProfile}'.
     *
     * @return the meta object for class 'SchemaProfile'.
     * @see com.dradedex.db.dbprofile.SchemaProfile
     */
    @Override
    public EClass getSchemaProfile() {
        return schemaProfileEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.SchemaProfile#getCatalogName() <em>Catalog Name</em> }'.
     *
     * @return the meta object for the attribute 'Catalog Name'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getCatalogName()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_CatalogName() {
        // Every feature accessor in this class looks up its feature by position in the class's
        // feature list. Position 0 here must match the order of the create calls in
        // createPackageContents() and the init calls in initializePackageContents(). Reordering
        // one side without the other silently binds the wrong name and type to a getter.
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.SchemaProfile#getSchemaName() <em>Schema Name</em> }'.
     *
     * @return the meta object for the attribute 'Schema Name'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getSchemaName()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_SchemaName() {
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getTables <em>Tables</em>}'.
     *
     * @return the meta object for the containment reference list 'Tables'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getTables()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Tables() {
        // This feature is the first reference of SchemaProfile and sits at position 2, after the
        // two string attributes. Its index counts attributes and references together in one list.
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getSequences <em>Sequences</em>}'.
     *
     * @return the meta object for the containment reference list 'Sequences'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getSequences()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Sequences() {
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getViews <em>Views</em>}'.
     *
     * @return the meta object for the containment reference list 'Views'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getViews()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Views() {
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute list '{@link  com.dradedex.db.dbprofile.SchemaProfile#getProcedures() <em>Procedures</em> }'.
     *
     * @return the meta object for the attribute list 'Procedures'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getProcedures()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_Procedures() {
        // Positions 5 to 8 are multi-valued string attributes, not references. The cast to
        // EAttribute depends on that, and swapping kinds throws ClassCastException.
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for the attribute list '{@link  com.dradedex.db.dbprofile.SchemaProfile#getFunctions() <em>Functions</em> }'.
     *
     * @return the meta object for the attribute list 'Functions'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getFunctions()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_Functions() {
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Returns the meta object for the attribute list '{@link  com.dradedex.db.dbprofile.SchemaProfile#getPackages() <em>Packages</em> }'.
     *
     * @return the meta object for the attribute list 'Packages'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getPackages()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_Packages() {
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Returns the meta object for the attribute list '{@link  com.dradedex.db.dbprofile.SchemaProfile#getPackageBodies() <em>Package Bodies</em> }'.
     *
     * @return the meta object for the attribute list 'Package Bodies'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getPackageBodies()
     * @see #getSchemaProfile()
     */
    @Override
    public EAttribute getSchemaProfile_PackageBodies() {
        return (EAttribute)schemaProfileEClass.getEStructuralFeatures().get(8);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getTriggers <em>Triggers</em>}'.
     *
     * @return the meta object for the containment reference list 'Triggers'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getTriggers()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Triggers() {
        // Positions 9 to 12 return to containment references. The list alternates kinds, so each
        // cast must follow the kind created at that exact index.
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(9);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getSynonyms <em>Synonyms</em>}'.
     *
     * @return the meta object for the containment reference list 'Synonyms'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getSynonyms()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Synonyms() {
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(10);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getIndexes <em>Indexes</em>}'.
     *
     * @return the meta object for the containment reference list 'Indexes'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getIndexes()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_Indexes() {
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(11);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.SchemaProfile#getMaterializedViews <em>Materialized Views</em>}'.
     *
     * @return the meta object for the containment reference list 'Materialized Views'.
     * @see com.dradedex.db.dbprofile.SchemaProfile#getMaterializedViews()
     * @see #getSchemaProfile()
     */
    @Override
    public EReference getSchemaProfile_MaterializedViews() {
        return (EReference)schemaProfileEClass.getEStructuralFeatures().get(12);
    }

    /**
     * This field is assigned by createEClass(1), the second class created. It is null before
     * createPackageContents() runs.
     */
    private EClass tableEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Table Table}'.
     *
     * @return the meta object for class 'Table'.
     * @see com.dradedex.db.dbprofile.Table
     */
    @Override
    public EClass getTable() {
        return tableEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.Table#getName()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_Name() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getRowCount() <em>Row Count</em> }'.
     *
     * @return the meta object for the attribute 'Row Count'.
     * @see com.dradedex.db.dbprofile.Table#getRowCount()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_RowCount() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getSchemaName() <em>Schema Name</em> }'.
     *
     * @return the meta object for the attribute 'Schema Name'.
     * @see com.dradedex.db.dbprofile.Table#getSchemaName()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_SchemaName() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getCatalogName() <em>Catalog Name</em> }'.
     *
     * @return the meta object for the attribute 'Catalog Name'.
     * @see com.dradedex.db.dbprofile.Table#getCatalogName()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_CatalogName() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getType() <em>Type</em> }'.
     *
     * @return the meta object for the attribute 'Type'.
     * @see com.dradedex.db.dbprofile.Table#getType()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_Type() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getRemarks() <em>Remarks</em> }'.
     *
     * @return the meta object for the attribute 'Remarks'.
     * @see com.dradedex.db.dbprofile.Table#getRemarks()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_Remarks() {
        return (EAttribute)tableEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getColumns <em>Columns</em>}'.
     *
     * @return the meta object for the containment reference list 'Columns'.
     * @see com.dradedex.db.dbprofile.Table#getColumns()
     * @see #getTable()
     */
    @Override
    public EReference getTable_Columns() {
        // Columns is position 6, the first reference after six attributes (0 to 5). The reference
        // block runs through position 12.
        return (EReference)tableEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getIndices <em>Indices</em>}'.
     *
     * @return the meta object for the containment reference list 'Indices'.
     * @see com.dradedex.db.dbprofile.Table#getIndices()
     * @see #getTable()
     */
    @Override
    public EReference getTable_Indices() {
        return (EReference)tableEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Returns the meta object for the containment reference '{@link com.dradedex.db.dbprofile.Table#getPrimaryKey <em>Primary Key</em>}'.
     *
     * @return the meta object for the containment reference 'Primary Key'.
     * @see com.dradedex.db.dbprofile.Table#getPrimaryKey()
     * @see #getTable()
     */
    @Override
    public EReference getTable_PrimaryKey() {
        // Position 8 is the single-valued containment for the primary key. It is the only bounded
        // containment on Table; the others are lists.
        return (EReference)tableEClass.getEStructuralFeatures().get(8);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getFkConstraints <em>Fk Constraints</em>}'.
     *
     * @return the meta object for the containment reference list 'Fk Constraints'.
     * @see com.dradedex.db.dbprofile.Table#getFkConstraints()
     * @see #getTable()
     */
    @Override
    public EReference getTable_FkConstraints() {
        return (EReference)tableEClass.getEStructuralFeatures().get(9);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getNotNullConstraints <em>Not Null Constraints</em>}'.
     *
     * @return the meta object for the containment reference list 'Not Null Constraints'.
     * @see com.dradedex.db.dbprofile.Table#getNotNullConstraints()
     * @see #getTable()
     */
    @Override
    public EReference getTable_NotNullConstraints() {
        return (EReference)tableEClass.getEStructuralFeatures().get(10);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getUniqueConstraints <em>Unique Constraints</em>}'.
     *
     * @return the meta object for the containment reference list 'Unique Constraints'.
     * @see com.dradedex.db.dbprofile.Table#getUniqueConstraints()
     * @see #getTable()
     */
    @Override
    public EReference getTable_UniqueConstraints() {
        return (EReference)tableEClass.getEStructuralFeatures().get(11);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.Table#getCheckConstraints <em>Check Constraints</em>}'.
     *
     * @return the meta object for the containment reference list 'Check Constraints'.
     * @see com.dradedex.db.dbprofile.Table#getCheckConstraints()
     * @see #getTable()
     */
    @Override
    public EReference getTable_CheckConstraints() {
        return (EReference)tableEClass.getEStructuralFeatures().get(12);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Table#getStorageOptions() <em>Storage Options</em> }'.
     *
     * @return the meta object for the attribute 'Storage Options'.
     * @see com.dradedex.db.dbprofile.Table#getStorageOptions()
     * @see #getTable()
     */
    @Override
    public EAttribute getTable_StorageOptions() {
        // StorageOptions is an attribute placed after the reference block, at position 13. Any new
        // Table feature added before it would shift this index.
        return (EAttribute)tableEClass.getEStructuralFeatures().get(13);
    }

    /**
     * This field is assigned by createEClass(2). All seven Column features are attributes, so
     * every accessor casts to EAttribute.
     */
    private EClass columnEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Column Column}'.
     *
     * @return the meta object for class 'Column'.
     * @see com.dradedex.db.dbprofile.Column
     */
    @Override
    public EClass getColumn() {
        return columnEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.Column#getName()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_Name() {
        return (EAttribute)columnEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#getType <em>Type</em> }'.
     *
     * @return the meta object for the attribute 'Type'.
     * @see com.dradedex.db.dbprofile.Column#getType()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_Type() {
        return (EAttribute)columnEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#getRemarks <em>Remarks</em> }'.
     *
     * @return the meta object for the attribute 'Remarks'.
     * @see com.dradedex.db.dbprofile.Column#getRemarks()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_Remarks() {
        return (EAttribute)columnEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#isPrimaryKey <em>Primary Key</em> }'.
     *
     * @return the meta object for the attribute 'Primary Key'.
     * @see com.dradedex.db.dbprofile.Column#isPrimaryKey()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_PrimaryKey() {
        // The primary-key flag on a column is a boolean attribute of Column. It is separate from
        // the PrimaryKey object contained by Table, and nothing here keeps the two consistent.
        return (EAttribute)columnEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#isAutoInc <em>Auto Inc</em> }'.
     *
     * @return the meta object for the attribute 'Auto Inc'.
     * @see com.dradedex.db.dbprofile.Column#isAutoInc()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_AutoInc() {
        return (EAttribute)columnEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#getDefaultValue <em>Default Value</em> }'.
     *
     * @return the meta object for the attribute 'Default Value'.
     * @see com.dradedex.db.dbprofile.Column#getDefaultValue()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_DefaultValue() {
        return (EAttribute)columnEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Column#isNotNullConstraint <em>Not Null Constraint</em> }'.
     *
     * @return the meta object for the attribute 'Not Null Constraint'.
     * @see com.dradedex.db.dbprofile.Column#isNotNullConstraint()
     * @see #getColumn()
     */
    @Override
    public EAttribute getColumn_NotNullConstraint() {
        // The not-null flag on Column is separate from the NotNullConstraint objects held in
        // Table's notNullConstraints list. This package does not link them.
        return (EAttribute)columnEClass.getEStructuralFeatures().get(6);
    }

    private EClass sequenceEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Sequence Sequence}'.
     *
     * @return the meta object for class 'Sequence'.
     * @see com.dradedex.db.dbprofile.Sequence
     */
    @Override
    public EClass getSequence() {
        return sequenceEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Sequence#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.Sequence#getName()
     * @see #getSequence()
     */
    @Override
    public EAttribute getSequence_Name() {
        return (EAttribute)sequenceEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Sequence#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.Sequence#getDefinition()
     * @see #getSequence()
     */
    @Override
    public EAttribute getSequence_Definition() {
        return (EAttribute)sequenceEClass.getEStructuralFeatures().get(1);
    }

    private EClass materializedViewEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.MaterializedView MaterializedView}'.
     *
     * @return the meta object for class 'MaterializedView'.
     * @see com.dradedex.db.dbprofile.MaterializedView
     */
    @Override
    public EClass getMaterializedView() {
        return materializedViewEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.MaterializedView#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.MaterializedView#getName()
     * @see #getMaterializedView()
     */
    @Override
    public EAttribute getMaterializedView_Name() {
        return (EAttribute)materializedViewEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.MaterializedView#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.MaterializedView#getDefinition()
     * @see #getMaterializedView()
     */
    @Override
    public EAttribute getMaterializedView_Definition() {
        return (EAttribute)materializedViewEClass.getEStructuralFeatures().get(1);
    }

    private EClass viewEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.View View}'.
     *
     * @return the meta object for class 'View'.
     * @see com.dradedex.db.dbprofile.View
     */
    @Override
    public EClass getView() {
        return viewEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.View#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.View#getName()
     * @see #getView()
     */
    @Override
    public EAttribute getView_Name() {
        return (EAttribute)viewEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.View#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.View#getDefinition()
     * @see #getView()
     */
    @Override
    public EAttribute getView_Definition() {
        return (EAttribute)viewEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.View#getRemarks <em>Remarks</em> }'.
     *
     * @return the meta object for the attribute 'Remarks'.
     * @see com.dradedex.db.dbprofile.View#getRemarks()
     * @see #getView()
     */
    @Override
    public EAttribute getView_Remarks() {
        return (EAttribute)viewEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.View#getColumns <em>Columns</em>}'.
     *
     * @return the meta object for the containment reference list 'Columns'.
     * @see com.dradedex.db.dbprofile.View#getColumns()
     * @see #getView()
     */
    @Override
    public EReference getView_Columns() {
        // The columns of a View use the same Column class as Table columns, at position 3, after
        // three attributes.
        return (EReference)viewEClass.getEStructuralFeatures().get(3);
    }

    private EClass indexEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Index Index}'.
     *
     * @return the meta object for class 'Index'.
     * @see com.dradedex.db.dbprofile.Index
     */
    @Override
    public EClass getIndex() {
        return indexEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Index#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.Index#getName()
     * @see #getIndex()
     */
    @Override
    public EAttribute getIndex_Name() {
        return (EAttribute)indexEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Index#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.Index#getDefinition()
     * @see #getIndex()
     */
    @Override
    public EAttribute getIndex_Definition() {
        return (EAttribute)indexEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Index#getStorageOptions <em>Storage Options</em> }'.
     *
     * @return the meta object for the attribute 'Storage Options'.
     * @see com.dradedex.db.dbprofile.Index#getStorageOptions()
     * @see #getIndex()
     */
    @Override
    public EAttribute getIndex_StorageOptions() {
        return (EAttribute)indexEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Index#getTableName <em>Table Name</em> }'.
     *
     * @return the meta object for the attribute 'Table Name'.
     * @see com.dradedex.db.dbprofile.Index#getTableName()
     * @see #getIndex()
     */
    @Override
    public EAttribute getIndex_TableName() {
        return (EAttribute)indexEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Index#getSchemaName <em>Schema Name</em> }'.
     *
     * @return the meta object for the attribute 'Schema Name'.
     * @see com.dradedex.db.dbprofile.Index#getSchemaName()
     * @see #getIndex()
     */
    @Override
    public EAttribute getIndex_SchemaName() {
        // Index carries table and schema names as plain strings, not as references to Table.
        // Renaming a Table does not update them.
        return (EAttribute)indexEClass.getEStructuralFeatures().get(4);
    }

    private EClass primaryKeyEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.PrimaryKey PrimaryKey}'.
     *
     * @return the meta object for class 'PrimaryKey'.
     * @see com.dradedex.db.dbprofile.PrimaryKey
     */
    @Override
    public EClass getPrimaryKey() {
        return primaryKeyEClass;
    }

    /**
     * Returns the meta object for the attribute list '{@link  com.dradedex.db.dbprofile.PrimaryKey#getFieldnames <em>Fieldnames</em> }'.
     *
     * @return the meta object for the attribute list 'Fieldnames'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getFieldnames()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_Fieldnames() {
        // Fieldnames is a multi-valued string attribute at position 0 that comes before the
        // single-valued name. The order differs from most classes, where name comes first.
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.PrimaryKey#getName <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getName()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_Name() {
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.PrimaryKey#getTableName <em>Table Name</em> }'.
     *
     * @return the meta object for the attribute 'Table Name'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getTableName()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_TableName() {
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.PrimaryKey#getIndexName <em>Index Name</em> }'.
     *
     * @return the meta object for the attribute 'Index Name'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getIndexName()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_IndexName() {
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.PrimaryKey#getIndexSchemaName <em>Index Schema Name</em> }'.
     *
     * @return the meta object for the attribute 'Index Schema Name'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getIndexSchemaName()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_IndexSchemaName() {
        // Positions 4 and 5 are declared transient in initializePackageContents(), unlike the
        // other PrimaryKey attributes.
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.PrimaryKey#getIndexCatalogName <em>Index Catalog Name</em> }'.
     *
     * @return the meta object for the attribute 'Index Catalog Name'.
     * @see com.dradedex.db.dbprofile.PrimaryKey#getIndexCatalogName()
     * @see #getPrimaryKey()
     */
    @Override
    public EAttribute getPrimaryKey_IndexCatalogName() {
        return (EAttribute)primaryKeyEClass.getEStructuralFeatures().get(5);
    }

    private EClass foreignKeyConstraintEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.ForeignKeyConstraint ForeignKeyConstraint}'.
     *
     * @return the meta object for class 'ForeignKeyConstraint'.
     * @see com.dradedex.db.dbprofile.ForeignKeyConstraint
     */
    @Override
    public EClass getForeignKeyConstraint() {
        return foreignKeyConstraintEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.ForeignKeyConstraint#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.ForeignKeyConstraint#getName()
     * @see #getForeignKeyConstraint()
     */
    @Override
    public EAttribute getForeignKeyConstraint_Name() {
        return (EAttribute)foreignKeyConstraintEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.ForeignKeyConstraint#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.ForeignKeyConstraint#getDefinition()
     * @see #getForeignKeyConstraint()
     */
    @Override
    public EAttribute getForeignKeyConstraint_Definition() {
        return (EAttribute)foreignKeyConstraintEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.ForeignKeyConstraint#getTableName <em>Table Name</em> }'.
     *
     * @return the meta object for the attribute 'Table Name'.
     * @see com.dradedex.db.dbprofile.ForeignKeyConstraint#getTableName()
     * @see #getForeignKeyConstraint()
     */
    @Override
    public EAttribute getForeignKeyConstraint_TableName() {
        return (EAttribute)foreignKeyConstraintEClass.getEStructuralFeatures().get(2);
    }

    private EClass notNullConstraintEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.NotNullConstraint NotNullConstraint}'.
     *
     * @return the meta object for class 'NotNullConstraint'.
     * @see com.dradedex.db.dbprofile.NotNullConstraint
     */
    @Override
    public EClass getNotNullConstraint() {
        return notNullConstraintEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.NotNullConstraint#getName() <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.NotNullConstraint#getName()
     * @see #getNotNullConstraint()
     */
    @Override
    public EAttribute getNotNullConstraint_Name() {
        return (EAttribute)notNullConstraintEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.NotNullConstraint#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.NotNullConstraint#getDefinition()
     * @see #getNotNullConstraint()
     */
    @Override
    public EAttribute getNotNullConstraint_Definition() {
        return (EAttribute)notNullConstraintEClass.getEStructuralFeatures().get(1);
    }

    private EClass uniqueConstraintEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.UniqueConstraint UniqueConstraint}'.
     *
     * @return the meta object for class 'UniqueConstraint'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint
     */
    @Override
    public EClass getUniqueConstraint() {
        return uniqueConstraintEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.UniqueConstraint#getTableName <em>Table Name</em> }'.
     *
     * @return the meta object for the attribute 'Table Name'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint#getTableName()
     * @see #getUniqueConstraint()
     */
    @Override
    public EAttribute getUniqueConstraint_TableName() {
        // UniqueConstraint puts tableName at position 0 and name at position 1, the reverse of the
        // other constraint classes. Code that assumes name is always position 0 would be wrong
        // here.
        return (EAttribute)uniqueConstraintEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.UniqueConstraint#getName <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint#getName()
     * @see #getUniqueConstraint()
     */
    @Override
    public EAttribute getUniqueConstraint_Name() {
        return (EAttribute)uniqueConstraintEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.UniqueConstraint#getTableSchema <em>Table Schema</em> }'.
     *
     * @return the meta object for the attribute 'Table Schema'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint#getTableSchema()
     * @see #getUniqueConstraint()
     */
    @Override
    public EAttribute getUniqueConstraint_TableSchema() {
        return (EAttribute)uniqueConstraintEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.UniqueConstraint#getForIndexName <em>For Index Name</em> }'.
     *
     * @return the meta object for the attribute 'For Index Name'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint#getForIndexName()
     * @see #getUniqueConstraint()
     */
    @Override
    public EAttribute getUniqueConstraint_ForIndexName() {
        return (EAttribute)uniqueConstraintEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.UniqueConstraint#getForIndexSchema <em>For Index Schema</em> }'.
     *
     * @return the meta object for the attribute 'For Index Schema'.
     * @see com.dradedex.db.dbprofile.UniqueConstraint#getForIndexSchema()
     * @see #getUniqueConstraint()
     */
    @Override
    public EAttribute getUniqueConstraint_ForIndexSchema() {
        return (EAttribute)uniqueConstraintEClass.getEStructuralFeatures().get(4);
    }

    private EClass triggerEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Trigger Trigger}'.
     *
     * @return the meta object for class 'Trigger'.
     * @see com.dradedex.db.dbprofile.Trigger
     */
    @Override
    public EClass getTrigger() {
        return triggerEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Trigger#getName <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.Trigger#getName()
     * @see #getTrigger()
     */
    @Override
    public EAttribute getTrigger_Name() {
        return (EAttribute)triggerEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Trigger#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.Trigger#getDefinition()
     * @see #getTrigger()
     */
    @Override
    public EAttribute getTrigger_Definition() {
        return (EAttribute)triggerEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Trigger#isDisabled <em>Disabled</em> }'.
     *
     * @return the meta object for the attribute 'Disabled'.
     * @see com.dradedex.db.dbprofile.Trigger#isDisabled()
     * @see #getTrigger()
     */
    @Override
    public EAttribute getTrigger_Disabled() {
        return (EAttribute)triggerEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Trigger#getScope <em>Scope</em> }'.
     *
     * @return the meta object for the attribute 'Scope'.
     * @see com.dradedex.db.dbprofile.Trigger#getScope()
     * @see #getTrigger()
     */
    @Override
    public EAttribute getTrigger_Scope() {
        return (EAttribute)triggerEClass.getEStructuralFeatures().get(3);
    }

    private EClass checkConstraintEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.CheckConstraint CheckConstraint}'.
     *
     * @return the meta object for class 'CheckConstraint'.
     * @see com.dradedex.db.dbprofile.CheckConstraint
     */
    @Override
    public EClass getCheckConstraint() {
        return checkConstraintEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.CheckConstraint#getName <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.CheckConstraint#getName()
     * @see #getCheckConstraint()
     */
    @Override
    public EAttribute getCheckConstraint_Name() {
        return (EAttribute)checkConstraintEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.CheckConstraint#getDefinition <em>Definition</em> }'.
     *
     * @return the meta object for the attribute 'Definition'.
     * @see com.dradedex.db.dbprofile.CheckConstraint#getDefinition()
     * @see #getCheckConstraint()
     */
    @Override
    public EAttribute getCheckConstraint_Definition() {
        return (EAttribute)checkConstraintEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.CheckConstraint#getTableName <em>Table Name</em> }'.
     *
     * @return the meta object for the attribute 'Table Name'.
     * @see com.dradedex.db.dbprofile.CheckConstraint#getTableName()
     * @see #getCheckConstraint()
     */
    @Override
    public EAttribute getCheckConstraint_TableName() {
        return (EAttribute)checkConstraintEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.CheckConstraint#isDisabled <em>Disabled</em> }'.
     *
     * @return the meta object for the attribute 'Disabled'.
     * @see com.dradedex.db.dbprofile.CheckConstraint#isDisabled()
     * @see #getCheckConstraint()
     */
    @Override
    public EAttribute getCheckConstraint_Disabled() {
        return (EAttribute)checkConstraintEClass.getEStructuralFeatures().get(3);
    }

    /**
     * This field is assigned by createEClass(13). Synonym is the target type of two containment
     * lists, one on SchemaProfile and one on DbProfile.
     */
    private EClass synonymEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.Synonym Synonym}'.
     *
     * @return the meta object for class 'Synonym'.
     * @see com.dradedex.db.dbprofile.Synonym
     */
    @Override
    public EClass getSynonym() {
        return synonymEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getSynonymSchema <em>Synonym Schema</em> }'.
     *
     * @return the meta object for the attribute 'Synonym Schema'.
     * @see com.dradedex.db.dbprofile.Synonym#getSynonymSchema()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_SynonymSchema() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getSynonymName <em>Synonym Name</em> }'.
     *
     * @return the meta object for the attribute 'Synonym Name'.
     * @see com.dradedex.db.dbprofile.Synonym#getSynonymName()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_SynonymName() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getObjectSchema <em>Object Schema</em> }'.
     *
     * @return the meta object for the attribute 'Object Schema'.
     * @see com.dradedex.db.dbprofile.Synonym#getObjectSchema()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_ObjectSchema() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getObjectName <em>Object Name</em> }'.
     *
     * @return the meta object for the attribute 'Object Name'.
     * @see com.dradedex.db.dbprofile.Synonym#getObjectName()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_ObjectName() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#isPrivate <em>Private</em> }'.
     *
     * @return the meta object for the attribute 'Private'.
     * @see com.dradedex.db.dbprofile.Synonym#isPrivate()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_Private() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getObjectType <em>Object Type</em> }'.
     *
     * @return the meta object for the attribute 'Object Type'.
     * @see com.dradedex.db.dbprofile.Synonym#getObjectType()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_ObjectType() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getSynonymCatalog <em>Synonym Catalog</em> }'.
     *
     * @return the meta object for the attribute 'Synonym Catalog'.
     * @see com.dradedex.db.dbprofile.Synonym#getSynonymCatalog()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_SynonymCatalog() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.Synonym#getObjectCatalog <em>Object Catalog</em> }'.
     *
     * @return the meta object for the attribute 'Object Catalog'.
     * @see com.dradedex.db.dbprofile.Synonym#getObjectCatalog()
     * @see #getSynonym()
     */
    @Override
    public EAttribute getSynonym_ObjectCatalog() {
        return (EAttribute)synonymEClass.getEStructuralFeatures().get(7);
    }

    /**
     * DbProfile is created last, as class 13 is followed by 14. Its getter is valid only after
     * createPackageContents().
     */
    private EClass dbProfileEClass = null;

    /**
     * Returns the meta object for class '{@link com.dradedex.db.dbprofile.DbProfile DbProfile}'.
     *
     * @return the meta object for class 'DbProfile'.
     * @see com.dradedex.db.dbprofile.DbProfile
     */
    @Override
    public EClass getDbProfile() {
        return dbProfileEClass;
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getCatalogName() <em>Catalog Name</em> }'.
     *
     * @return the meta object for the attribute 'Catalog Name'.
     * @see com.dradedex.db.dbprofile.DbProfile#getCatalogName()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_CatalogName() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.DbProfile#getSchemas <em>Schemas</em>}'.
     *
     * @return the meta object for the containment reference list 'Schemas'.
     * @see com.dradedex.db.dbprofile.DbProfile#getSchemas()
     * @see #getDbProfile()
     */
    @Override
    public EReference getDbProfile_Schemas() {
        // Schemas is position 1, a reference placed between the catalog name attribute and the
        // rest of the attributes.
        return (EReference)dbProfileEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getDbRef <em>Db Ref</em> }'.
     *
     * @return the meta object for the attribute 'Db Ref'.
     * @see com.dradedex.db.dbprofile.DbProfile#getDbRef()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_DbRef() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getVendor <em>Vendor</em> }'.
     *
     * @return the meta object for the attribute 'Vendor'.
     * @see com.dradedex.db.dbprofile.DbProfile#getVendor()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_Vendor() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getEngine <em>Engine</em> }'.
     *
     * @return the meta object for the attribute 'Engine'.
     * @see com.dradedex.db.dbprofile.DbProfile#getEngine()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_Engine() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getVersion <em>Version</em> }'.
     *
     * @return the meta object for the attribute 'Version'.
     * @see com.dradedex.db.dbprofile.DbProfile#getVersion()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_Version() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getJdbcVersion <em>Jdbc Version</em> }'.
     *
     * @return the meta object for the attribute 'Jdbc Version'.
     * @see com.dradedex.db.dbprofile.DbProfile#getJdbcVersion()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_JdbcVersion() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getDriverName <em>Driver Name</em> }'.
     *
     * @return the meta object for the attribute 'Driver Name'.
     * @see com.dradedex.db.dbprofile.DbProfile#getDriverName()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_DriverName() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(7);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getDriverVersion <em>Driver Version</em> }'.
     *
     * @return the meta object for the attribute 'Driver Version'.
     * @see com.dradedex.db.dbprofile.DbProfile#getDriverVersion()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_DriverVersion() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(8);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getUrl <em>Url</em> }'.
     *
     * @return the meta object for the attribute 'Url'.
     * @see com.dradedex.db.dbprofile.DbProfile#getUrl()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_Url() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(9);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getName <em>Name</em> }'.
     *
     * @return the meta object for the attribute 'Name'.
     * @see com.dradedex.db.dbprofile.DbProfile#getName()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_Name() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(10);
    }

    /**
     * Returns the meta object for the attribute '{@link  com.dradedex.db.dbprofile.DbProfile#getQuoteKeyword <em>Quote Keyword</em> }'.
     *
     * @return the meta object for the attribute 'Quote Keyword'.
     * @see com.dradedex.db.dbprofile.DbProfile#getQuoteKeyword()
     * @see #getDbProfile()
     */
    @Override
    public EAttribute getDbProfile_QuoteKeyword() {
        return (EAttribute)dbProfileEClass.getEStructuralFeatures().get(11);
    }

    /**
     * Returns the meta object for the containment reference list '{@link com.dradedex.db.dbprofile.DbProfile#getSynonyms <em>Synonyms</em>}'.
     *
     * @return the meta object for the containment reference list 'Synonyms'.
     * @see com.dradedex.db.dbprofile.DbProfile#getSynonyms()
     * @see #getDbProfile()
     */
    @Override
    public EReference getDbProfile_Synonyms() {
        // The second containment reference of DbProfile is at position 12, after the eleven
        // attributes at positions 0 and 2 to 11.
        return (EReference)dbProfileEClass.getEStructuralFeatures().get(12);
    }

    /**
     * Returns the factory that creates the instances of the model.
     *
     * @return the factory that creates the instances of the model.
     */
    @Override
    public DbprofileFactory getDbprofileFactory() {
        // The cast holds because the constructor passed DbprofileFactory.eINSTANCE as this
        // package's factory instance.
        return (DbprofileFactory)getEFactoryInstance();
    }

    /**
     * Whether {@link #createPackageContents()} has already run.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.  This method is 
     * guarded to have no effect on any invocation but its first.
     */
    public void createPackageContents() {
        // Repeated calls are no-ops, so init() and any other caller can invoke this without
        // creating duplicate classes or features.
        if (isCreated) return;
        // The flag is set before any class is built. If a create call throws partway, later calls
        // will not retry and will leave the remaining fields null.
        isCreated = true;

        // The integer passed to createEClass is the class's ID and fixes its position in the
        // package's classifier list. The IDs run 0 to 14 in the order below, and the ID of each
        // feature is its position within its class. Any value that depends on these positions,
        // such as switch dispatch on class or feature IDs, must follow the same numbering.
        schemaProfileEClass = createEClass(0);
        createEAttribute(schemaProfileEClass, 0);
        createEAttribute(schemaProfileEClass, 1);
        // For each feature, the create call kind (attribute or reference) must agree with the
        // accessor cast and with the matching init call in initializePackageContents().
        createEReference(schemaProfileEClass, 2);
        createEReference(schemaProfileEClass, 3);
        createEReference(schemaProfileEClass, 4);
        createEAttribute(schemaProfileEClass, 5);
        createEAttribute(schemaProfileEClass, 6);
        createEAttribute(schemaProfileEClass, 7);
        createEAttribute(schemaProfileEClass, 8);
        createEReference(schemaProfileEClass, 9);
        createEReference(schemaProfileEClass, 10);
        createEReference(schemaProfileEClass, 11);
        createEReference(schemaProfileEClass, 12);

        tableEClass = createEClass(1);
        createEAttribute(tableEClass, 0);
        createEAttribute(tableEClass, 1);
        createEAttribute(tableEClass, 2);
        createEAttribute(tableEClass, 3);
        createEAttribute(tableEClass, 4);
        createEAttribute(tableEClass, 5);
        // Table's references occupy IDs 6 to 12. The storage options attribute follows at 13.
        createEReference(tableEClass, 6);
        createEReference(tableEClass, 7);
        createEReference(tableEClass, 8);
        createEReference(tableEClass, 9);
        createEReference(tableEClass, 10);
        createEReference(tableEClass, 11);
        createEReference(tableEClass, 12);
        // This attribute comes after the references. A new Table feature inserted before it shifts
        // this index and breaks getTable_StorageOptions().
        createEAttribute(tableEClass, 13);

        columnEClass = createEClass(2);
        createEAttribute(columnEClass, 0);
        createEAttribute(columnEClass, 1);
        createEAttribute(columnEClass, 2);
        createEAttribute(columnEClass, 3);
        createEAttribute(columnEClass, 4);
        createEAttribute(columnEClass, 5);
        createEAttribute(columnEClass, 6);

        sequenceEClass = createEClass(3);
        createEAttribute(sequenceEClass, 0);
        createEAttribute(sequenceEClass, 1);

        materializedViewEClass = createEClass(4);
        createEAttribute(materializedViewEClass, 0);
        createEAttribute(materializedViewEClass, 1);

        viewEClass = createEClass(5);
        createEAttribute(viewEClass, 0);
        createEAttribute(viewEClass, 1);
        createEAttribute(viewEClass, 2);
        createEReference(viewEClass, 3);

        indexEClass = createEClass(6);
        createEAttribute(indexEClass, 0);
        createEAttribute(indexEClass, 1);
        createEAttribute(indexEClass, 2);
        createEAttribute(indexEClass, 3);
        createEAttribute(indexEClass, 4);

        primaryKeyEClass = createEClass(7);
        createEAttribute(primaryKeyEClass, 0);
        createEAttribute(primaryKeyEClass, 1);
        createEAttribute(primaryKeyEClass, 2);
        createEAttribute(primaryKeyEClass, 3);
        createEAttribute(primaryKeyEClass, 4);
        createEAttribute(primaryKeyEClass, 5);

        foreignKeyConstraintEClass = createEClass(8);
        createEAttribute(foreignKeyConstraintEClass, 0);
        createEAttribute(foreignKeyConstraintEClass, 1);
        createEAttribute(foreignKeyConstraintEClass, 2);

        notNullConstraintEClass = createEClass(9);
        createEAttribute(notNullConstraintEClass, 0);
        createEAttribute(notNullConstraintEClass, 1);

        uniqueConstraintEClass = createEClass(10);
        createEAttribute(uniqueConstraintEClass, 0);
        createEAttribute(uniqueConstraintEClass, 1);
        createEAttribute(uniqueConstraintEClass, 2);
        createEAttribute(uniqueConstraintEClass, 3);
        createEAttribute(uniqueConstraintEClass, 4);

        triggerEClass = createEClass(11);
        createEAttribute(triggerEClass, 0);
        createEAttribute(triggerEClass, 1);
        createEAttribute(triggerEClass, 2);
        createEAttribute(triggerEClass, 3);

        checkConstraintEClass = createEClass(12);
        createEAttribute(checkConstraintEClass, 0);
        createEAttribute(checkConstraintEClass, 1);
        createEAttribute(checkConstraintEClass, 2);
        createEAttribute(checkConstraintEClass, 3);

        synonymEClass = createEClass(13);
        createEAttribute(synonymEClass, 0);
        createEAttribute(synonymEClass, 1);
        createEAttribute(synonymEClass, 2);
        createEAttribute(synonymEClass, 3);
        createEAttribute(synonymEClass, 4);
        createEAttribute(synonymEClass, 5);
        createEAttribute(synonymEClass, 6);
        createEAttribute(synonymEClass, 7);

        dbProfileEClass = createEClass(14);
        createEAttribute(dbProfileEClass, 0);
        // ID 1 of DbProfile is a reference between attributes. The accessors rely on this
        // interleaving exactly.
        createEReference(dbProfileEClass, 1);
        createEAttribute(dbProfileEClass, 2);
        createEAttribute(dbProfileEClass, 3);
        createEAttribute(dbProfileEClass, 4);
        createEAttribute(dbProfileEClass, 5);
        createEAttribute(dbProfileEClass, 6);
        createEAttribute(dbProfileEClass, 7);
        createEAttribute(dbProfileEClass, 8);
        createEAttribute(dbProfileEClass, 9);
        createEAttribute(dbProfileEClass, 10);
        createEAttribute(dbProfileEClass, 11);
        // The last feature of the last class. A feature appended here needs a new accessor using
        // index 13.
        createEReference(dbProfileEClass, 12);
    }

    /**
     * Whether {@link #initializePackageContents()} has already run.
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no effect on any invocation but its first.
     */
    public void initializePackageContents() {
        // A second call would re-run the init calls on the same objects, so it is skipped. The
        // flag is set first for the same reason as in createPackageContents().
        if (isInitialized) return;
        isInitialized = true;

        // Set package name, nsPrefix and nsURI
        setName("dbprofile");
        // The namespace prefix is the short prefix used for this package's elements when models
        // are serialized to XML. Changing it changes the form of saved documents.
        setNsPrefix("com.dradedex.db");
        // This must equal the URI given to the constructor and the registry key used in init().
        setNsURI("http://dradedex.com/db/profile/1.0");

        // Initialize classes and features
        initEClass(schemaProfileEClass, SchemaProfile.class, "SchemaProfile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The bounds 0, 1 make this an optional single value whose default is null, since the
        // default literal argument is null. With !IS_UNSETTABLE there is no separate unset state,
        // so null and unset are treated the same.
        initEAttribute(getSchemaProfile_CatalogName(), ecorePackage.getEString(), "catalogName", null, 0, 1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSchemaProfile_SchemaName(), ecorePackage.getEString(), "schemaName", null, 0, 1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An upper bound of -1 means unbounded. IS_COMPOSITE makes this a containment: each Table
        // belongs to at most one container, so adding it here removes it from any other
        // containment list it was in. With !IS_RESOLVE_PROXIES, contained tables are held directly
        // and are not resolved as proxies.
        initEReference(getSchemaProfile_Tables(), getTable(), null, "tables", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSchemaProfile_Sequences(), getSequence(), null, "sequences", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSchemaProfile_Views(), getView(), null, "views", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A multi-valued string attribute flagged IS_UNIQUE. Adding a value equal to one already
        // present does not add a second entry, so duplicate procedure names collapse into one. The
        // same applies to the functions, packages and package bodies lists.
        initEAttribute(getSchemaProfile_Procedures(), ecorePackage.getEString(), "procedures", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSchemaProfile_Functions(), ecorePackage.getEString(), "functions", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSchemaProfile_Packages(), ecorePackage.getEString(), "packages", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSchemaProfile_PackageBodies(), ecorePackage.getEString(), "packageBodies", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSchemaProfile_Triggers(), getTrigger(), null, "triggers", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // SchemaProfile and DbProfile both hold Synonym through containment. A single Synonym can
        // be in only one of the two lists at a time, and moving it into one removes it from the
        // other.
        initEReference(getSchemaProfile_Synonyms(), getSynonym(), null, "synonyms", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Index is also contained by Table's indices. Because containment allows one container, an
        // Index object cannot be listed under both its schema and its table. Adding it to one
        // moves it out of the other.
        initEReference(getSchemaProfile_Indexes(), getIndex(), null, "indexes", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSchemaProfile_MaterializedViews(), getMaterializedView(), null, "materializedViews", null, 0, -1, SchemaProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(tableEClass, Table.class, "Table", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTable_Name(), ecorePackage.getEString(), "name", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // ELong maps to the primitive long, so an unset row count reads as 0, not null. A stored 0
        // and a missing value cannot be told apart.
        initEAttribute(getTable_RowCount(), ecorePackage.getELong(), "rowCount", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTable_SchemaName(), ecorePackage.getEString(), "schemaName", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTable_CatalogName(), ecorePackage.getEString(), "catalogName", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTable_Type(), ecorePackage.getEString(), "type", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTable_Remarks(), ecorePackage.getEString(), "remarks", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Column is contained by both Table and View. One Column object can belong to only one of
        // them at a time.
        initEReference(getTable_Columns(), getColumn(), null, "columns", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTable_Indices(), getIndex(), null, "indices", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The bounds 0, 1 make this a single optional containment. Setting a new PrimaryKey
        // replaces the old one, which leaves the table.
        initEReference(getTable_PrimaryKey(), getPrimaryKey(), null, "primaryKey", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTable_FkConstraints(), getForeignKeyConstraint(), null, "fkConstraints", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTable_NotNullConstraints(), getNotNullConstraint(), null, "notNullConstraints", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTable_UniqueConstraints(), getUniqueConstraint(), null, "uniqueConstraints", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTable_CheckConstraints(), getCheckConstraint(), null, "checkConstraints", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This init call is last for Table, matching the creation index 13. The order of init
        // calls does not set positions, but keeping them aligned with the create calls makes
        // mismatches visible.
        initEAttribute(getTable_StorageOptions(), ecorePackage.getEString(), "storageOptions", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(columnEClass, Column.class, "Column", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getColumn_Name(), ecorePackage.getEString(), "name", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getColumn_Type(), ecorePackage.getEString(), "type", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getColumn_Remarks(), ecorePackage.getEString(), "remarks", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // EBoolean maps to the primitive boolean, so unset flags read as false. This applies to
        // the auto-increment and not-null flags as well.
        initEAttribute(getColumn_PrimaryKey(), ecorePackage.getEBoolean(), "primaryKey", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getColumn_AutoInc(), ecorePackage.getEBoolean(), "autoInc", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getColumn_DefaultValue(), ecorePackage.getEString(), "defaultValue", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getColumn_NotNullConstraint(), ecorePackage.getEBoolean(), "notNullConstraint", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(sequenceEClass, Sequence.class, "Sequence", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSequence_Name(), ecorePackage.getEString(), "name", null, 0, 1, Sequence.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSequence_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, Sequence.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(materializedViewEClass, MaterializedView.class, "MaterializedView", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMaterializedView_Name(), ecorePackage.getEString(), "name", null, 0, 1, MaterializedView.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMaterializedView_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, MaterializedView.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(viewEClass, View.class, "View", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getView_Name(), ecorePackage.getEString(), "name", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getView_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getView_Remarks(), ecorePackage.getEString(), "remarks", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getView_Columns(), getColumn(), null, "columns", null, 0, -1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(indexEClass, Index.class, "Index", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getIndex_Name(), ecorePackage.getEString(), "name", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getIndex_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getIndex_StorageOptions(), ecorePackage.getEString(), "storageOptions", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getIndex_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getIndex_SchemaName(), ecorePackage.getEString(), "schemaName", null, 0, 1, Index.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(primaryKeyEClass, PrimaryKey.class, "PrimaryKey", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The lower bound of 1 declares that a primary key needs at least one field name. This is
        // a constraint for validation only. An empty list can still be stored and is reported only
        // when the model is validated. IS_UNIQUE drops repeated column names.
        initEAttribute(getPrimaryKey_Fieldnames(), ecorePackage.getEString(), "fieldnames", null, 1, -1, PrimaryKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPrimaryKey_Name(), ecorePackage.getEString(), "name", null, 0, 1, PrimaryKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPrimaryKey_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, PrimaryKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getPrimaryKey_IndexName(), ecorePackage.getEString(), "indexName", null, 0, 1, PrimaryKey.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // IS_TRANSIENT excludes this attribute from serialization. The index schema name is lost
        // when a model is saved and loaded again, unlike the non-transient index name.
        initEAttribute(getPrimaryKey_IndexSchemaName(), ecorePackage.getEString(), "indexSchemaName", null, 0, 1, PrimaryKey.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Also transient, so the index catalog name does not survive a save and reload.
        initEAttribute(getPrimaryKey_IndexCatalogName(), ecorePackage.getEString(), "indexCatalogName", null, 0, 1, PrimaryKey.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(foreignKeyConstraintEClass, ForeignKeyConstraint.class, "ForeignKeyConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getForeignKeyConstraint_Name(), ecorePackage.getEString(), "name", null, 0, 1, ForeignKeyConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForeignKeyConstraint_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, ForeignKeyConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForeignKeyConstraint_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, ForeignKeyConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(notNullConstraintEClass, NotNullConstraint.class, "NotNullConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getNotNullConstraint_Name(), ecorePackage.getEString(), "name", null, 0, 1, NotNullConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNotNullConstraint_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, NotNullConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(uniqueConstraintEClass, UniqueConstraint.class, "UniqueConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getUniqueConstraint_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, UniqueConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUniqueConstraint_Name(), ecorePackage.getEString(), "name", null, 0, 1, UniqueConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUniqueConstraint_TableSchema(), ecorePackage.getEString(), "tableSchema", null, 0, 1, UniqueConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUniqueConstraint_ForIndexName(), ecorePackage.getEString(), "forIndexName", null, 0, 1, UniqueConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUniqueConstraint_ForIndexSchema(), ecorePackage.getEString(), "forIndexSchema", null, 0, 1, UniqueConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(triggerEClass, Trigger.class, "Trigger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTrigger_Name(), ecorePackage.getEString(), "name", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTrigger_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The disabled flag is a primitive boolean, so a trigger with no stored value reads as
        // enabled.
        initEAttribute(getTrigger_Disabled(), ecorePackage.getEBoolean(), "disabled", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTrigger_Scope(), ecorePackage.getEString(), "scope", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(checkConstraintEClass, CheckConstraint.class, "CheckConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Unlike the other constraint classes, CheckConstraint requires its name, with bounds 1,
        // 1. A null name does not block setting the value; it only fails validation.
        initEAttribute(getCheckConstraint_Name(), ecorePackage.getEString(), "name", null, 1, 1, CheckConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getCheckConstraint_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, CheckConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The table name is also required, with bounds 1, 1, and is checked only on validation.
        initEAttribute(getCheckConstraint_TableName(), ecorePackage.getEString(), "tableName", null, 1, 1, CheckConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getCheckConstraint_Disabled(), ecorePackage.getEBoolean(), "disabled", null, 0, 1, CheckConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(synonymEClass, Synonym.class, "Synonym", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSynonym_SynonymSchema(), ecorePackage.getEString(), "synonymSchema", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_SynonymName(), ecorePackage.getEString(), "synonymName", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_ObjectSchema(), ecorePackage.getEString(), "objectSchema", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_ObjectName(), ecorePackage.getEString(), "objectName", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The attribute name "private" is a Java keyword, which is why the generated accessor is
        // isPrivate() and not a field named private.
        initEAttribute(getSynonym_Private(), ecorePackage.getEBoolean(), "private", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_ObjectType(), ecorePackage.getEString(), "objectType", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_SynonymCatalog(), ecorePackage.getEString(), "synonymCatalog", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSynonym_ObjectCatalog(), ecorePackage.getEString(), "objectCatalog", null, 0, 1, Synonym.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(dbProfileEClass, DbProfile.class, "DbProfile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDbProfile_CatalogName(), ecorePackage.getEString(), "catalogName", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The lower bound of 1 means a DbProfile is valid only with at least one SchemaProfile. An
        // empty list is still allowed until validation runs.
        initEReference(getDbProfile_Schemas(), getSchemaProfile(), null, "schemas", null, 1, -1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_DbRef(), ecorePackage.getEString(), "dbRef", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_Vendor(), ecorePackage.getEString(), "vendor", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_Engine(), ecorePackage.getEString(), "engine", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_Version(), ecorePackage.getEString(), "version", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_JdbcVersion(), ecorePackage.getEString(), "jdbcVersion", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_DriverName(), ecorePackage.getEString(), "driverName", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_DriverVersion(), ecorePackage.getEString(), "driverVersion", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_Url(), ecorePackage.getEString(), "url", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_Name(), ecorePackage.getEString(), "name", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDbProfile_QuoteKeyword(), ecorePackage.getEString(), "quoteKeyword", null, 0, 1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This is the second containment of Synonym (see SchemaProfile's synonyms). A synonym
        // placed here is removed from any schema's list and the reverse.
        initEReference(getDbProfile_Synonyms(), getSynonym(), null, "synonyms", null, 0, -1, DbProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource("http://dradedex.com/db/profile/1.0");
    }

}
