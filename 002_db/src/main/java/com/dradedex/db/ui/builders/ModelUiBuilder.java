package com.dradedex.db.ui.builders;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.edit.EditingDomainEObjectObservableValue;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

/**
 * Base for model-bound forms, collecting edits as commands instead of applying them at once.
 */
public abstract class ModelUiBuilder {

	protected List<Command> transactionCommands = Lists.newArrayList();
	protected TransactionalEditingDomain domain;

	/**
	 * Observes the attribute. When the object has an editing domain, values set
	 * through the observable are not applied directly but stored as set commands
	 * for the transaction.
	 */
	protected IObservableValue observeValue(EObject eObj, EAttribute eAttr) {
		TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(eObj);
		if (domain == null) {
			return EMFObservables.observeValue(eObj, eAttr);
		}

		// The first editing domain found is kept; later domains do not replace it.
		if (this.domain == null) {
			this.domain = domain;
		}

		return new EditingDomainEObjectObservableValue(domain, eObj, eAttr) {

			@Override
			protected void doSetValue(Object value) {
				// Builds the command with the observable's own domain; the model is unchanged
				// until the compound command runs.
				Command command = SetCommand.create(this.domain, eObject, eStructuralFeature, value);
				transactionCommands.add(command);
			}

		};
	}

	/**
	 * Gets the commands to be executed in the transaction
	 * 
	 * @return the setCommands
	 */
	public CompoundCommand getSetCommands() {
		// Wraps every collected command; the list is not cleared, so repeated calls include
		// earlier edits.
		return new CompoundCommand(transactionCommands);
	}

}
