/*
 * Saves projects through ProjectResourceFactoryImpl and reads them back. The first test writes a
 * project with PostgreSQL, Oracle and H2 definitions, a plan listing them, and a changelog in a
 * resource of its own. It then checks that each password appears in the file only as Base64, that
 * the read project has equal settings, the plan's order and a resolved changelog, and that each
 * definition builds its JDBC URL from its fields. The second test checks that a project with both
 * an audit and a DMC database fails to save and leaves no file.
 */
package com.dradedex.db.project.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.H2ConnectionType;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;

class ProjectResourceFactoryImplTest {

	/**
	 * Registers the same factory for both the project and xml extensions, so every resource this
	 * set creates or loads goes through it.
	 */
	private static ResourceSet resourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		ProjectResourceFactoryImpl factory = new ProjectResourceFactoryImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("project", factory);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", factory);
		return resourceSet;
	}

	@Test
	void projectWithDatabasesPipelineAndChangelogIsWrittenAndReadBack(@TempDir Path dir) throws Exception {
		ProjectFactory factory = ProjectFactory.eINSTANCE;
		Project project = factory.createProject();
		project.setName("demo");
		project.setDeployThreshold(DeployThreshold.STOP_ON_WARN);

		PostgresqlDbDef postgres = factory.createPostgresqlDbDef();
		postgres.setName("pg");
		postgres.setHostname("127.0.0.1");
		postgres.setPort(5432);
		postgres.setDatabase("hammer");
		postgres.setUsername("hammer");
		postgres.setPassword("pg-secret");

		OracleDbDef oracle = factory.createOracleDbDef();
		oracle.setName("ora");
		oracle.setDriver("oracle.jdbc.OracleDriver");
		oracle.setHostname("orahost");
		oracle.setPort(1521);
		oracle.setServiceName("ORCLPDB1");
		oracle.setUsername("scott");
		oracle.setPassword("tiger");

		H2DbDef h2 = factory.createH2DbDef();
		h2.setName("h2");
		h2.setDriver("org.h2.Driver");
		h2.setType(H2ConnectionType.FILE);
		h2.setDatabase(dir.resolve("h2db").toString());
		h2.setUsername("sa");
		h2.setPassword("h2-secret");

		project.getDbDefs().addAll(List.of(postgres, oracle, h2));
		Plan pipeline = factory.createPlan();
		pipeline.setName("pipeline");
		pipeline.getDatabaseDefs().addAll(List.of(postgres, oracle, h2));
		project.getPlans().add(pipeline);

		ResourceSet resourceSet = resourceSet();
		// The changelog lives in its own resource; the project only refers to it.
		Resource changelogResource = resourceSet.createResource(URI.createFileURI(dir.resolve(Structure.CHANGELOG_RELPATH).toString()));
		DocumentRoot root = DbchangelogFactory.eINSTANCE.createDocumentRoot();
		DatabaseChangeLogType changelog = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();
		// The DocumentRoot wraps the changelog as the root element of its resource.
		root.setDatabaseChangeLog(changelog);
		changelogResource.getContents().add(root);
		// This reference points into the other resource, so the read project has to resolve it
		// from the changelog file.
		project.setChangelog(changelog);
		File projectFile = dir.resolve(ProjectStructure.DRADEDEX_PROJECT_FILENAME).toFile();
		Resource projectResource = resourceSet.createResource(URI.createFileURI(projectFile.getPath()));
		projectResource.getContents().add(project);
		// Both files must be on disk before the read below, since resolving the project's
		// changelog reference needs the changelog file.
		changelogResource.save(null);
		projectResource.save(null);

		String written = Files.readString(projectFile.toPath());
		for (String password : List.of("pg-secret", "tiger", "h2-secret")) {
			assertFalse(written.contains(password), written);
			// Each password must appear as the Base64 of its UTF-8 bytes, and never in plain text.
			assertTrue(written.contains(Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))), written);
		}

		// A new resource set is used so the project is loaded from the file rather than handed
		// back from the set that wrote it.
		Project read = (Project) resourceSet().getResource(URI.createFileURI(projectFile.getPath()), true).getContents().get(0);
		assertTrue(ProjectUtil.projectSettingsAreEqual(read, project));
		// Index 1 is the Oracle definition, since the definitions were added as pg, ora, h2; its
		// password comes back decoded.
		assertEquals("tiger", read.getDbDefs().get(1).getPassword());
		assertEquals(List.of("pg", "ora", "h2"), read.getPlans().get(0).getDatabaseDefs().stream().map(DatabaseDef::getName).toList());
		assertFalse(read.getChangelog().eIsProxy());
		// Both sides are made canonical so that a relative and an absolute path to the same
		// changelog compare equal.
		assertEquals(ProjectStructure.getChangelogFile(read).getCanonicalFile(), new File(read.getChangelogPath()).getCanonicalFile());

		assertEquals("jdbc:postgresql://127.0.0.1:5432/hammer", read.getDbDefs().get(0).getUrl());
		assertEquals("jdbc:oracle:thin:@//orahost:1521/ORCLPDB1", read.getDbDefs().get(1).getUrl());
		assertEquals("jdbc:h2:file:" + dir.resolve("h2db"), read.getDbDefs().get(2).getUrl());
	}

	@Test
	void projectWithBothAuditAndDmcDbIsNotWritten(@TempDir Path dir) {
		ProjectFactory factory = ProjectFactory.eINSTANCE;
		Project project = factory.createProject();
		project.setName("demo");
		H2DbDef audit = factory.createH2DbDef();
		audit.setName("audit");
		// Setting both an audit and a DMC database is the only unusual thing about this otherwise
		// minimal project.
		project.setAuditDB(audit);
		H2DbDef dmc = factory.createH2DbDef();
		dmc.setName("dmc");
		project.setDmcDB(dmc);
		File projectFile = dir.resolve(ProjectStructure.DRADEDEX_PROJECT_FILENAME).toFile();
		Resource projectResource = resourceSet().createResource(URI.createFileURI(projectFile.getPath()));
		projectResource.getContents().add(project);

		assertThrows(IOException.class, () -> projectResource.save(null));
		// The save fails before any project file is created.
		assertFalse(projectFile.exists());
	}
}
