/*
 * Static helpers for inspecting and reading files: checking archive headers, building and scanning
 * paths, decoding text with a detected charset, and matching or splitting file names against a
 * comma-separated extension list. readFile depends on detectCharset, which tries candidate
 * charsets through the byte-array isFileOfCharset. Both extension methods turn the list into the
 * same regex alternation. The class cannot be instantiated and shares only the timestamp format.
 */
package com.dradedex.hammer.core.utils;

import com.google.common.collect.Lists;

import groovy.util.CharsetToolkit;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class DradedexFileUtils {

    private DradedexFileUtils() {}
    
    /**
     * The single S means milliseconds are not zero-padded, so 5 ms prints as 5.
     * DradedexSqlParserUtil formats the current time with this to name its output files.
     */
    public static final SimpleDateFormat DRADEDEX_FILE_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssS");
	
	/**
	 * Reads the first four bytes as a big-endian int and compares them with three accepted
	 * signatures. A missing, unreadable or under-four-byte file leaves the value at 0, so the
	 * result is false rather than an exception.
	 */
	public static boolean isZipArchive(String filePath) {
		int fileSignature = 0;
		RandomAccessFile raf = null;
		
		try {
		    raf = new RandomAccessFile(filePath, "r");
		    fileSignature = raf.readInt();
		} catch (IOException e) {
		} finally {
		    IOUtils.closeQuietly(raf);
		}		
		
		return (fileSignature == 0x504B0304 
				|| fileSignature == 0x504B0506
	            || fileSignature == 0x504B0708);
	}

	public static boolean isZipArchive(File file) {
		int fileSignature = 0;
		RandomAccessFile raf = null;
		
		try {
		    raf = new RandomAccessFile(file, "r");
		    fileSignature = raf.readInt();
		} catch (IOException e) {
		} finally {
		    IOUtils.closeQuietly(raf);
		}		
		
		return (fileSignature == 0x504B0304 
				|| fileSignature == 0x504B0506
	            || fileSignature == 0x504B0708);
	}


    /**
     * Relativizes toFile against fromFile, then normalizes. For example, from /a/b to /a/c/../d
     * gives ../d. Both paths must be of the same kind, absolute or relative, or Path.relativize
     * throws IllegalArgumentException.
     */
    public static String getRelativePathFrom(String fromFile, String toFile) {
        Path fromPath = Paths.get(fromFile);
        Path toPath = Paths.get(toFile);

        Path relativePath = fromPath.relativize(toPath).normalize();

        return relativePath.toString();
    }

    /**
     * Only parent directories are compared, never the last element. For src/Main/x.sql and main
     * the result is true; for src/main and main it is false.
     */
    public static boolean containsDirNameInPathIgnoreCase(String path, String dirName) {
        Path relativePath = Paths.get(path).getParent();
        // a path without a parent has no directories to check
        if (relativePath == null)
            return false;
        int elements = relativePath.getNameCount();
        for (int i = 0; i < elements; i++) {
            String folderName = relativePath.getName(i).toString();
            if (folderName.equalsIgnoreCase(dirName))
                return true;
        }
        return false;
    }
    
    /**
     * A null or non-existent file gives an empty string. Otherwise the bytes go through
     * BOMUtils.replace and are decoded, both with the detected charset. An undetectable charset
     * surfaces as UnsupportedEncodingException.
     */
    public static String readFile(File file) throws IOException {
        String fileContent = "";
        if (file != null && file.exists()) {
            Charset charset = detectCharset(file);
            byte[] encoded = java.nio.file.Files.readAllBytes(Paths.get(file.toURI()));            
            encoded = BOMUtils.replace(encoded, charset);
            return new String(encoded, charset);
        }
        return fileContent;
    }
    
    /**
     * Byte order marks decide UTF-16 first. Otherwise the file is strictly decoded as UTF-8, then
     * as Windows-1252, and the first success wins; plain ASCII decodes under both and so reports
     * UTF-8.
     */
    private static Charset detectCharset(File file) throws IOException {
        CharsetToolkit ctk = new CharsetToolkit(file);
        if (ctk.hasUTF16LEBom()) {
            return StandardCharsets.UTF_16LE;
        } else if (ctk.hasUTF16BEBom()) {
            return StandardCharsets.UTF_16BE;
        }
        
        List<String> possibleCharsets = Lists.newArrayList("UTF-8", "Windows-1252");

        byte[] fileInBytes = FileUtils.readFileToByteArray(file);

        for (String charsetName : possibleCharsets) {
            Charset charset = Charset.forName(charsetName);
            if (isFileOfCharset(fileInBytes, charset)) {
                return charset;
            }
        }
        
        throw new UnsupportedEncodingException(String.format("Can't detect what charset this file is encoded as: %s", file.getAbsolutePath()));
    }
    
    public static boolean isFileOfCharset(File file, Charset charset) {
        try {
            byte[] buffer = FileUtils.readFileToByteArray(file);
            return isFileOfCharset(buffer, charset);
        } catch (Exception e) {
            // ignore
        }
        return false;        
    }
    
    /**
     * A decoder from newDecoder throws on malformed or unmappable input, which makes a decode
     * attempt a yes/no test. An empty array decodes and returns true.
     */
    public static boolean isFileOfCharset(byte[] fileByteArray, Charset charset) {
        CharsetDecoder decoder = charset.newDecoder();
        boolean decodedRight = true;
        try {
            decoder.decode(ByteBuffer.wrap(fileByteArray));
        } catch (CharacterCodingException e) {
            decodedRight = false;
        }
        return decodedRight;
    }
    
    /**
     * Splits after each listed extension with a lookbehind, strips one leading comma, then one
     * semicolon, and trims each piece. With extensions 'sql, .xml', the text 'a.sql, b.SQL;c.xml'
     * gives a.sql, b.SQL and c.xml. A separator is stripped only when it directly follows the
     * extension.
     */
    public static List<String> splitFileNameListStrByExtensions(String fileNameList, String extensions) {
        if (StringUtils.isEmpty(fileNameList) || StringUtils.isEmpty(extensions)) {
            return Lists.newArrayList();
        }
        final String splitRegExpFormat = "(?<=(?i)%s)";
        // Each extension is trimmed and loses one leading dot, then gets an escaped dot, so sql
        // and .sql both become \.sql.
        String fileExtensionsForSplitRegExp = Arrays.
            stream(extensions.split(",")).
            map(extension -> org.apache.commons.lang3.StringUtils.removeStart(extension.trim(), ".")).
            map("\\."::concat).
            collect(Collectors.joining("|"));
        
        return Arrays.
            stream(fileNameList.split(String.format(splitRegExpFormat, fileExtensionsForSplitRegExp))).
            map(part -> org.apache.commons.lang3.StringUtils.removeStart(part, ",")).
            map(part -> org.apache.commons.lang3.StringUtils.removeStart(part, ";")).
            map(String::trim).
            collect(Collectors.toList());
    }

    /**
     * The whole name must match, so the extension must end it. With extensions 'sql', x.SQL passes
     * and x.sql.bak does not.
     */
    public static boolean isFileExtensionSupported(String fileName, String extensions) {
        if (fileName == null || StringUtils.isEmpty(extensions)) {
            return false;
        }
        final String regex = "(.*)(?i)(%s)";
        String fileExtensionsForSplitRegExp = Arrays.
            stream(extensions.split(",")).
            map(extension -> org.apache.commons.lang3.StringUtils.removeStart(extension.trim(), ".")).
            map("\\."::concat).
            collect(Collectors.joining("|"));
        String overallRegex = String.format(regex, fileExtensionsForSplitRegExp);
        return fileName.matches(overallRegex);
    }    
}
