/*
 * A timestamped text entry with a Level; save writes it to an audit database under an operations
 * key and a change impact key.
 */
package com.dradedex.db.forecastmodel;

import java.sql.Connection;
import java.util.Date;

import org.eclipse.emf.ecore.EObject;

public interface Message extends EObject {
    Date getTime();
    void setTime(Date time);

    String getText();
    void setText(String text);

    Level getLevel();
    void setLevel(Level level);

    AuditDbReturn save(Connection connection, long operationsKey, int changeImpactKey, DBType dbType);
}
