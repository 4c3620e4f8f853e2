/*
 * Builds the wizard page for a Liquibase createIndex change. The user picks a table, moves its
 * columns between an available list and an ordered selected list, names the index, and may tick
 * replace-if-exists or enter a computed column expression instead. The ordered selection lives in
 * selectedColumnData, a LinkedHashMap from column name to Column whose insertion order is the
 * index column order. The move and reorder methods edit that map and reset both viewers, and
 * getSelectedTableObject turns it into ColumnType elements for the model. build must run before
 * bind, because bind wires listeners onto the widgets build creates, and the replace-if-exists
 * listener needs the CreateIndexType that bind stores.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.changeset.wizards.ICreateIndexPage;
import com.dradedex.dbsim.model.Column;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Extends the inherited single-list column chooser with a second, ordered "Selected Columns" list,
 * arrow buttons that move and reorder columns, and the index-specific inputs.
 */
public class CreateIndexPageBuilder extends ChooseColumnsPageBuilder implements ICreateIndexPage {

    private Text indexNameText;
    private Text computedColumnNameText;
    private Button computedColumnNameCheckbox;
    private Button replaceIfExists;
    /**
     * Assigned in bind. It must be set before the replace-if-exists checkbox is clicked, because
     * that listener writes to it.
     */
    private CreateIndexType createIndex;
    /**
     * Kept as fields so bind can add a second listener that copies the reordered columns into the
     * model.
     */
    private Button buttonUp = null;
    private Button buttonDown = null;

    CreateIndexPageBuilder() {
        // Hands the inherited chooser the createIndex features for table name, schema name and
        // columns.
        super(DbchangelogPackage.eINSTANCE.getCreateIndexType_TableName(), DbchangelogPackage.eINSTANCE.getCreateIndexType_SchemaName(),
                DbchangelogPackage.eINSTANCE.getCreateIndexType_Columns());
        tableChooserHeightHint = 300;
        // A LinkedHashMap keeps insertion order, and that order becomes the index column order.
        // Re-putting an existing name keeps its original position and replaces only the value.
        selectedColumnData = new LinkedHashMap<>();
    }

    @Override
    protected Object getSelectedTableObject(SelectionChangedEvent event) {
        // The event is ignored, so callers may pass null. A new ColumnType carrying only the
        // column name is built for each map value, in map order. Example: a map ordered ID, NAME
        // yields a two-element list with ID first.
        List<ColumnType> columns = new ArrayList<>();

        for(Map.Entry<Object, Object> selectedColumn : selectedColumnData.entrySet()){
            ColumnType columnType = DbchangelogFactory.eINSTANCE.createColumnType();
            Column column = (Column) selectedColumn.getValue();
            columnType.setName(column.getName());
            columns.add(columnType);
        }

        return new BasicEList<ColumnType>(columns);
    }

    @Override
    public Composite build(ChangeObjectPage page, Composite parent) {
        // These inherited settings are assigned before super.build creates the base composite.
        horizontalMaxColumnNum = 5;
        makeColumnsEqualWidthBaseComposite = false;
        Composite composite = super.build(page, parent);

        Group groupForAddRemoveButtons = new Group(composite, SWT.SHADOW_ETCHED_IN);
        groupForAddRemoveButtons.setLayout(new GridLayout());
        // The right arrow moves the chosen available columns into the selected list, and the left
        // arrow moves them back.
        buildButtonInGroup(groupForAddRemoveButtons, "arrowright.gif").addSelectionListener(addButtonListener());
        buildButtonInGroup(groupForAddRemoveButtons, "arrowleft.gif").addSelectionListener(removeButtonListener());
        page.getToolkit().adapt(groupForAddRemoveButtons);

        Group selectColumnsGroup = buildSelectedColumnsGroupInComposite(composite);
        page.getToolkit().adapt(selectColumnsGroup);

        selectedColumnsViewer = new TableViewer(selectColumnsGroup, SWT.MULTI | SWT.BORDER);
        selectedColumnsViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        selectedColumnsViewer.setContentProvider(new ArrayContentProvider());
        // The viewer shows the map's keys, the column names. The remove and reorder methods use
        // those names to look entries up again.
        selectedColumnsViewer.setInput(selectedColumnData.keySet());
        page.getToolkit().adapt((Composite) selectedColumnsViewer.getControl());

        Group groupForUpDownButtons = new Group(composite, SWT.SHADOW_ETCHED_IN);
        groupForUpDownButtons.setLayout(new GridLayout());
        // The up and down buttons get only their reordering listener here. bind adds the listener
        // that writes the new order to the model.
        buttonUp = buildButtonInGroup(groupForUpDownButtons, "arrowup.gif");
        buttonUp.addSelectionListener(upButtonListener());
        buttonDown = buildButtonInGroup(groupForUpDownButtons, "arrowdown.gif");
        buttonDown.addSelectionListener(downButtonListener());
        page.getToolkit().adapt(groupForUpDownButtons);

        // add the rest of the index composite
        Composite indexComposite = page.getToolkit().createComposite(composite, SWT.NONE);
        indexComposite.setLayout(new GridLayout(2, false));

        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.heightHint = 100;
        gridData.horizontalSpan = 2;
        indexComposite.setLayoutData(gridData);

        Label label = page.getToolkit().createLabel(indexComposite, "Index Name");
        label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

        indexNameText = page.getToolkit().createText(indexComposite, "", SWT.BORDER);
        indexNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Group replaceIfExistsGroup = new Group(indexComposite, SWT.NONE);
        replaceIfExistsGroup.setLayout(new GridLayout(2, false));
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        gridData.verticalSpan = 1;
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        replaceIfExistsGroup.setBackground(white);
        replaceIfExistsGroup.setLayoutData(gridData);

        String replaceIfExistsText = "Replace If Exists (DB2 on Z/OS Only)";
        replaceIfExists = page.getToolkit().createButton(replaceIfExistsGroup, replaceIfExistsText, SWT.CHECK);
        gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        replaceIfExists.setLayoutData(gridData);
        replaceIfExists.setText(replaceIfExistsText);
        replaceIfExists.setBackground(white);

        // The empty label only carries the help icon, and its tooltip explains the checkbox.
        final Label help = page.getToolkit().createLabel(replaceIfExistsGroup, "", 8388616);
        gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        help.setLayoutData(gridData);
        final Image image = DradedexUiPlugin.getImage("question.gif");
        help.setImage(image);
        // Both placeholders take "index", so the text reads as a warning about replacing an
        // existing index.
        final String toolTipText = String.format(
                "Only activate this checkbox if the target DBMS is DB2 on Z/OS system \n" +
                        "and you wish to replace existing instances of this %s\n" +
                        "with the %s content specified by this Change Set.\n\n" +
                        "Activating this checkbox for a\n" +
                        "platform other than DB2 on Z/Os will result in Validation\n" +
                        "Errors during Status, Forecast, and Deploy.\n", "index", "index" );
        help.setToolTipText( toolTipText );

        // Placed in the inherited columns group, next to the available-columns list it replaces
        // when ticked.
        computedColumnNameCheckbox = page.getToolkit().createButton(columnsObjectGroup,
                "Column Name is a Computed Value\n" +
                        "(Oracle only)", SWT.CHECK);
        computedColumnNameCheckbox.setToolTipText("For Oracle databases, the column name can be a computed value like 'LOWER(SomeColumnName)'");
        computedColumnNameCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        computedColumnNameText = page.getToolkit().createText(columnsObjectGroup, "", SWT.BORDER);
        computedColumnNameText.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));

        replaceIfExists.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected( SelectionEvent e ) {
                // When unticked, the flag is cleared with null rather than set to false, so the
                // attribute is removed instead of written as false.
                if (replaceIfExists.getSelection()) {
                    createIndex.setReplaceIfExists( true );
                } else {
                    createIndex.setReplaceIfExists ( null );
                }
                updatePageComplete();
            }

        });
        return composite;
    }

    /**
     * Reads the highlighted available columns and does nothing if none are highlighted. Otherwise
     * each one is added to selectedColumnData under its name and removed from a copy of the
     * available input. The copy is a HashSet, so the available list's order follows hashing, not
     * its previous order.
     */
    private void moveFromSourceToTarget() {
        ISelection iSelection = objectViewer.getSelection();
        @SuppressWarnings("unchecked")
        Collection<Object> inputSelection = (Collection<Object>) objectViewer.getInput();
        IStructuredSelection iStructuredSelection = ((IStructuredSelection)iSelection);
        @SuppressWarnings("unchecked")
        List<Object> availableColumns = (List<Object>) iStructuredSelection.toList();

        if(availableColumns == null || availableColumns.isEmpty()){
            return;
        }

        Set<Object> copyAvailableColumnsSet = new HashSet<>();
        copyAvailableColumnsSet.addAll(inputSelection);

        for(Object availableColumn : availableColumns){
            Column column = (Column) availableColumn;
            // Adding a name that is already present overwrites its Column but keeps its place in
            // the order.
            selectedColumnData.put(column.getName(), availableColumn);
            copyAvailableColumnsSet.remove(availableColumn);
        }
        objectViewer.setInput(copyAvailableColumnsSet);
        selectedColumnsViewer.setInput(selectedColumnData.keySet());
    }

    /**
     * Each highlighted entry in the selected list is a name key. Its Column is looked up, returned
     * to a copy of the available input and dropped from the map, and then both viewers are reset.
     * An empty highlight returns early.
     */
    private void moveFromTargetToSource() {
        ISelection iSelectionSelectedColumns= selectedColumnsViewer.getSelection();
        IStructuredSelection iStructuredSelection = ((IStructuredSelection)iSelectionSelectedColumns);
        @SuppressWarnings("unchecked")
        List<Object> selectedColumns = iStructuredSelection.toList();

        if(selectedColumns == null || selectedColumns.isEmpty()){
            return;
        }

        @SuppressWarnings("unchecked")
        Collection<Object> inputSelection = (Collection<Object>) objectViewer.getInput();
        Set<Object> copyAvailableColumnsSet = new HashSet<>();
        copyAvailableColumnsSet.addAll(inputSelection);

        for(Object selectedColumn : selectedColumns){
            // toString gives back the name string, because the selected viewer's elements are the
            // map's keys.
            Object availableColumn = selectedColumnData.get(selectedColumn.toString());
            copyAvailableColumnsSet.add(availableColumn);
            selectedColumnData.remove(selectedColumn.toString());
        }
        objectViewer.setInput(copyAvailableColumnsSet);
        selectedColumnsViewer.setInput(selectedColumnData.keySet());
    }

    /**
     * Works on a list copy of the selected viewer's input and moves each highlighted name one
     * place up. It then rebuilds the map in the new order so that the map and the list agree.
     * Example: if [A, B, C] has B and C highlighted and the selection lists B first, B swaps with
     * A to give [B, A, C], then C swaps with A to give [B, C, A].
     */
    private void swapElementsUp() {
        ISelection iSelectionSelectedColumns= selectedColumnsViewer.getSelection();
        IStructuredSelection iStructuredSelection = ((IStructuredSelection)iSelectionSelectedColumns);
        @SuppressWarnings("unchecked")
        List<Object> selectedColumns = iStructuredSelection.toList();

        List<Object> copyInputList = new ArrayList<>();
        Map<Object,Object> sortedCopyInputMap = new LinkedHashMap<>();
        @SuppressWarnings("unchecked")
        Collection<Object> inputSelection = (Collection<Object>) selectedColumnsViewer.getInput();
        copyInputList.addAll(inputSelection);

        for (Object selectedColumn : selectedColumns) {
            int index = copyInputList.indexOf(selectedColumn);
            // the first element cannot move further up
            if (index > 0) {
                Collections.swap(copyInputList, index, index - 1);
            }
        }

        // A LinkedHashMap cannot be reordered in place, so a new one is filled in list order and
        // copied back after clearing the original.
        for(Object copyInputElement : copyInputList){
            sortedCopyInputMap.put(copyInputElement, selectedColumnData.get(copyInputElement));
        }

        selectedColumnData.clear();
        selectedColumnData.putAll(sortedCopyInputMap);

        // The input becomes the reordered list rather than the map's key set, so the display
        // follows the new order.
        selectedColumnsViewer.setInput(copyInputList);

    }

    /**
     * Mirrors swapElementsUp in the downward direction. The index >= 0 check skips names that are
     * not found in the list.
     */
    private void swapElementsDown() {
        ISelection iSelectionSelectedColumns= selectedColumnsViewer.getSelection();
        IStructuredSelection iStructuredSelection = ((IStructuredSelection)iSelectionSelectedColumns);
        @SuppressWarnings("unchecked")
        List<Object> selectedColumns = iStructuredSelection.toList();

        List<Object> copyInputList = new ArrayList<>();
        Map<Object,Object> sortedCopyInputMap = new LinkedHashMap<>();
        @SuppressWarnings("unchecked")
        Collection<Object> inputSelection = (Collection<Object>) selectedColumnsViewer.getInput();
        copyInputList.addAll(inputSelection);

        // Handled bottom-up so that adjacent selections do not swap back with each other.
        for (Object selectedColumn : Lists.reverse(selectedColumns)) {
            int index = copyInputList.indexOf(selectedColumn);
            // the last element cannot move further down
            if (index >= 0 && index < copyInputList.size() - 1) {
                Collections.swap(copyInputList, index, index + 1);
            }
        }

        for(Object copyInputElement : copyInputList){
            sortedCopyInputMap.put(copyInputElement, selectedColumnData.get(copyInputElement));
        }

        selectedColumnData.clear();
        selectedColumnData.putAll(sortedCopyInputMap);

        selectedColumnsViewer.setInput(copyInputList);

    }

    private SelectionListener addButtonListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                moveFromSourceToTarget();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                // A default selection such as Enter is treated the same as a click. The other
                // three button listeners do the same.
                widgetSelected(selectionEvent);
            }
        };
    }

    private SelectionListener upButtonListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                swapElementsUp();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                widgetSelected(selectionEvent);
            }
        };
    }

    private SelectionListener downButtonListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                swapElementsDown();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                widgetSelected(selectionEvent);
            }
        };
    }

    private SelectionListener removeButtonListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                moveFromTargetToSource();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                widgetSelected(selectionEvent);
            }
        };
    }

    /**
     * The group's height hint comes from tableChooserHeightHint, which the constructor sets to
     * 300.
     */
    private Group buildSelectedColumnsGroupInComposite(Composite composite) {
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = tableChooserHeightHint;

        Group selectGroup = new Group(composite, SWT.NONE);
        selectGroup.setText("Selected Columns");
        selectGroup.setLayoutData(gridData);
        selectGroup.setLayout(new GridLayout());

        return selectGroup;
    }

    /**
     * Creates a push button that shows the named plugin image and no text.
     */
    private Button buildButtonInGroup(Group group, String buttonImage) {
        Button addToSelectedColumnsButton = new Button(group, SWT.NONE);

        Image imageAdd = DradedexUiPlugin.getImage(buttonImage);
        addToSelectedColumnsButton.setImage(imageAdd);

        GridData gridData = new GridData(SWT.CENTER, 128, true, false);
        addToSelectedColumnsButton.setLayoutData(gridData);
        return addToSelectedColumnsButton;
    }

    @Override
    public void bind(DataBindingContext ctx, EObject changeObj) {
        super.bind(ctx, changeObj);

        // The index name text writes to the model's indexName on every modification, using the
        // inherited OnModelChange update strategy.
        ctx.bindValue(
                WidgetProperties.text(SWT.Modify).observe(indexNameText),
                EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getCreateIndexType_IndexName()),
                new OnModelChange(),
                new UpdateValueStrategy());

        createIndex = (CreateIndexType) changeObj;

        // The page starts in explicit-column mode: the expression field is disabled and the
        // available-columns list is enabled.
        computedColumnNameText.setEnabled(false);
        objectViewer.getControl().setEnabled(true);

        computedColumnNameCheckbox.addSelectionListener(new SelectionListener() {
            // A single ColumnType and a one-element list are created once per bind. Every
            // expression edit updates this same object, and the model's columns are replaced with
            // the list.
            ColumnType columnObject = DbchangelogFactory.eINSTANCE.createColumnType();
            private ArrayList<ColumnType> listOfColumns = Lists.newArrayList(columnObject);
            private ModifyListener computedColumnNameModifyListener;

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Ticking the box switches to expression mode and disables both column lists.
                // Unticking switches back. Either way, the page's completeness is checked again.
                if (columnNameIsComputed()) {
                    setColumnSelectionEnabled(false);
                } else {
                    setColumnSelectionEnabled(true);
                }
                updatePageComplete();
            }

            private void setColumnSelectionEnabled(boolean isEnabled) {
                if (!isEnabled) {
                	// Entering expression mode discards any chosen columns and empties the
                	// available list. The typed expression then becomes the only column written to
                	// the model.
                	selectedColumnsViewer.setInput(Collections.emptySet());
                	selectedColumnData.clear();

                    selectedColumnsViewer.setSelection(null);
                    objectViewer.setSelection(null);
                    objectViewer.setInput(Collections.emptySet());
                    // A new listener is stored on each tick, so unticking removes the most recent
                    // one. Each keystroke marks the column as computed, names it with the
                    // expression and writes the single-column list to the model.
                    computedColumnNameModifyListener = new ModifyListener() {
                        @Override
                        public void modifyText(ModifyEvent e) {
                            columnObject.setComputed(true);
                            columnObject.setName(computedColumnNameText.getText());
                            changeObj.eSet(DbchangelogPackage.eINSTANCE.getCreateIndexType_Columns(), listOfColumns);
                        }
                    };
                    computedColumnNameText.addModifyListener(computedColumnNameModifyListener);
                } else {
                    // The available list stays empty after unticking. Columns show again only if
                    // its input is reset elsewhere.
                    computedColumnNameText.removeModifyListener(computedColumnNameModifyListener);
                }
                selectedColumnsViewer.getControl().setEnabled(isEnabled);
                objectViewer.getControl().setEnabled(isEnabled);
                computedColumnNameText.setEnabled(!isEnabled);
            }
        });

        selectedColumnsViewer.addSelectionChangedListener(getSelectionChangeListener(changeObj));
        // These are registered after the reordering listeners added in build. SWT notifies
        // listeners in the order they were added, so the model copy sees the map already
        // reordered.
        buttonUp.addSelectionListener(getSelectionListenerForUpdateSelectedColumns(changeObj));
        buttonDown.addSelectionListener(getSelectionListenerForUpdateSelectedColumns(changeObj));
    }

    private SelectionListener getSelectionListenerForUpdateSelectedColumns(EObject changeObj) {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                // Builds the ColumnType list from the current map order and writes it to the model
                // feature passed to the inherited constructor.
                Object selectedColumnsObjects = getSelectedTableObject( null );
                changeObj.eSet(objectNameAttr, selectedColumnsObjects);
                updatePageComplete();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                widgetSelected(selectionEvent);
            }
        };
    }

    @Override
    protected void updatePageComplete() {
        // Clears any earlier message and assumes the page is complete. Each later check can then
        // revoke completeness, and only the first failing check sets its message.
        page.setMessage(null);
        page.setErrorMessage(null);
        page.setPageComplete(true);

        if (tableViewer.getSelection().isEmpty()) {
            page.setMessage("Select a table.");
            page.setPageComplete(false);
        } else if (selectedColumnsViewer.getControl().isEnabled() && selectedColumnData.isEmpty()) {
            page.setMessage("Select a columns to build index");
            page.setPageComplete(false);
        } else if (indexNameIsEmpty()) {
            page.setMessage("Specify an index name.");
            page.setPageComplete(false);
        } else if (columnNameIsComputed() && computedColumnNameIsEmpty()) {
            page.setMessage("Specify an expression to use for the column/index");
            page.setPageComplete(false);
        }
    }

    private boolean computedColumnNameIsEmpty() {
        // Any non-empty text passes, including text made only of spaces.
        return computedColumnNameText.getText().isEmpty();
    }

    private boolean columnNameIsComputed() {
        // Reads the checkbox state directly, so it is true while the box is ticked.
        return computedColumnNameCheckbox.getSelection();
    }

    private boolean indexNameIsEmpty() {
        // Like the expression check, whitespace-only names count as filled in.
        return indexNameText.getText().isEmpty();
    }

}
