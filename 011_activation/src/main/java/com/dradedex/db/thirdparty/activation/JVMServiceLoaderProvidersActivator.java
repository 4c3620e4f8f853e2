package com.dradedex.db.thirdparty.activation;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OSGi activator whose start only reports whether SLF4J bound to Logback; stop has nothing to
 * release.
 */
public class JVMServiceLoaderProvidersActivator implements BundleActivator {
    /**
     * Resolved once at class load, so the instanceof check reflects the binding present then.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(JVMServiceLoaderProvidersActivator.class);

    public void start(BundleContext context) {
        // SLF4J hands out a Logback logger only when it found the Logback provider; otherwise logging may go nowhere
        if (LOGGER instanceof ch.qos.logback.classic.Logger) {
            LOGGER.info("Logback Service Provider has been bound successfully to SLF4J");
        } else {
            // Uses System.out because, without the Logback provider, the SLF4J logger may discard
            // this message.
            System.out.println("SLF4J couldn't find Logback Service Provider");
        }
    }

    public void stop(BundleContext context) {
    }
}
