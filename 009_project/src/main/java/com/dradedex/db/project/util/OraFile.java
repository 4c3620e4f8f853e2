package com.dradedex.db.project.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * Utlity class to read and parse Oracle style parameter files, such as tnsnames.ora, sqlnet.ora, cman.ora, listener.ora,
 */
public class OraFile {

    private File file;
    private LinkedHashMap<String, OracleParameter> parameters;
    private LinkedHashMap<String, String> parameterStringValues = new LinkedHashMap<String, String>();

    public OraFile(String file) throws IOException {
        this(new File(file));
    }
    
    public OraFile(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }
        if (!file.exists()) {
            throw new IllegalArgumentException("file " + file.getName() + " does not exist!");
        }
        
        this.file = file;
        
        this.parameters = parse(file);
        // The string form of every parameter is computed once here, so get returns values as they
        // were at load time.
        for (Map.Entry<String, OracleParameter> entry : this.parameters.entrySet()) {
            this.parameterStringValues.put(entry.getKey(), entry.getValue().getValueAsString());
        }
    }
    
    /**
     * Returns all parameter names + their values as a map
     */
    public LinkedHashMap<String, String> getParameterValuesAsMap() {
        return parameterStringValues;
    }

    /**
     * Returns the first value as a String for the specified parameter
     */
    public String getFirstValueAsString(final String key) {
        // Throws NullPointerException for a null key; lookups ignore case because the parser
        // stores lower-case names.
        OracleParameter parameter = this.parameters.get(key.toLowerCase());
        return parameter == null ? null : parameter.getFirstValueAsString();
    }
    
    /**
     * Returns the naming methods configured in the sqlnet.ora file, or the default naming methods
     */
    public static String[] determineNamingMethods() {
        File tnsDirFile = determineTnsDirFile();
        File oracleHomeDirFile = determineOracleHomeDirFile();
        OraFile sqlNetOraFile = findOraFile("sqlnet.ora", tnsDirFile, oracleHomeDirFile);
        // These defaults are used when no sqlnet.ora is found or NAMES.DIRECTORY_PATH is blank.
        String[] namingMethods = new String[] { "tnsnames", "ldap", "ezconnect" };
        if (sqlNetOraFile != null) {
            String namingMethodsValue = sqlNetOraFile.get("NAMES.DIRECTORY_PATH");
            if (StringUtils.isNotBlank(namingMethodsValue)) {
                // The split does not trim, so "tnsnames, ldap" gives " ldap" with a leading space.
                namingMethods = namingMethodsValue.split(",");
            }
        }
        return namingMethods;
    }

    /**
     * Returns the $ORACLE_HOME/network/admin directory as a File object, based on the ORACLE_HOME environment variable
     */
    public static File determineOracleHomeDirFile() {
        File oracleHomeDirFile = null;
        String oracleHomeDirName = SystemMediator.getenv("ORACLE_HOME");
        if (StringUtils.isNotBlank(oracleHomeDirName)) {
            oracleHomeDirFile = new File(oracleHomeDirName, "network/admin");
        }
        return oracleHomeDirFile;
    }

    /**
     * Returns the $ORACLE_HOME/ldap/admin directory as a File object, based on the ORACLE_HOME environment variable
     */
    public static File determineOracleHomeLdapDirFile() {
        File oracleHomeLdapDirFile = null;
        String oracleHomeDirName = SystemMediator.getenv("ORACLE_HOME");
        if (StringUtils.isNotBlank(oracleHomeDirName)) {
            oracleHomeLdapDirFile = new File(oracleHomeDirName, "ldap/admin");
        }
        return oracleHomeLdapDirFile;
    }

    /**
     * Returns the value of $TNS_ADMIN as a File object
     */
    public static File determineTnsDirFile() {
        File tnsDirFile = null;
        String tnsDirName = SystemMediator.getenv("TNS_ADMIN");
        if (StringUtils.isNotBlank(tnsDirName)) {
            tnsDirFile = new File(tnsDirName);
        }
        return tnsDirFile;
    }

    /**
     * Returns the value of $LDAP_ADMIN as a File object
     */
    public static File determineLdapDirFile() {
        File ldapDirFile = null;
        String ldapDirName = SystemMediator.getenv("LDAP_ADMIN");
        if (StringUtils.isNotBlank(ldapDirName)) {
            ldapDirFile = new File(ldapDirName);
        }
        return ldapDirFile;
    }

    /**
     * Attempts to find an Oracle parameter file or directory with a specific filename
     * 
     * @param fileName The name of the file to find (eg. tnsnames.ora, sqlnet.ora, cman.ora, etc.)
     * @param directories The directories to search in
     * @return The file's contents and parameters as an OraFile object, or null
     */
    public static OraFile findOraFile(String fileName, File... directories) {
        if (directories == null) {
            return null;
        }
        // Directories are tried in order and the first existing file wins; null entries are
        // skipped.
        for (File dir : directories) {
            if (dir != null) {
                File f = new File(dir, fileName);
                if (f.exists()) {
                    try {
                        return new OraFile(f);
                    } catch (IOException e) {
                        String message = String.format("Unable to load and parse the %s file from %s", fileName, f.getAbsolutePath());
                        // The IOException is rethrown unchecked without its cause attached.
                        throw new RuntimeException(message);
                    }
                }
            }
        }
        return null;
    }    

    /**
     * Returns the values for the given parameter name, or an empty List if no parameter exists
     * @param key The parameter name. Refer to the Oracle documentation for the appropriate parameter name
     *      and for valid values
     */
    public List<String> getValuesAsString(final String key) {    	
        OracleParameter parameter = parameters.get(key.toLowerCase());
        List<String> values = new ArrayList<String>();
        if (parameter != null) {
            for (Object value : parameter.getValues()) {
                values.add(value.toString());
            }
            return values;
        } else {
            return values;
        }
    }
    
    /**
     * Returns the value for the given parameter name
     * @param key The parameter name. Refer to the Oracle documentation for the appropriate parameter name
     *      and for valid values
     * @return All values of the parameter as a single comma-separated String, or null if no parameter exists
     */
    public String get(final String key) {
        if (key == null) {
            throw new IllegalArgumentException("Parameter key cannot be null");
        } 
        return parameterStringValues.get(key.toLowerCase());
    }

    /**
     * Returns the value of the given paramter as an OracleParameter object.
     */
    public OracleParameter getAsOracleParameter(String key) {
        // Like get, this lookup is lower-cased to match the stored keys.
        return parameters.get(key == null ? null : key.toLowerCase());
    }

    public File getFile() {
        return file;
    }
    
    /**
     * An object containing an Oracle parameter name and it's associated value(s)
     */
    public static class OracleParameter {
        private String name;
        private List<String> aliases = new ArrayList<String>();
        private LinkedList<Object> values = new LinkedList<Object>();
        private boolean isQuotedString = false;
        private boolean isInParens = false;

        public OracleParameter(String name) {
            this.name = name;
        }

        public void setQuotedString(boolean quotedString) {
            this.isQuotedString = quotedString;
        }

        public void setInParens(boolean inParens) {
            this.isInParens = inParens;
        }

        public OracleParameter addValue(Object value) {
            this.values.add(value);
            return this;
        }

        public LinkedList<Object> getValues() {
            return values;
        }

        public String getName() {
            return name;
        }
        
        public List<String> getAliases() {
        	return aliases;
        }

        public String getFirstValueAsString() {
            return values.isEmpty() ? null : values.getFirst().toString();
        }

        public String getValueAsString() {
            StringBuilder sb = new StringBuilder();
            // A trailing comma is removed only when the last value is plain text; nested
            // parameters are appended with no separator, for example values x, y give "x,y".
            boolean needsTrim = false;
            for (Object value : values) {
                if (value instanceof OracleParameter) {
                    sb.append(value.toString());
                    needsTrim = false;
                } else {
                    sb.append(value.toString()).append(",");
                    needsTrim = true;
                }
            }
            if (needsTrim) {
                sb.setLength(sb.length() - 1); // remove last comma
            }
            String finalValue = sb.toString();
            // Quoted values are wrapped again in quotes because addValueToParam stripped them
            // during parsing.
            if (this.isQuotedString) {
                finalValue = "\"" + finalValue + "\"";
            }
            return finalValue;
        }

        public String toString() {
            String str = getName() + " = " + getValueAsString();
            if (isInParens) {
                str = "(" + str + ")";
            }
            return str;
        }
    }

    private static LinkedHashMap<String, OracleParameter> parse(File file) throws IOException {
        return new OraFileParser(file).parse();
    }


    // //// INNER CLASS : PARSER
    private static class OraFileParser {

        public OraFileParser(File file) {
            this.file = file;
        }

        private File file;

        public LinkedHashMap<String, OracleParameter> parse() throws IOException {
            PushbackReader reader = new PushbackReader(new FileReader(file));
            int r;
            LinkedHashMap<String, OracleParameter> parameters = new LinkedHashMap<String, OracleParameter>();
            Stack<OracleParameter> workingParams = new Stack<OracleParameter>();
            StringBuilder sb = new StringBuilder();

            startOfLine = true;
            int parenOpenCount = 0;
            boolean isKeyValuePair = false;
            boolean isQuotedString = false;
            char c;
            try {
                while ((r = reader.read()) != -1) {
                    c = (char) r;
                    if (c == '"' && !isComment) {
                        if (isQuotedString == false) {
                            isQuotedString = true;
                            continue; // skip out char
                        }
                    }
                    else {
                        if (isQuotedString == true) {
                            // accumulate quote value, then keep going...
                            sb.append(c);
                            continue;
                        }                        
                    }
                    if (isComment(c)) {
                        continue;
                    }
                    else if (c == '\n' || c == '\r') {
                        // A line break ends a parameter only at top level with exactly one open
                        // parameter; inside parentheses it is just whitespace.
                        if (parenOpenCount != 0 || workingParams.size() != 1) {
                            continue;
                        }

                        // we're hitting a new line...
                        // first we need to look ahead, if the next non-white char is an open paren
                        // then we know that this parameter spans multiple lines. If it is, let it go,
                        // if not, then it's a new param, so create a new one and set it as current
                        if (isNextNonWhitespaceCharOpenParen(reader)) {
                            continue;
                        }
                        else {
                            // since we're peeking ahead and only have 1 instance in the set
                            // we can easily pop off and remove it. If it does have more we'll
                            // have a bug
                            OracleParameter finalTopLevelParameter = workingParams.pop();

                            // final top level param value has to be accumulated now
                            // Before we created a new param we need to save off the current param
                            // value(s)
                            // Each param value can be a single non-delimited value
                            // like: 1245 or quoted values
                            // like: "foo.bar.com", or a comma delimited list of values...
                            // like: foo.bar.com, "baz.bar.com", 3145
                            addValueToParam(finalTopLevelParameter, sb.toString());
                            sb = new StringBuilder();

                            addParameterToMap(finalTopLevelParameter, parameters);
                            continue;
                        }
                    }

                    // Any character that is not a comment or a line break clears startOfLine, so
                    // '#' starts a comment only as the first character of a line.
                    startOfLine = false;
                    if (c == '(') {
                        tokenIsLiteralValue = false;
                        parenOpenCount++;
                        isKeyValuePair = false;
                    }
                    else if (c == ')') {
                        // end current param
                        parenOpenCount--;

                        OracleParameter currentParam = workingParams.pop();
                        currentParam.setInParens(true);

                        // Text before ')' is stored as a value when the group holds a literal
                        // after '=', or when no '=' was seen since the last '('.
                        if (tokenIsLiteralValue || !isKeyValuePair) {
                            String value = sb.toString();

                            addValueToParam(currentParam, value);
                            sb = new StringBuilder();

                            tokenIsLiteralValue = false;
                            isKeyValuePair = false;
                        }
                        // A closed nested group becomes a value of its enclosing parameter, so
                        // nesting is kept as a tree of OracleParameter objects.
                        if (workingParams.size() > 0) {
                            workingParams.peek().addValue(currentParam);
                        }

                        OracleParameter finalTopLevelParamValue = null;
                        if (workingParams.isEmpty()) {
                            finalTopLevelParamValue = currentParam;
                        }
                        else if (workingParams.size() == 1) {
                            finalTopLevelParamValue = workingParams.pop();
                        }
                        if (finalTopLevelParamValue != null) {
                            addParameterToMap(finalTopLevelParamValue, parameters);
                        }
                    }
                    else if (c == '=') {
                        // kk.. finally found a parameter, reset sb;
                        if (workingParams.isEmpty() || parenOpenCount > 0) {
                            OracleParameter param = new OracleParameter(sb.toString().trim());
                            workingParams.push(param);
                            sb = new StringBuilder();
                        }
                        else {
                            sb.append(c);
                        }
                        tokenIsLiteralValue = true;
                        isKeyValuePair = true;
                    }
                    else {
                        // The closing quote marks the current parameter as quoted; the characters
                        // between quotes were already collected above, including commas, '=' and
                        // '#'.
                        if (c == '"') {
                            workingParams.peek().setQuotedString(true);
                            isQuotedString = false;
                        }
                        else {
                            sb.append(c);
                        }
                    }
                }
                
                // Final byte has been read, but there might be remaining non-comments on 1 last line...
                if (parenOpenCount == 0 && workingParams.size() == 1 && !isNextNonWhitespaceCharOpenParen(reader)) {
                    OracleParameter finalTopLevelParameter = workingParams.pop();
                    addValueToParam(finalTopLevelParameter, sb.toString());
                    addParameterToMap(finalTopLevelParameter, parameters);
                }
                
            }
            finally {
                reader.close();
            }

            return parameters;
        }

        // Skips whitespace, pushes the first non-whitespace char back and reports whether it is '('
        private boolean isNextNonWhitespaceCharOpenParen(PushbackReader reader) throws IOException {
            int r;
            boolean isNextNonWhitespaceCharOpenParen = false;
            char nextChar;
            boolean stop = false;
            // At end of input this returns false without pushing anything back.
            while (!stop && (r = reader.read()) != -1) {
                nextChar = (char) r;
                if (!Character.isWhitespace(nextChar)) {
                    if (nextChar == '(') {
                        isNextNonWhitespaceCharOpenParen = true;
                    }
                    reader.unread(nextChar);
                    stop = true;
                }
            }
            return isNextNonWhitespaceCharOpenParen;
        }

        private void addValueToParam(OracleParameter parameter, String value) {
            // if param only has one value and it is contained in quotes, then NUKE the quotes..
            // eg. CANON.REVISION = "6.0" ... NUKE
        	
        	String trimmedMinusQuotes = StringUtils.strip(StringUtils.trim(value), "\"");
          	
        	String[] splitted = trimmedMinusQuotes.split(",");
        	for (String str : splitted) {
        		if (!(StringUtils.isBlank(str))) {
        			parameter.addValue(str);
        		}
        	}

        }

        private static void addParameterToMap(OracleParameter finalTopLevelParamValue, LinkedHashMap<String, OracleParameter> parameters) {

            // it is possible this parameter has more than 1 name. Add each name to the list of aliases
            String paramName = finalTopLevelParamValue.getName();
            // A name such as "A, B" is stored under both A and B, and both keys point to the same
            // OracleParameter object.
            if (paramName.contains(",")) {
                String[] aliases = paramName.split(",");
                for (String alias : aliases) {    
                	String aliasTrimmed = alias.trim();
                	if (StringUtils.isNotEmpty(aliasTrimmed)) {
                		finalTopLevelParamValue.getAliases().add(alias.trim());
                	}
                }
            }
            else {
                finalTopLevelParamValue.getAliases().add(paramName.trim());
            }

            // add this parameter in under all the aliases
            for (String alias : finalTopLevelParamValue.getAliases()) {
                // Keys are lower-cased, so lookups through get and getValuesAsString must
                // lower-case too; a later parameter with the same name replaces the earlier one.
                parameters.put(alias.toLowerCase(), finalTopLevelParamValue);
            }
        }

        private boolean tokenIsLiteralValue;

        private boolean isComment;

        private boolean startOfLine;

        private boolean isComment(char c) {
            // we're already in comment state
            if (isComment && c != '\n') {
                return true;
            }

            if (c == '#' && startOfLine) {
                isComment = true;
                startOfLine = false;
                return true;
            }
            else if (c == '\n') {
                isComment = false;
                startOfLine = true;
            }
            return false;
        }
    }
}
