/*
 * Turns each visited changelog entry into forecast data. For every entry that is an EMF object
 * other than a tag-database change, visit records a change impact with a running insert order and
 * adds rows touched and values deleted both to the forecast totals and to a per-table TableMod. It
 * then marks the forecast as failing when a simulator message has a level other than NOT_FORECAST
 * or INFO. The forecast and the insert counter are shared across calls, and every branch of visit
 * returns true.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForecastChangeVisitor implements ChangeVisitor {
	private static final Logger log = LoggerFactory.getLogger(ForecastChangeVisitor.class);
	private final Forecast forecast;
	private final OpFactory opFactory;
	// tracking change impacts in visit order
	private int changeImpactInsertOrder;

	public ForecastChangeVisitor(Forecast forecast) {
		this.forecast = forecast;
		this.opFactory = new OpFactory();

		this.changeImpactInsertOrder = 0;
	}

	@Override
	public boolean visit(Pair pair, DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
		ChangeSetType parent = pair.getChangeSet();
		Object child = pair.getEntryValue();
		// Other entries are only logged at debug level; they receive no insert order and are not
		// counted.
		if (child instanceof EObject && !(child instanceof TagDatabaseType)) {
			EObject change = (EObject) child;
			// The impact takes the counter before the increment, so the first forecast change gets
			// order 0 and each later one gets the next number.
			gatherImpacts(change, beforeModel, afterModel, parent, messages, changeImpactInsertOrder);
			// increment the insert order of the change impact
			changeImpactInsertOrder++;
			// Counts are taken from the before model only.
			gatherModCounts(change, beforeModel);
			// a ValidCheckSumType change does not affect the predicted success
			if (change instanceof ValidCheckSumType) {
				return true;
			}
			// Example: messages at INFO and NOT_FORECAST leave predicted success as it was, and
			// one more message at any other level sets it to false. Nothing here sets it back to
			// true.
			if (!messages.isEmpty() && willForecast(messages)) {
				forecast.setPredictedSuccess(false);
			}
			return true;
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Not forecasting change {} in changeset identified by id '{}', author '{}', path '{}'", new Object[] { child.toString(), parent.getId(),
						parent.getAuthor(), parent.getLogicalFilePath() });
			}
			return true;
		}
	}

	/**
	 * Returns true at the first message whose level is neither NOT_FORECAST nor INFO; an empty
	 * collection returns false.
	 */
	private boolean willForecast(Collection<DbSimMessage> messages) {
		for (DbSimMessage m : messages) {
			if (!MessageLevel.NOT_FORECAST.equals(m.getLevel()) && !MessageLevel.INFO.equals(m.getLevel())) {
				return true;
			}
		}
		return false;
	}

	private void gatherImpacts(EObject change, DbModel beforeModel, DbModel afterModel, ChangeSetType changeset, Collection<DbSimMessage> messages,
			int changeImpactCount) {
		// A new interrogator and op are built here and again in gatherModCounts, once for each use
		// of the same change.
		ChangeInterrogator chx = InterrogatorFactory.create(change);
		ChangeOp op = opFactory.create(change, chx);
		ChangeImpact changeImpact = op.getChangeImpact(beforeModel, afterModel, messages);

		// A null impact means nothing is stored for this change, but the insert order still
		// advances in visit.
		if (changeImpact != null) {
			// For included change sets, the include file is appended on a new line of the change
			// text.
			if (changeset.getIncludeFile() != null) {
				// this is a result of an include process, append that to the change
				String change_ = changeImpact.getChange();
				change_ += "\n";
				change_ += "Included from file: ";
				change_ += changeset.getIncludeFile();
				changeImpact.setChange(change_);
			}			
			changeImpact.setAuthor(changeset.getAuthor());
			changeImpact.setInsertOrder(changeImpactCount);
			// The changeset key gets the changeset id and author before the impact is handed to
			// storeOrUpdateChangeImpact.
			ChangesetKey changesetKey = changeImpact.getChangesetKey();
			changesetKey.setChangeId(changeset.getId());
			changesetKey.setAuthor(changeset.getAuthor());
			ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);
		}
	}

	/**
	 * getRowsTouched and getValuesDeleted run twice per change, once for the TableMod and once for
	 * the totals. The totals count every change, but TableMods count only changes that name a
	 * table.
	 */
	private void gatherModCounts(Object changeObject, DbModel dbModel) {
		assert changeObject instanceof EObject;
		ChangeInterrogator interrogator = InterrogatorFactory.create((EObject) changeObject);
		ChangeOp op = opFactory.create((EObject) changeObject, interrogator);
		updateTable(interrogator, op, dbModel);
		forecast.setTotalRowsTouched(forecast.getTotalRowsTouched() + op.getRowsTouched(dbModel));
		forecast.setTotalValuesDeleted(forecast.getTotalValuesDeleted() + op.getValuesDeleted(dbModel));
	}

	private void updateTable(ChangeInterrogator change, ChangeOp op, DbModel dbmodel) {
		// A change without a table name updates only the forecast totals.
		if (change.getTableName() != null) {
			TableMod mod = findOrCreateTableMod(change);
			mod.setRowsTouched(mod.getRowsTouched() + op.getRowsTouched(dbmodel));
			mod.setValuesDeleted(mod.getValuesDeleted() + op.getValuesDeleted(dbmodel));
		}

	}

	/**
	 * The key is the trimmed table name plus the schema name, falling back to the catalog name
	 * when the schema is empty. The lookup is a linear scan with case-sensitive equals, so
	 * "Orders" and "ORDERS" give two separate mods.
	 */
	private TableMod findOrCreateTableMod(ChangeInterrogator change) {
		String tableName = StringUtils.trimToEmpty(change.getTableName());
		String schemaName = StringUtils.trimToEmpty(StringUtils.firstNonEmpty(change.getImpactedSchemaName(), change.getImpactedCatalogName()));
		// first lets looks to see if we already have a tableMod for the table and schema
		for (TableMod mod : forecast.getTableMods()) {
			if (mod.getTableName().equals(tableName) && mod.getSchemaName().equals(schemaName)) {
				return mod;
			}
		}
		TableMod newMod = ForecastModelFactory.eINSTANCE.createTableMod();
		newMod.setTableName(tableName);
		newMod.setSchemaName(schemaName);
		forecast.getTableMods().add(newMod);
		return newMod;
	}

}
