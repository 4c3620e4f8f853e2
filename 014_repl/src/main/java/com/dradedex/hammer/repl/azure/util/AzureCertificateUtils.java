/*
 * Loads the RSA private key and X.509 certificate used for certificate-based authentication, and
 * derives the certificate's thumbprint in two forms. getThumbprintFromCertificate gives a
 * lowercase hex SHA-1 of the DER encoding, and encodeCertificateThumbprint turns such a hex string
 * into URL-safe Base64. The file loaders return null for a null or missing file and wrap read and
 * parse failures in AzureRestAPIException naming the file, so callers must both check for null and
 * catch.
 */
package com.dradedex.hammer.repl.azure.util;

import com.dradedex.hammer.repl.azure.exception.AzureRestAPIException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class AzureCertificateUtils {

    private AzureCertificateUtils() {
    }

    /**
     * Reads the whole file as raw bytes and parses them as a PKCS#8 DER key spec. A PEM text file
     * with header lines therefore fails with InvalidKeySpecException and surfaces as the "invalid
     * format" exception.
     */
    public static RSAPrivateKey getPrivateKeyFromFile(final File privateKeyFile) throws AzureRestAPIException {
        if (privateKeyFile == null || !privateKeyFile.exists()) {
            return null;
        }
        RSAPrivateKey privateKeyObj = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] privateKeyByteRepresentation = Files.readAllBytes(privateKeyFile.toPath());

            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKeyByteRepresentation);
            privateKeyObj = (RSAPrivateKey) keyFactory.generatePrivate(privateKeySpec);
        } catch (NoSuchAlgorithmException ignore) {
            //won't happen
        } catch (IOException e) {
            throw new AzureRestAPIException("Unable to read a private key file - " + privateKeyFile);
        } catch (InvalidKeySpecException e) {
            throw new AzureRestAPIException("A private key file is in invalid format - " + privateKeyFile);
        }
        // Still null here if the RSA algorithm lookup failed, because that exception is swallowed
        // above.
        return privateKeyObj;
    }

    public static X509Certificate getX509CertificateFromFile(final File certificateFile) throws AzureRestAPIException {
        if (certificateFile == null || !certificateFile.exists()) {
            return null;
        }
        // The stream is closed by try-with-resources, and CertificateFactory accepts either DER or
        // Base64 PEM input. The FileNotFoundException catch must stay ahead of the IOException
        // catch because it is a subclass. It also covers a path that passes exists() but cannot be
        // opened as a file, such as a directory.
        try (FileInputStream fileInputStream = new FileInputStream(certificateFile)) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(fileInputStream);
        } catch (FileNotFoundException e) {
            throw new AzureRestAPIException("Unable to find a certificate file - " + certificateFile);
        } catch (IOException e) {
            throw new AzureRestAPIException("Unable to read a certificate file - " + certificateFile);
        } catch (CertificateException e) {
            throw new AzureRestAPIException("A certificate file is not in valid format - " + certificateFile);
        }
    }

    /**
     * The DER bytes are hashed, so the same certificate always gives the same thumbprint. A SHA-1
     * digest is 20 bytes, so the result is 40 lowercase hex characters.
     */
    public static String getThumbprintFromCertificate(final X509Certificate cert)
            throws CertificateEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] der = cert.getEncoded();
        md.update(der);
        byte[] digest = md.digest();
        String digestHex = DatatypeConverter.printHexBinary(digest);
        return digestHex.toLowerCase();
    }

    /**
     * Hex-decodes the thumbprint, throwing DecoderException on odd length or a non-hex character,
     * then Base64url-encodes the bytes with padding. For example, a 40-character SHA-1 thumbprint
     * becomes 20 bytes and then 28 characters ending in one '='.
     */
    public static String encodeCertificateThumbprint(final String certificateThumbprint) throws DecoderException {
        byte[] certificateThumbprintDecoded = Hex.decodeHex(certificateThumbprint.toCharArray());
        return Base64.getUrlEncoder().encodeToString(certificateThumbprintDecoded);
    }
}
