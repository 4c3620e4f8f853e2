/*
 * Supplies the rows of a properties table for a DatabaseDef: one ModelFeature per EMF attribute of
 * the object's class and of all its supertypes, skipping id, secret, transient and, unless
 * enabled, username attributes. Any other input gives an empty array. The username flag is read on
 * each getElements call.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.model.util.ModelFeature;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.google.common.collect.Lists;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DbSectionContentProvider implements IStructuredContentProvider {

	private boolean shouldShowUsername;

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object inputElement) {

		List<ModelFeature> result = Lists.newArrayList();

		if (inputElement instanceof DatabaseDef) {
			EClass eClass = ((EObject) inputElement).eClass();

			Deque<EClass> types = new ArrayDeque<>();

			// Trace for class C with supertypes A then B: the deque becomes B, A, C, C, and
			// popping yields B, A, C. The trailing C is a sentinel that lets the loop process C
			// before the deque empties. getEAttributes lists only the attributes declared on each
			// type, so no attribute repeats.
			types.add(eClass);
			for (EClass superClass : eClass.getEAllSuperTypes()) {
				types.push(superClass);
			}

			types.add(eClass);

			EClass type = types.pop();

			while (types.isEmpty() == false) {
				for (EAttribute attr : type.getEAttributes()) {
					//for DBDEF nodes
					if ("dbdefsid".equals(attr.getName().toLowerCase())) {
						continue;
					}else if(ProjectUtil.isSecret(attr)) {
						continue;
						}
					else if (hideUserName(attr)) {
						continue;
					}

					else if (attr.isTransient()) {
						continue;
					}

					result.add(new ModelFeature((EObject) inputElement, attr));

				}
				type = types.pop();
			}
		}

		return result.toArray();
	}

	private boolean hideUserName(EAttribute attr) {
		if (attr.getName().equals("username") && !shouldShowUsername) {
			return true;
		}
		return false;
	}

	public void showUserName(boolean shouldShowUsername) {
		this.shouldShowUsername = shouldShowUsername;
	}

}
