/*
 * Encrypts and decrypts strings and files with AES in CBC mode with PKCS5 padding. A random
 * 16-byte IV is written ahead of the ciphertext so that decryption can read it back from the same
 * stream. The public string and file methods first normalize the password with getRepairPassword,
 * then wrap their source and target as streams. They hand these to doEncrypt or doDecrypt, which
 * do all the cipher work and close the output. getKeyBytes turns the normalized password into key
 * bytes, and the class keeps no mutable state between calls.
 */
package com.alibaba.alimei.framework.utils.encrypt;

import android.text.TextUtils;

import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.SDKLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES进行文件，字符串加密
 */
public class AESEncryptUtils {

    private static final String TAG = "AESEncryptUtils";

    /**
     * Length of the IV put in front of each ciphertext, and also the number of characters
     * getRepairPassword pads or cuts every password to.
     */
    private static final int IV_LENGTH = 16;
    /**
     * Appended to short passwords until they reach IV_LENGTH characters.
     */
    private static final String REPAIR_CHAR = "x";

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     */
    public static byte[] encrypt(String content, String password) throws Exception {
        // Null or empty content gives null rather than an empty array, so callers must handle
        // null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        password = getRepairPassword(password);
        // ISO-8859-1 maps each char to one byte, so a 5-char string gives 5 plaintext bytes.
        // Adding the 16-byte IV and PKCS5 padding up to one 16-byte block, the result is 32 bytes.
        ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(Charset.forName("ISO_8859_1")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doEncrypt(in, out, password);
        return out.toByteArray();
    }

    /**
     * 解密
     *
     * @param content  待解密内容
     * @param password 解密密钥
     */
    public static byte[] decrypt(String content, String password) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        password = getRepairPassword(password);

        // Each char must carry one byte of IV plus ciphertext. A String built from encrypt's
        // output with ISO-8859-1 does this, because that charset maps bytes 0 to 255 to chars
        // unchanged; any other charset would change the bytes.
        byte[] contentBytes = content.getBytes(Charset.forName("ISO_8859_1"));//iso-8859-1
        ByteArrayInputStream in = new ByteArrayInputStream(contentBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        doDecrypt(in, out, password);
        return out.toByteArray();
    }

    /**
     * 执行加密操作。加密后的数据写入out中
     * 加密输出格式为 ：	 iv + Encrypt(plainText)
     * 该方法会关闭输出流
     *
     * @param in       源数据输入流
     * @param out           加密后数据输出流
     * @param password      加密密钥
     *
     * @throws Exception
     */
    private static void doEncrypt(InputStream in, OutputStream out, String password) throws Exception {
        if(in == null || out == null) {
            CMailLogger.e(TAG, "doEncrypt fail for in or out is null");
            return;
        }
        //start to generate IV
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        // The IV goes out in clear before any ciphertext, and doDecrypt takes exactly these first
        // IV_LENGTH bytes to set up its cipher, so the two methods must keep this layout in step.
        out.write(iv);
        out.flush();

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A fresh random IV on every call means the same content and password give different
        // output each time.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKeyBytes(password), "AES"), new IvParameterSpec(iv));
        CipherOutputStream cos = new CipherOutputStream(out, cipher);
        int readLen = -1;
        byte[] buffer = new byte[1024];
        while((readLen = in.read(buffer)) >= 0) {
            cos.write(buffer, 0, readLen);
            cos.flush();
        }
        // Closing the cipher stream runs the final cipher step, which emits the padded last block,
        // and it also closes out; without it the ciphertext would be cut short.
        cos.close();
    }

    /**
     * 解密操作，解密后的数据写入out中
     * 该方法会关闭输出流
     *
     * @param in       待解密数据输入流
     * @param out      解密后数据输出流
     * @param password 解密密钥
     *
     * @throws Exception
     */
    private static void doDecrypt(InputStream in, OutputStream out, String password) throws Exception {
        if(in == null || out == null) {
            CMailLogger.e(TAG, "doEncrypt fail for in or out is null");
            return;
        }
        byte[] iv = new byte[IV_LENGTH];
        // Takes the IV that doEncrypt wrote; the bytes left in the stream are ciphertext.
        in.read(iv);

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKeyBytes(password), "AES"), new IvParameterSpec(iv));

        // Decrypts while reading and removes the PKCS5 padding at the end of the stream.
        CipherInputStream cis = new CipherInputStream(in, c);
        int readLen = -1;
        byte[] buffer = new byte[1024];
        while((readLen = cis.read(buffer)) >= 0) {
            out.write(buffer, 0, readLen);
            out.flush();
        }
        // Closes the caller's output stream, so the byte array or file target is complete when
        // this returns.
        out.close();
    }

    /**
     * 加密文件，支持大文件加密操作
     *
     * @param inputFile  文件输入路径(全路径)
     * @param outputFile 加密后文件输出路径
     * @param password   加密密钥，补齐或截取为16位
     *
     * @throws Exception
     */
    public static void encryptFile(String inputFile, String outputFile, String password) throws Exception {
        if (TextUtils.isEmpty(inputFile)) {
            CMailLogger.e(TAG, "encryptFile fail for inputFile is empty");
            return;
        }

        if (TextUtils.isEmpty(outputFile)) {
            CMailLogger.e(TAG, "encryptFile fail for outputFile is empty");
            return;
        }
        long startTime = System.currentTimeMillis();
        password = getRepairPassword(password);
        // Opened before the try, so a missing input file throws before any output file is created.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputFile));
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            doEncrypt(in, out, password);
        } finally {
            // The nested finally still closes the output when closing the input throws.
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        // Elapsed time is printed only when SDKLogger.DEBUG is set.
        if(SDKLogger.DEBUG) {
            System.out.println("encrypt file cost: " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * 解密文件，支持大文件解密操作。
     *
     * @param inputFile  文件输入路径(全路径)
     * @param outputFile 解密后文件输出路径
     * @param password   解密密钥，与加密密钥保持一致
     *
     * @throws Exception
     */
    public static void decryptFile(String inputFile, String outputFile, String password) throws Exception {
        if (TextUtils.isEmpty(inputFile)) {
            CMailLogger.e(TAG, "encryptFile fail for inputFile is empty");
            return;
        }

        if (TextUtils.isEmpty(outputFile)) {
            CMailLogger.e(TAG, "encryptFile fail for outputFile is empty");
            return;
        }
        long startTime = System.currentTimeMillis();
        // Must be the same password given to encryptFile, because both sides derive the key
        // through getRepairPassword and getKeyBytes.
        password = getRepairPassword(password);
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputFile));
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            doDecrypt(in, out, password);
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        if(SDKLogger.DEBUG) {
            System.out.println("decrypt file cost: " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Uses the platform default charset when it yields a valid AES key length of 16, 24 or 32
     * bytes; otherwise ISO-8859-1 gives one byte per char. Callers pass a 16-char normalized
     * password, so an all-ASCII password always becomes a 16-byte AES-128 key.
     */
    private static byte[] getKeyBytes(String password) {
        byte[] keyBytes = password.getBytes();
        if (keyBytes.length == 16 || keyBytes.length == 24 || keyBytes.length == 32) {
            return keyBytes;
        }
        return password.getBytes(Charset.forName("ISO_8859_1"));
    }

    /**
     * Makes any password exactly IV_LENGTH chars. Null or empty becomes sixteen REPAIR_CHARs, and
     * a longer password keeps only its first 16 chars. A shorter one is padded: "abc" (3 chars)
     * gets 13 REPAIR_CHARs appended.
     */
    private static String getRepairPassword(String srcPassword) {
        String password;
        int repairCharCount = IV_LENGTH;
        if(TextUtils.isEmpty(srcPassword)) {
            password = "";
        } else {
            int passwordLength = srcPassword.length();
            if(passwordLength > IV_LENGTH) {
                password = srcPassword.substring(0, IV_LENGTH);
                repairCharCount = 0;
            } else {
                password = srcPassword;
                repairCharCount = IV_LENGTH - passwordLength;
            }
        }
        StringBuilder passwordBuilder = new StringBuilder(password);
        for(int i=0;i<repairCharCount; i++) {
            passwordBuilder.append(REPAIR_CHAR);
        }
        return passwordBuilder.toString();
    }

}
