/*
 * Runs the profiling of one schema as a task and logs its start and finish times. It always counts
 * down a shared CountDownLatch when done, whether profiling succeeds or fails. Any Throwable from
 * the helper is kept rather than rethrown. A coordinator waiting on the latch then reads
 * getThrowable and getSchemaProfile to learn the outcome.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.SchemaProfile;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileRunnable implements Runnable {
    
    private static final Logger logger = LoggerFactory.getLogger(ProfileRunnable.class);
    
    private final CountDownLatch doneSignal;
    private final DbProfileHelper helper;
    /**
     * Set only by run on failure and left null after a successful run. A thread that returns from
     * the latch's await sees it, because countDown happens-before that return.
     */
    private Throwable throwable;
    
    public ProfileRunnable(final DbProfileHelper helper, final CountDownLatch doneSignal){
        this.helper = helper;
        this.doneSignal = doneSignal;
    }
    
    public Throwable getThrowable() {
        return throwable;
    }
    
    public SchemaProfile getSchemaProfile(){
        return helper.getSchemaProfile();
    }
    
    public DbProfileHelper getHelper() {
        return helper;
    }

    @Override
    public void run() {
        try {
            logger.info("Profiling [{}]: {}",getSchemaProfile().getSchemaName(),new Date());
            helper.profileObjects();
            logger.info("Completed profiling [{}]: {}",getSchemaProfile().getSchemaName(),new Date());
        } catch (Throwable e){
            logger.error("Error profiling schema " + helper.getSchemaName(), e);
            throwable = e;
        } finally {
            // Counting down in finally keeps a waiting thread from blocking forever when profiling
            // throws.
            doneSignal.countDown();
        }
    }
    
}
