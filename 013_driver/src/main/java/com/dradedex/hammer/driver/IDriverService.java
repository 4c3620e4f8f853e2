/*
 * Declares a contract for configuring jars and creating a JDBC driver instance.
 */
package com.dradedex.hammer.driver;

import java.sql.Driver;
import java.util.List;

public interface IDriverService {

  List<String> getStatusMessages();

  String getDriverClassName();

  Driver createDriverInstance() throws Exception;

  void setJars(String jars);

}
