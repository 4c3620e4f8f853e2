package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * This class represents the summary page of the Change Set Wizard
 */
public class SummaryPage extends WizardPage {

    /**
     * Extra spaces added per nesting level when rendering child objects and nested attribute
     * values.
     */
    private static final int INDENT_SIZE = 4;
    private TableViewer changesTableViewer;
    private Text detailsText;
    private ChangeSetWizard changeSetWizard;

    private static class ChangeLabelProvider extends LabelProvider {

        @Override
        public String getText(Object element) {
            // Each switch is tried only when the previous one returned null, so the first switch
            // that knows the type supplies the label. If all three return null, the label is null.
            String returnLabel = new ChangeTypeLabelSwitch().doSwitch((EObject)element);

            if (returnLabel == null) {
                returnLabel = new StoredlogicTypeLabelSwitch().doSwitch((EObject)element);
            }

            if (returnLabel == null) {
                returnLabel = new AppdbaTypeLabelSwitch().doSwitch((EObject)element);
            }

            return returnLabel;
        }

    }

    public SummaryPage(ChangeSetWizard wizard) {
        super("changeSet.summary"); //$NON-NLS-1$
        setTitle("Summary");
        setMessage("This shows a summary of the changes you have created so far.");
        setWizard(wizard);
        this.changeSetWizard = wizard;
    }

    @Override
    public void createControl(Composite parent) {
        Form form = getToolkit().createForm(parent);
        form.setText("Finalize");

        Composite body = form.getBody();
        // Two columns put the changes and details groups side by side; the instruction label below
        // spans both.
        body.setLayout(new GridLayout(2, false));

        Group changeGroup = new Group(body, SWT.NONE);
        changeGroup.setLayout(new GridLayout());
        changeGroup.setText("Changes");
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        changeGroup.setLayoutData(gd);
        getToolkit().adapt(changeGroup);

        changesTableViewer = UIUtils.createTableViewerAndSize(changeGroup, SWT.BORDER);
        changesTableViewer.setContentProvider(new ArrayContentProvider());
        changesTableViewer.setLabelProvider(new ChangeLabelProvider());
        changesTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        getToolkit().adapt(changesTableViewer.getTable());

        Group detailsGroup = new Group(body, SWT.NONE);
        detailsGroup.setLayout(new GridLayout());
        detailsGroup.setText("Details");
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        detailsGroup.setLayoutData(gd);
        getToolkit().adapt(detailsGroup);
        detailsText = getToolkit().createText(detailsGroup, "", SWT.BORDER | SWT.MULTI | SWT.WRAP);
        detailsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label instrLabel = getToolkit().createLabel(body, "", SWT.WRAP);
        instrLabel.setText("If these are all the changes you need, click 'Finalize'. If you'd like to add another change to this change set, click 'Next'.");
        gd = new GridData(SWT.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 2;
        instrLabel.setLayoutData(gd);

        changesTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
                // listen for changes to the selection in the changes table
                public void selectionChanged(SelectionChangedEvent event) {
                    // Only the first selected element is shown in the details.
                    IStructuredSelection sel = (IStructuredSelection) event.getSelection();
                    if (sel.isEmpty()) {
                    detailsText.setText("");
                    }
                    else {
                        detailsText.setText(formatSummaryText((EObject) sel.getFirstElement()));
                    }
                }
            });

        setControl(form);
    }

    private FormToolkit getToolkit() {
        // The toolkit belongs to the wizard, and the cast assumes this page sits in a
        // ChangeSetWizard.
        return ((ChangeSetWizard) getWizard()).getToolkit();

    }

    @Override
    public IWizardPage getNextPage() {
        return changeSetWizard.getNextPageFromSummary();
    }

    @Override
    public IWizardPage getPreviousPage() {
      // A null here disables Back on the summary page.
      return null;
    }

    @Override
    public boolean canFlipToNextPage() {
        // Editing an existing storage options, auto-permissions or auto-synonym change allows only
        // Finalize, never another change.
        if (changeSetWizard.isExistingChangeWithStorageOptions()
                || changeSetWizard.isExistingChangeToAutoPermissions()
                || changeSetWizard.isExistingChangeToAutoSynonym()) {
            return false;
        }

        return super.canFlipToNextPage();
    }

    /**
     * Helper method to format the summary text based on the
     * input EObject.
     *
     * @param eObj
     * @return
     */
    protected String formatSummaryText(EObject eObj) {
        // Root attributes are written unindented. Each direct child then gets a "tag:" header
        // followed by its attributes indented once. Only direct children are walked here; deeper
        // objects appear only as attribute values.
        StringBuilder sb = new StringBuilder();
        // handle the parent EObject attributes
        getObjectAttributes(eObj, sb, 0);

        // handle any of the parent EObject children
        EList<EObject> children = eObj.eContents();
        for (EObject child : children) {
            // for each child, get the xmlTag of that child
            String name = getChildsXMLTagName(child);
            // this will be the name of the container
            sb.append(String.format("%s:\n", name));
            // get the attribute text of each child object
            getObjectAttributes(child, sb, INDENT_SIZE);
        }

        // append the change set of an existing storage options change, if any
        EObject existingChange = ProjectContainer.INSTANCE.getFirstStorageOptionsObjectOrNull();
        if (existingChange != null) {
            ChangeSetType changeSet = (ChangeSetType) existingChange.eContainer();
            sb.append(String.format("Change Set: %s - %s\n", changeSet.getId(), changeSet.getAuthor()));
        }

        return sb.toString();
    }

    /**
     * getChildsXMLTagName returns the name of the child container element.
     * This is the "name" used in the ecore model. Ex.
     *
     *  <yum:converts name="converts" ...>
     *  ...
     *    <ecore:EClass href="dbchangelog.ecore#//ColumnConfigType"/>
     *    <eStructuralFeatures xsi:type="ecore:EAttribute" name="startWith"
     *        eType="ecore:EDataType http://www.eclipse.org/emf/2003/XMLType#//BigInteger"
     *        upperBound="-2">
     *      <eAnnotations source="http://www.eclipse.org/emf/2002/Ecore">
     *        <details key="kind" value="attribute"/>
     *        <details key="name" value="startWith"/>
     *      </eAnnotations>
     *    </eStructuralFeatures>
     *
     * @param child
     * @return
     */
    private String getChildsXMLTagName(EObject child) {
        // Reads the "name" detail from the first annotation on the feature that holds the child,
        // which is the XML element name. For example, a startWith feature gives "startWith".
        EList<EAnnotation> eAnnotations = child.eContainingFeature().getEAnnotations();
        EAnnotation firstAnnotation = eAnnotations.get(0);
        if (firstAnnotation != null) {
            EMap<String, String> detailsMap = firstAnnotation.getDetails();
            String tagName = detailsMap.get("name");
            return tagName;
        }
        return "unknown child name";
    }

    /**
     * Gets and adds the attributes from the eObj to the
     * string builder.
     *
     * @param eObj
     * @param sb
     */
    private void getObjectAttributes(final EObject eObj, final StringBuilder sb, final int indent) {
        // get the eObj attributes list, sort and cycle through them
        List<EAttribute> attrs = Lists.newArrayList(eObj.eClass().getEAllAttributes());
        // Sorting by name keeps the output order fixed regardless of the order in which features
        // are declared.
        Collections.sort(attrs, attributeNameComparator());
        // cycle through the attributes and add them to the stringbuilder
        for (EAttribute attr : attrs) {
            // Unset attributes are skipped so default values do not show up.
            if (eObj.eIsSet(attr)) {
            Object value = eObj.eGet(attr);
                if (value != null) {

                        String attrName = attr.getName();

                        // The feature map named "mixed" holds text and element content. It is
                        // rendered as content and never as a "Mixed: ..." line.
                        if (attrName.equalsIgnoreCase("mixed")) {
                            appendMixedValue(sb, value, indent);
                            continue;
                        }

                        String formattedName = formatAttrName(attrName);

                        // indent the output
                        if (indent > 0) {
                            String formatString = "%1$" + indent + "s";
                            String spaces = String.format(formatString, "\u25BB ");
                            sb.append(spaces);
                        }

                        // An object value gets only "Name: " here, and its own attributes follow
                        // at one more indent level.
                        if (value instanceof EObject) {
                            // handle embedded objects -- these could be many levels deep.
                            // don't forget to indent come more whitespace for any children
                            sb.append(formattedName + ": ");
                            getObjectAttributes((EObject) value, sb, indent + INDENT_SIZE);
                        } else {
                            String description = String.format("%s: %s\n", formattedName, value);
                            sb.append(description);
                        }
                }

            }
        }
    }

    private Comparator<EAttribute> attributeNameComparator() {
        return new Comparator<EAttribute>() {
            @Override
            public int compare(EAttribute attr1, EAttribute attr2) {
                // This comparison is case-sensitive, so names that start with an uppercase letter
                // sort before lowercase ones.
                return attr1.getName().compareTo(attr2.getName());
            }
          };
    }

    /**
     * Appends the mixed content of the first storage options of the given
     * object to the string builder.
     *
     * @param eObj
     * @param sb
     */
    public void addStorageOptionsInlineText(EObject eObj, StringBuilder sb) {

        // The feature is looked up by name, so any class with a "storageOptions" feature works.
        // Nothing is appended when the feature is missing or unset, and only the first list
        // element is read.
        EStructuralFeature storageOptionsFeature = eObj.eClass().getEStructuralFeature("storageOptions");

        if (storageOptionsFeature != null && eObj.eIsSet(storageOptionsFeature)) {

            EList<StorageOptionsType> storageOptionsList = (EList<StorageOptionsType>) eObj.eGet(storageOptionsFeature);

                EObject storageOptions = storageOptionsList.get(0);

                EStructuralFeature mixedEsf = storageOptions.eClass().getEStructuralFeature("mixed");
                if (mixedEsf != null) {
                    FeatureMap fm = (FeatureMap) storageOptions.eGet(mixedEsf);

                    if (fm != null) {
                    if (fm.size() > 0) {
                        // add the content values to the summary text
                        appendMixedValue(sb, fm, 0);
                    }
                    }
                }
        }

    }

    /**
     * @param sb
     * @param value
     * @param indent
     */
    private void appendMixedValue(StringBuilder sb, Object value, int indent) {
        // EObject entries are expanded as attributes one level deeper. All other entries are
        // collected and printed once at the end, unindented. For example, text entries "a" and "b"
        // give "Content:\na, b\n".
        FeatureMap map = (FeatureMap) value;
        List<String> stringValues = Lists.newArrayList();
        if (map.size() > 0) {
            for (final java.util.Iterator<FeatureMap.Entry> iter = map.iterator(); iter.hasNext();) {
                final FeatureMap.Entry entry = iter.next();
                Object entryValue = entry.getValue();
                if (entryValue instanceof EObject) {
                    getObjectAttributes((EObject) entryValue, sb, indent + INDENT_SIZE);
                } else {
                    stringValues.add(entryValue.toString());
                }
            }
            if (stringValues.size() > 0) {
                sb.append("Content:\n");
                sb.append(StringUtils.join(stringValues, ", "));
                sb.append("\n");
            }
        }

    }

    /**
     * Formats the attribute name into a more readable
     * name. ex. tablespace - Tablespace
     *           constraintName - Constraint Name
     * @param name
     * @return
     */
    private String formatAttrName(String name) {
        // For example, "column2Name" splits into column, 2 and Name, which becomes "Column 2
        // Name".
        String[] bits = StringUtils.splitByCharacterTypeCamelCase(name);
        for (int c = 0; c < bits.length; c++) {
            bits[c] = StringUtils.capitalize(bits[c]);
        }

        return StringUtils.join(bits, " ");
    }

    /**
     * Shows the given changes followed by the current change
     * and selects the current change.
     *
     * @param newChanges
     * @param currentChange
     */
    public void setChanges(List<EObject> newChanges, EObject currentChange) {
        // Copying the list leaves the caller's list unchanged, and the current change always ends
        // up last. This needs createControl to have run first.
        List<EObject> values = Lists.newArrayList(newChanges);
        values.add(currentChange);

        changesTableViewer.setInput(values);
        // Selecting the current change fires the selection listener, which fills the details text.
        changesTableViewer.setSelection(new StructuredSelection(values.get(values.size() - 1)));
    }

}
