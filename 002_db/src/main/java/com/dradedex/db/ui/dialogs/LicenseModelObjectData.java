/*
 * Public mutable fields describing one license row: subject, label, description, installed.
 */
package com.dradedex.db.ui.dialogs;

public class LicenseModelObjectData {
  public String subject;
  public String columnLabel;
  public String description;
  public boolean installed;
}
