/*
 * Points to one log or report file of an operation: its name, type as a ReportType, file path,
 * outcome as a Result, and operation id and type.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface LogAndReportInfo extends EObject {

    Result getResult();
    void setResult(final Result value);

    String getName();
    void setName(final String value);

    ReportType getType();
    void setType(final ReportType type);

    String getFilePath();
    void setFilePath(final String value);

    String getDmcOperationId();
    void setDmcOperationId(final String value);

    String getOperationType();
    void setOperationType(final String value);

}
