/*
 * Renders a Velocity template from the classpath into a report file. The public generate builds
 * the report file in the target folder, and writeReport opens an encoded writer over it. The
 * private generate then loads Velocity settings from a properties resource, starts a fresh engine,
 * and fills a context with the bean and several utility classes before merging. Each call builds
 * its own engine and context, so an instance holds only the three names given at construction.
 */
package com.dradedex.hammer.core.reporting;

import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.forecast.ChangeSetImpactUtil;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UberTemplate {

  private static final Logger LOGGER = LoggerFactory.getLogger(UberTemplate.class);

  private final String templateName;
  private final String reportFileName;
  private final String templateFileName;

  public UberTemplate(String templateName, String templateFileName, String reportFileName) {
    this.templateName = templateName;
    this.templateFileName = templateFileName;
    this.reportFileName = reportFileName;
  }

  public String getTemplateName() {
    return templateName;
  }

  /**
   * An existing file named reportFileName in targetFolder is overwritten, and the template sees
   * the bean as $beanName. For example, templateName "summary" with templateFileName "main.vm"
   * loads com/dradedex/hammer/reporttemplates/summary/main.vm.
   */
  public File generate(File targetFolder, String beanName, Object bean) throws IOException {
    File reportFile = new File(targetFolder, reportFileName);

    writeReport(getTemplatePathForVelocity(), beanName, bean, reportFile);

    return reportFile;
  }

  private void writeReport(String templatePath, String beanName, Object bean, File reportFile) throws IOException {
    // The report is written in CoreUtil.DRADEDEX_ENCODING. The writer is closed even when rendering
    // fails.
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(reportFile), CoreUtil.DRADEDEX_ENCODING);) {
      generate(beanName, bean, writer, templatePath);
    }
  }

  /**
   * The config is loaded before the context class loader is swapped, so if that load fails the
   * thread's loader is never touched.
   */
  private void generate(String name, Object bean, Writer writer, String velocityTemplateName) throws IOException {
    Properties velocityConfigProperties = loadVelocityConfigProps();

    // let Velocity load resources through this class's class loader; the original one is restored afterwards
    ClassLoader existingClassLoader = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

    VelocityEngine ve = initializeVelocityEngine(velocityConfigProperties);

    VelocityContext context = initializeVelocityContext(name, bean);

    try {
      // A missing or unparsable template is logged with the report name and rethrown unchanged,
      // while other exceptions pass through without logging. The finally restores the class loader
      // whether the merge succeeds or fails.
      Template template = ve.getTemplate(velocityTemplateName);
      template.merge(context, writer);
    } catch (ResourceNotFoundException e) {
      LOGGER.error("Unable to generate {} report, because report template was not found.", name);
      LOGGER.error("Exception was ", e);
      LOGGER.error("projectProperties is {}", velocityConfigProperties);
      throw e;
    } catch (ParseErrorException e) {
      LOGGER.error("Unable to generate {} report, because report template was not parsable.", name);
      LOGGER.error("Exception was ", e);
      throw e;
    } finally {
      Thread.currentThread().setContextClassLoader(existingClassLoader);
    }

  }

  private VelocityEngine initializeVelocityEngine(Properties velocityConfigProperties) {
    VelocityEngine ve = new VelocityEngine();

    LOGGER.debug("Initializing Velocity with properties {}", velocityConfigProperties);

    // Route Velocity logging through SLF4J with our own implementation of logchute
    ve.addProperty("runtime.log.logsystem", new DradedexLogChute());

    // The log chute is added before init so that it takes effect when the engine starts.
    ve.init(velocityConfigProperties);

    return ve;
  }

  private Properties loadVelocityConfigProps() throws IOException {
    Properties props = new Properties();
    // This relative name resolves against ReportUtils' package, so it loads
    // com/dradedex/hammer/core/reporting/ReportVelocityConfig.properties from the classpath.
    try (InputStream stream = ReportUtils.class.getResourceAsStream("ReportVelocityConfig.properties");) {
      props.load(stream);
    }
    return props;
  }

  private VelocityContext initializeVelocityContext(String name, Object bean) {
    VelocityContext velocityContext = new VelocityContext();

    // The caller's key is put first, so a beanName equal to one of the utility keys below would be
    // replaced by that class. The classes are put in as Class objects so templates can call their
    // static methods.
    velocityContext.put(name, bean);
    velocityContext.put("ReportUtils", ReportUtils.class);
    velocityContext.put("ForecastModelUtil", ForecastModelUtil.class);
    velocityContext.put("StringUtils", StringUtils.class);
    velocityContext.put("DateUtils", DradedexDateUtils.class);
    velocityContext.put("ChangeImpactUtil", ChangeImpactUtil.class);
    velocityContext.put("ChangeSetImpactUtil", ChangeSetImpactUtil.class);

    return velocityContext;
  }

  private String getTemplatePathForVelocity() {
    // The path is relative to the classpath root with no leading slash, matching
    // ReportUtils.TEMPLATE_RESOURCE_FOLDER without its first character.
    return String.format("com/dradedex/hammer/reporttemplates/%s/%s", templateName, templateFileName);
  }

}
