/*
 * Extends EMF's XML saver so changelog comments survive a save. Before a changeset or property
 * element is written, the comments that the shared CommentsContainer holds for it are emitted as
 * standalone comment lines ahead of it, and a changeset also has its preConditions child moved to
 * the front. After a changeset is written, the comments that belong after its last change are
 * emitted.
 */
package com.dradedex.hammer.model.persistence;

import com.dradedex.hammer.core.comments.CommentsContainer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLSaveImpl;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

@SuppressWarnings("restriction")
public class DradedexXMLSaveImpl extends XMLSaveImpl {

  public DradedexXMLSaveImpl(XMLHelper helper) {
    super(helper);
  }

  @Override
  protected void saveElement(EObject o, EStructuralFeature f) {

    if (o instanceof ChangeSetType) {
      addComments(o);
      // Reordering must happen before the element is serialized below, so the written XML lists
      // preConditions first.
      movePreConditionsToFirstChild(o);
    }

    if (o instanceof PropertyType) {
      addComments(o);
    }

    super.saveElement(o, f);

    // solves comments after the last change
    if (o instanceof ChangeSetType) {
      handleLastComments(o);
    }
  }

  /**
   * Moves the preConditions to the top, i.e. the first entry of the changeset.
   */
  private void movePreConditionsToFirstChild(EObject o) {
    // Only the first preConditions entry is considered. For children [change, change,
    // preConditions] it is found at pos 2, removed, then reinserted at index 0, while one already
    // at pos 0 is left alone.
    int pos = 0;
    ChangeSetType changeSet = (ChangeSetType) o;
    FeatureMap.Entry entry = null;
    FeatureMap fMap = changeSet.getChangeSetChildren();

    for (FeatureMap.Entry e : fMap) {
      if (e.getValue() instanceof PreConditionsType) {
        if (pos != 0) {
          entry = e;
          fMap.remove(e);
        }
        // Leaving the loop right after the removal keeps the iteration from continuing over the
        // changed map.
        break;
      }
      pos++;
    }
    if (entry != null) {
      fMap.add(0, entry);
    }
  }

  private void handleLastComments(EObject o) {
    if (!(o instanceof ChangeSetType)) {
      return;
    }

    ChangeSetType changeSet = (ChangeSetType) o;

    List<String> comments = CommentsContainer.INSTANCE.matchesLastComments(changeSet);

    if (comments == null) {
      return;
    }

    for (String comment : comments) {
      if (StringUtils.isBlank(comment)) {
        continue;
      }
      // add the comment
      doc.addComment(comment);
      // add the new line to make it a root comment
      doc.addLine();
    }

  }

  private void addComments(EObject o) {

    List<String> comments = null;

    if (o instanceof ChangeSetType) {
      ChangeSetType changeSet = (ChangeSetType) o;
      comments = CommentsContainer.INSTANCE.getCommentsForChangeSetOrNull(changeSet.getId(), changeSet.getAuthor());
    }

    if (o instanceof PropertyType) {
      PropertyType property = (PropertyType) o;
      // Properties reuse the changeset lookup, keyed by name and value instead of id and author.
      comments = CommentsContainer.INSTANCE.getCommentsForChangeSetOrNull(property.getName(), property.getValue());
    }

    if (comments == null) {
      return;
    }

    for (String comment : comments) {
      if (StringUtils.isBlank(comment)) {
        continue;
      }
      // add the comment
      doc.addComment(comment);
      // add the new line to make it a root comment
      doc.addLine();
    }

  }
}
