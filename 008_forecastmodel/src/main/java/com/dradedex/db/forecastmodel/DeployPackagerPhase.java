/*
 * Records one phase of a packaging run as strings: status, name, info, elapsed time, report file,
 * operation id and operation type; DeployPackagerResults keeps a list of them.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface DeployPackagerPhase extends EObject
{
    String getStatus();
    void setStatus(String status);

    String getName();
    void setName(String name);

    String getInfo();
    void setInfo(String info);

    String getTimeElapsed();
    void setTimeElapsed(String timeElapsed);

    String getReportFile();
    void setReportFile(String reportFile);

    String getDmcOperationId();
    void setDmcOperationId(String value);

    String getOperationType();
    void setOperationType(String value);
}
