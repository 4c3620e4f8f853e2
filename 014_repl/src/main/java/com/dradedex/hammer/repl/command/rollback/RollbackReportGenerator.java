/*
 * Writes a rollback forecast report into a folder derived from the options context's report
 * working directory and prints the resulting path. Report and I/O errors are printed to the
 * console rather than propagated, so callers continue either way.
 */
package com.dradedex.hammer.repl.command.rollback;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.reportservice.ReportService;
import com.dradedex.hammer.repl.command.initializer.metadata.RollbackCommandMetadata;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.hammer.repl.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public class RollbackReportGenerator {

    private final ReportService reportService;

    public RollbackReportGenerator(ReportService reportService) {
        this.reportService = reportService;
    }

    /**
     * The absolute path is URL-decoded with the product encoding before printing, so escapes such
     * as %20 show as spaces; an unsupported encoding surfaces as an IOException and lands in the
     * same catch.
     */
    public void createRollbackReport(RollbackCommandMetadata metadata, Forecast rollbackForecast) {
        try {
            File reportFileDirectory = ReportUtil.folderForReport(metadata.getOptionsContext().getReportFileWorkingDir());
            File reportFile = reportService.report(reportFileDirectory, "rollback", "forecast", rollbackForecast);
            String decodedReportFileAbsolutePath = URLDecoder.decode(reportFile.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING);
            ReplUtil.consoleOut("\nReport ready at " + decodedReportFileAbsolutePath);
        } catch (ReportException | IOException e ) {
            ReplUtil.consoleErr(e, "\nReport generation failed with error: "
                    + e.getMessage());
        }
    }
}
