/*
 * Builds and holds the two listeners used in one integrated run, which share a JobMonitor: a
 * forecast listener labelled "Forecasting" and an exec listener wrapping the optional quick-deploy
 * delegate. The single totalWork value is the forecast listener's work total and also the exec
 * listener's change-set count. The monitor helpers do nothing when no monitor was given.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;

import java.util.List;

public class IntegratedListenerContainer {

    private final JobMonitor jobMonitor;

    private final ForecastListener forecastListener;

    private final DradedexChangeExecListener quickDeployListenerWrapper;

    public IntegratedListenerContainer(final DeployResult result, final JobMonitor jobMonitor,
            final Project project, final int totalWork,
            final List<ChangeSetContainer> changeSetContainers,
            final DradedexChangeExecListener quickDeployListener) {
        this.jobMonitor = jobMonitor;
        this.forecastListener = new DradedexForecastListener(jobMonitor, "Forecasting",
                totalWork);
        // totalWork becomes the denominator of the "Deploying change set n of m" message, so it
        // should match the number of change sets deployed.
        this.quickDeployListenerWrapper = new DradedexChangeExecListenerImpl(result, jobMonitor,
                totalWork, project, changeSetContainers, quickDeployListener);
    }

    public ForecastListener getForecastListener() {
        return this.forecastListener;
    }

    public DradedexChangeExecListener getQuickDeployListenerWrapper() {
        return this.quickDeployListenerWrapper;
    }

    /**
     * A missing monitor counts as not cancelled.
     */
    public boolean isCancelled() {
        if (jobMonitor != null && jobMonitor.isCancelled()) {
            return true;
        }
        return false;
    }

    public JobMonitor getMonitor() {
        return this.jobMonitor;
    }

    /**
     * Does nothing without a monitor; the listeners keep their own counters, which this does not
     * reset.
     */
    public void resetWork(final String message, final int totalWork) {
        if (this.jobMonitor != null) {
            this.jobMonitor.resetWork(message, totalWork);
        }
    }

    public void setCancellable(final boolean state) {
        if (this.jobMonitor != null) {
            this.jobMonitor.setCancellable(state);
        }
    }

}
