/*
 * Builds zip archives with zip4j using Deflate at normal level. zip adds the given paths to
 * destZipFile and turns on AES-256 encryption when the LOG_ZIP_FILE_PWD setting is non-empty,
 * while zipNoPassword never encrypts. Both print any ZipException and return false, and return
 * true otherwise.
 */
package com.obbefen.logger;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipFileUtil {

    public static boolean zip(String destZipFile, String... srcPaths) {

        try {
            ZipFile zipFile = new ZipFile(destZipFile);

            ArrayList<File> filesToAdd = new ArrayList<File>();
            // Each path becomes a File exactly as given; nothing here checks that it exists.
            for (String srcFile : srcPaths) {
                filesToAdd.add(new File(srcFile));
            }

            ZipParameters parameters = new ZipParameters();

            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            String zipPassword = Settings.getString(Settings.LOG_ZIP_FILE_PWD);
            // A null or empty password setting leaves the entries unencrypted.
            if (!TextUtils.isEmpty(zipPassword)) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                parameters.setPassword(zipPassword);
            }

            zipFile.addFiles(filesToAdd, parameters);

        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Works like zip, but takes a list and ignores the password setting.
     */
    public static boolean zipNoPassword(String zipFileName, ArrayList<String> srcFileList) {

        try {
            ZipFile zipFile = new ZipFile(zipFileName);

            ArrayList<File> filesToAdd = new ArrayList<File>();
            for (String srcFile : srcFileList) {
                filesToAdd.add(new File(srcFile));
            }

            ZipParameters parameters = new ZipParameters();

            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            zipFile.addFiles(filesToAdd, parameters);

        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
