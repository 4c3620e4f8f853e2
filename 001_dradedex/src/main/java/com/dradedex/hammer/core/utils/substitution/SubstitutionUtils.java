/*
 * Converts between property values and ${name} placeholders for a project's Liquibase changelog.
 * substitute rewrites literal property values in a string into placeholders. addPropertyUsage
 * collects placeholder names from every changeset's model objects and from referenced resource
 * files. It then records on the forecast which selected properties are used and which placeholder
 * names have no property. Both select properties through getValidProperties, which filters by
 * contexts, labels, dbms and substitution mode and keeps the first definition of each name.
 */
package com.dradedex.hammer.core.utils.substitution;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.utils.DradedexFileUtils;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.database.Database;
import liquibase.database.DatabaseList;
import liquibase.util.FileUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EStructuralFeatureImpl;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public final class SubstitutionUtils {

    /**
     * Captures a "${...}" expression with at least one character other than '}' inside: "a ${x}
     * ${y.z}" yields "${x}" and "${y.z}".
     */
    public final static Pattern EXPRESSION_PATTERN = Pattern.compile("(\\$\\{[^\\}]+\\})");

    /**
     * Used as a replaceAll replacement, so the dollar is escaped to stay literal rather than act
     * as a group reference: name "env" formats to "\${env}", which inserts "${env}".
     */
    private final static String PROPERTY_KEY = "\\${%s}";

    private SubstitutionUtils() {
        // Utility class, not to be instantiated
    }

    /**
     * The attribute comes back unchanged when auto-substitution is off or the attribute is null.
     * Otherwise properties are applied in changelog order, so later properties see the
     * placeholders inserted by earlier ones.
     */
    public static String substitute(String attribute, Project project, String contexts, String labels, String databaseShortName) {

        String replaced = attribute;

        if (project.isAutoSubstitution() && attribute != null) {

            List<PropertyType> properties = getValidProperties(project.getChangelog(), contexts, labels, databaseShortName);
            for (PropertyType property : properties) {

                final String propertyValue = property.getValue();

                // Empty values are skipped, since replacing an empty pattern would insert the
                // placeholder between every character.
                if (StringUtils.isNotEmpty(propertyValue)) {

                    // Value "prod" with name "env" turns "db_prod_x" into "db_${env}_x";
                    // Pattern.quote makes regex characters in the value match literally.
                    String tempReplaced = replaced.replaceAll(Pattern.quote(propertyValue), String.format(PROPERTY_KEY, property.getName()));
                    final Matcher matcher = Substitutor.NESTED_SUBSTITUTED_PATTERN.matcher(tempReplaced);

                    // A candidate in which Substitutor.NESTED_SUBSTITUTED_PATTERN finds a match is
                    // discarded, and the previous string is kept for the next property.
                    if (!matcher.find()) {
                        replaced = tempReplaced;
                    }
                }
            }

            return replaced;
        }

        return replaced;
    }

    /**
     * The database must be non-null once a changelog exists, because its short name is read to
     * select properties.
     */
    public static void addPropertyUsage(Project project, Forecast forecast, String contexts,
            String labels, Database database) {

        if (project.getChangelog() == null) {
            return;
        }

        List<PropertyType> properties = getValidProperties(project.getChangelog(), contexts, labels, database.getShortName());

        Set<String> placeholders = Sets.newHashSet();

        for (ChangeSetType changeSet : project.getChangelog().getChangeSet()) {

            // eAllContents already yields every descendant and addPlaceholders recurses into it
            // too, so nodes can be scanned more than once. The set absorbs the duplicates.
            final TreeIterator<EObject> iterator = changeSet.eAllContents();

            while (iterator.hasNext()) {
                addPlaceholders(project, iterator.next(), placeholders);
            }
        }

        // getValidProperties returns each name once, so each used property is added once. Removing
        // matched names leaves only undefined placeholders.
        for (PropertyType property : properties) {

            if (placeholders.contains(property.getName())) {
                forecast.getUsedProperties().add(property);
                placeholders.remove(property.getName());
            }
        }

        // Still left over placeholders must have not been defined in properties
        if (!placeholders.isEmpty()) {
            // With placeholders {a, b} and only property a selected, the missing text is "b". When
            // several names are left, the join order follows the HashSet.
            forecast.setMissingProperties(StringUtils.join(placeholders, ", "));
        }
    }

    /**
     * For every set feature, the method recurses into contained model objects and scans String
     * values of simple feature-map entries. Basic feature-map entries are followed by reading
     * their feature from this object. The value's toString is then scanned as well.
     */
    @SuppressWarnings("unchecked")
    private static void addPlaceholders(Project project, EObject change, Set<String> placeholders) {

        for (EStructuralFeature esf : change.eClass().getEAllStructuralFeatures()) {

            if (change.eIsSet(esf)) {

                Object object = change.eGet(esf);

                // handle collections
                if (object instanceof Collection) {

                    EObject obj;

                    for (Object element : ((Collection<Object>) object)) {

                        if (element instanceof EObject) {

                            obj = (EObject) element;
                            addPlaceholders(project, obj, placeholders);

                            // handle SimpleFeatureMapEntry case
                        } else if (element instanceof EStructuralFeatureImpl.SimpleFeatureMapEntry) {

                            EStructuralFeatureImpl.SimpleFeatureMapEntry fm = (EStructuralFeatureImpl.SimpleFeatureMapEntry) element;
                            Object o = fm.getValue();

                            if (o instanceof String) {
                                addTextPlaceholders((String) o, placeholders);
                            }

                            // handle BasicFeatureMapEntry case
                        } else if (element instanceof EStructuralFeatureImpl.BasicFeatureMapEntry) {

                            final EStructuralFeatureImpl.BasicFeatureMapEntry basic = (EStructuralFeatureImpl.BasicFeatureMapEntry) element;
                            final EStructuralFeature basicEsf = basic.getEStructuralFeature();
                            // The entry's feature is read back from the owning object rather than
                            // taken from the entry, and every element of a list result is cast to
                            // EObject.
                            final Object basicObj = change.eGet(basicEsf);

                            if (basicObj instanceof EList) {

                                for (Object eObj : (EList<Object>) basicObj) {
                                    addPlaceholders(project, (EObject) eObj, placeholders);
                                }
                            } else {
                                addPlaceholders(project, (EObject) basicObj, placeholders);
                            }
                        }
                    }
                }

                // Regardless of the object type have to get string presentation
                final String text = change.eGet(esf).toString();

                addTextPlaceholders(text, placeholders);

                // A feature named "path" in any letter case also has its referenced file scanned.
                if ("path".equalsIgnoreCase(esf.getName()) && StringUtils.isNotBlank(text)) {

                    addFilePlaceholders(project, text, placeholders);
                }
            }
        }
    }

    private static void addFilePlaceholders(Project project, String path, Set<String> allPlaceholders) {

        // Paths resolve under the changelog resource path plus "/Resources/".
        File file = new File(project.getChangelogResourcePath() + "/Resources/" + path);

        try {

            boolean isZipFile = DradedexFileUtils.isZipArchive(file);

            // Zip archives and names ending in "dtsx" or "ispac" in any case are not read as text.
            if (!isZipFile &&
                    !file.getName().toLowerCase().endsWith("dtsx") &&
                    !file.getName().toLowerCase().endsWith("ispac")) {

                String contents = FileUtil.getContents(file);
                if (contents != null) {
                    addTextPlaceholders(contents, allPlaceholders);
                }
            }

        } catch (IOException ioe) {
            // pass
        }
    }

    private static void addTextPlaceholders(String text, Set<String> allPlaceholders) {
        final Matcher matcher = EXPRESSION_PATTERN.matcher(text);

        while (matcher.find()) {
            String expressionString = text.substring(matcher.start(), matcher.end());
            // Strips the leading "${" and trailing "}": "${db.name}" becomes "db.name".
            expressionString = expressionString.replaceFirst("\\$\\{", "").replaceFirst("\\}$", "");
            allPlaceholders.add(expressionString);
        }
    }

    public static List<PropertyType> getValidProperties(DatabaseChangeLogType changeLogType, String contexts, String labels, String dbms) {

        // A null property list yields an immutable empty list.
        EList<PropertyType> properties = changeLogType.getProperty();

        if (properties == null) {
            return Collections.emptyList();
        }

        // Set is used to avoid duplicates
        Set<String> existingProperties = new HashSet<String>();
        List<PropertyType> listOfValidPropertyTypes = new ArrayList<PropertyType>(properties.size());

        for (PropertyType property : properties) {

            // New context and label objects are built for every property from the caller's
            // strings.
            if (isValid(property, new ContextExpression(contexts), new Labels(labels), dbms)) {

                // The first valid definition of a name wins. A later valid duplicate is dropped,
                // and results keep changelog order.
                if (!existingProperties.contains(property.getName())) {
                    listOfValidPropertyTypes.add(property);
                    existingProperties.add(property.getName());
                }
            }
        }

        return listOfValidPropertyTypes;
    }

    /**
     * Does nothing for a null changelog or one without properties. Otherwise each property is
     * passed in order to SubstitutionTargetValidator.
     */
    public static void validateProperties(DatabaseChangeLogType changeLogType) {

        if (changeLogType == null) {
            return;
        }
        if (changeLogType.getProperty() == null || changeLogType.getProperty().isEmpty()) {
            return;
        }

        for (PropertyType propertyType : changeLogType.getProperty()) {
            SubstitutionTargetValidator.validate(changeLogType, propertyType);
        }
    }

    /**
     * Validate Property definition against Context, Labels and DBMS criteria.
     *
     * @param property - Property to check.
     * @param defContext - Contexts.
     * @param defLabels - Labels.
     * @param dbms - DBMS short_name
     * @return true if property is valid
     */
    private static boolean isValid(PropertyType property, ContextExpression defContext, Labels defLabels, String dbms) {
        // An empty caller context expression accepts every property. Otherwise the caller's
        // expression must match the property's contexts.
        boolean isValid = defContext.isEmpty() || defContext.matches(new Contexts(property.getContext()));
        if (isValid) {
            LabelExpression propertyLabels = new LabelExpression(property.getLabels());
            // The direction is reversed from contexts: the property holds the label expression and
            // the caller's labels are tested against it. Either side being empty passes.
            isValid = defLabels.isEmpty() || propertyLabels.isEmpty() || propertyLabels.matches(defLabels);
        }
        if (isValid) {
            // With true as the last argument, an empty dbms definition on the property matches any
            // database.
            isValid = DatabaseList.definitionMatches(property.getDbms(), dbms, true);
        }

        SubstitutionModeEnum subMode = property.getSubstitutionMode();
        // NEVER excludes the property even when every other criterion matched.
        if (subMode != null && subMode == SubstitutionModeEnum.NEVER) {
            return false;
        }

        return isValid;
    }
}
