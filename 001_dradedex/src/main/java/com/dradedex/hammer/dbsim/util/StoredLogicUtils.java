package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.dbsim.model.DbModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import liquibase.change.AbstractChange;
import liquibase.change.Change;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for stored-logic changes (procedures, functions and the like): Liquibase namespace
 * checks, name and signature matching, create-or-replace detection and loading the body text.
 */
public class StoredLogicUtils {
  private static final Logger logger = LoggerFactory.getLogger(StoredLogicUtils.class);

  private static Pattern PATTERN_CREATE_OR_REPLACE = Pattern.compile("\\s*create[\\n\\r\\s]+or[\\n\\r\\s]+replace[\\n\\r\\s].*");
  private static Pattern PATTERN_CREATE_OR_ALTER = Pattern.compile("\\s*create[\\n\\r\\s]+or[\\n\\r\\s]+alter[\\n\\r\\s].*");

  public static boolean changeIsStandardLiquibase(Change change) {

    // Only AbstractChange instances are checked against the namespace; any other Change counts as
    // standard.
    if (change instanceof AbstractChange) {
      if (!isLiquibaseStandardChangelogNamespace(change.getSerializedObjectNamespace())) {
        return false;
      }
    }

    return true;
  }

  public static boolean isLiquibaseStandardChangelogNamespace(String objectNamespace) {
    return "http://www.liquibase.org/xml/ns/dbchangelog".equals(objectNamespace);
  }

  /**
   * Uses Generics and predicates to filter a collection of dbobject toStrings and see if one matches the given change
   * name.
   */
  public static Collection<String> findMatch(String changeName, Collection<String> objects) {

    // The predicated collection rejects each element failing the predicate with
    // IllegalArgumentException on add, so the loop below keeps only matches.
    Collection<String> listOfObjects = (Collection<String>) CollectionUtils.predicatedCollection(new ArrayList<String>(), object -> {
      String change = (String) object;
      // If the case matches, let's try 1st to see if the changeName method's name matches the dbObject's name.
      if (change.toLowerCase().equals(changeName.toLowerCase())) {
        return true;
      } else if (changeName.contains("(") && object.toString().contains("(")) {
        // we now know changeName has a "("
        // we'll now check the changeName's and the object's arguments to ensure they match
        String changeArguments = changeName.substring(changeName.indexOf("("), changeName.indexOf(")") + 1);
        String objectArguments = object.toString().substring(object.toString().indexOf("("),
            object.toString().indexOf(")") + 1);

        String changeMethodName = changeName.substring(0, changeName.indexOf("(")).trim();
        String objectMethodName = object.toString().substring(0, object.toString().indexOf("(")).trim();
        // Check if the method names match!
        if (changeMethodName.trim().toLowerCase().equals(objectMethodName.toLowerCase().trim())) {
          // ensure the number of commas matches
          String[] splitChangeArguments = changeArguments.split(",");
          String[] splitObjectArguments = objectArguments.split(",");

          if (splitChangeArguments.length == splitObjectArguments.length
              && changeArguments.replaceAll("\\s", "").equals("()") == objectArguments.replaceAll("\\s", "").equals("()")) {
            return true;
          } else {
            return false;
          }

        } else {
          return false;
        }
      } else {
        // The Change doesn't use ("(" ) and the object Tostring doesn't contain this. Let's check the name can be
        // found in the collection
        return isObjectNamePresent(changeName, objects)
            && isObjectNamePresent(changeName, Collections.singletonList(change));
      }
    });

    // Elements failing the predicate are caught and dropped; an empty input gives an empty result.
    for (String string : objects) {
      try {
        listOfObjects.add(string);
      } catch (IllegalArgumentException e) {
        // objects not meeting the predicate are skipped
      }
    }

    return listOfObjects;
  }

  /**
   * Uses lambdas/streams to create a map of the object names, with the full signature being in the array.
   */
  private static boolean isObjectNamePresent(String changeName, Collection<String> objects) {
    // Groups the entries by the text before "(" with no trim, so "p (a)" groups under "p " and is
    // not found by "p".
    Map<String, List<String>> objectNameSignatureMap = objects.stream().collect(
        Collectors.groupingBy(s -> s.contains("(") ? s.substring(0, s.indexOf("(")) : s));

    String fixedChangeName = changeName;
    if (fixedChangeName.contains("(")) {
      fixedChangeName = changeName.substring(0, changeName.indexOf("(")).trim();
    }
    List<String> methods = objectNameSignatureMap.get(fixedChangeName);

    // True only when exactly one entry carries the name; an overloaded name with two signatures is
    // ambiguous and yields false.
    if (methods != null && methods.size() == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The SQL text decides first; the replaceIfExists attribute is consulted only when the text does
   * not start with the create-or-replace form.
   */
  public static boolean isCreateOrReplaceOrAlter(DbModel dbModel, EObject change) throws IOException {
    String sqlQueryRawText = getStoredLogicText(dbModel, change);
    boolean isCreateOrAlter;
    String dbms = dbModel != null ? dbModel.getDbms() : null;
    if (DBType.MSSQL.getName().equalsIgnoreCase(dbms)) {
      // MSSQL uses CREATE OR ALTER; every other dbms, including a null model, uses CREATE OR
      // REPLACE. The text is lower-cased because the patterns are lower case.
      isCreateOrAlter = PATTERN_CREATE_OR_ALTER.matcher(sqlQueryRawText.toLowerCase()).find();

    } else {
      isCreateOrAlter = PATTERN_CREATE_OR_REPLACE.matcher(sqlQueryRawText.toLowerCase()).find();
    }
    if (isCreateOrAlter) {
      return true;
    }

    // else check the replaceIfExists features.
    EStructuralFeature replaceIfExists = change.eClass().getEStructuralFeature("replaceIfExists");

    // Checking eIsSet first means an unset attribute yields false instead of its default.
    if ((replaceIfExists != null) && change.eIsSet(replaceIfExists)) {
      return (Boolean) change.eGet(replaceIfExists);
    }

    return false;
  }

  /**
   * Looks only at the replaceIfExists attribute and never reads the SQL text, so no file I/O or
   * IOException.
   */
  public static boolean isCreateOrReplaceOrAlter(EObject change) {

    // check the replaceIfExists features.
    EStructuralFeature replaceIfExists = change.eClass().getEStructuralFeature("replaceIfExists");

    if ((replaceIfExists != null) && change.eIsSet(replaceIfExists)) {
      return (Boolean) change.eGet(replaceIfExists);
    }

    return false;
  }

  /**
   * Returns the inline body if present, otherwise reads the file named by 'path'; returns "" when
   * neither can be found.
   */
  public static String getStoredLogicText(DbModel model, EObject change) throws IOException {

    String text = null;

    // first, try and get the 'mixed' feature of the change (will contain the raw text if defined inline)
    EStructuralFeature esf = change.eClass().getEStructuralFeature("mixed");
    if (esf == null) {

      // next, try and get the 'value' feature of the change (will contain the raw text if defined inline)
      EStructuralFeature esfValue = change.eClass().getEStructuralFeature("value");
      if (esfValue == null) {
        return "";
      }
      text = (String) change.eGet(esfValue);
    } else {
      // Mixed content may hold several entries; only the first one's value is used as the text.
      FeatureMap fm = (FeatureMap) change.eGet(esf);

      // if the user just defines <procedure ...></procedure> w/o any text inline, the mixed content will be empty,
      // so we'll need to check for that before trying to access it.
      if (fm.size() != 0) {
        // there's only 1 value for mixed, the value itself is just an Object so we'll cast it to our desired type
        text = (String) fm.get(0).getValue();
      }
    }

    // An empty inline body falls through to loading the file named by 'path'.
    if (StringUtils.isEmpty(text)) {

      EStructuralFeature pathFeature = change.eClass().getEStructuralFeature("path");

      if (pathFeature == null) {
        logger.warn(change.eClass() + ": the value for the 'path' attribute is null...skipping");
        return "";
      }

      File resourcesPath = null;
      String path = (String) change.eGet(pathFeature);

      // A model resources path takes priority over locating Resources relative to the changelog
      // file.
      if (model != null && model.getResourcesPath() != null) {
        resourcesPath = new File(model.getResourcesPath(), path);
      } else {

        EObject container = change.eContainer();
        if (container == null) {
          logger.warn(change.eClass() + ": the change container is null...skipping");
          return "";
        }

        // Assumes the change sits inside a changeset inside the changelog, two containment levels
        // up.
        DatabaseChangeLogType changelog = (DatabaseChangeLogType) change.eContainer().eContainer();
        // we expect Resources/ to be in the same directory level as the changelogs to keep things organized
        try {
          String filePath = EMFUtil.calculateFilePathFromChangelog(changelog);
          File parent = new File(filePath).getParentFile();
          // Resolves to a Resources folder beside the changelog's folder, e.g. db/changelog/x.xml
          // gives db/Resources/<path>.
          resourcesPath = new File(parent, "../Resources/" + path);
        } catch (Exception e) {
          logger.warn("Unable to locate path to stored logic resource: " + e.getMessage());
          return "";
        }
      }

      // A missing file throws IOException to the caller instead of returning "".
      text = FileUtils.readFileToString(resourcesPath);
    }

    return text;
  }
}
