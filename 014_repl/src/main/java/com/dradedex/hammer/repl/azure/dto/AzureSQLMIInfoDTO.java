/*
 * Holds the identity, type, location and property bag of an Azure SQL managed instance that
 * Jackson reads from JSON. Status, earliest restore point and default secondary location are not
 * fields of their own but are looked up by key in the deserialized properties.
 */
package com.dradedex.hammer.repl.azure.dto;

import com.dradedex.hammer.repl.azure.json.PropertiesDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Properties;

/**
 * JSON fields without a matching member are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AzureSQLMIInfoDTO {
    private String id;
    private String name;
    private String type;
    private String location;

    /**
     * The custom deserializer builds the Properties object that the key lookups below rely on.
     */
    @JsonDeserialize(using = PropertiesDeserializer.class)
    private Properties properties;

    public AzureSQLMIInfoDTO() {
    }

    public AzureSQLMIInfoDTO(String id, String name, String type, String location, Properties properties) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.location = location;
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Needs a non-null properties value; a missing key yields null.
     */
    public String getStatus() {
        return properties.getProperty("status");
    }

    public String getLocation() {
        return location;
    }

    public String getEarliestRestorePoint() {
        return properties.getProperty("earliestRestorePoint");
    }

    public String getDefaultSecondaryLocation() {
        return properties.getProperty("defaultSecondaryLocation");
    }
}
