package app.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip archive under targerPath; on any IOException it prints the stack
 * trace and stops, leaving files written so far in place.
 */
public class ZipExtractor {

    public static void unzip(String zipFile, String targerPath) {
        // The trailing slash keeps the prefix check below from accepting a sibling folder such as
        // "/out2" for a target of "/out".
        if (!targerPath.endsWith("/")) {
            targerPath = targerPath + "/";
        }
        byte[] buffer = new byte[4096];
        try {
            ZipInputStream zipInputStream = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry zipElement;
            while ((zipElement = zipInputStream.getNextEntry()) != null) {
                File file = new File(targerPath + zipElement.getName());
                String canonicalPath = file.getCanonicalPath();
                // An entry whose resolved path lands outside the target, for example one named
                // "../x", is skipped rather than written.
                if (!canonicalPath.startsWith(new File(targerPath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                //directory
                if (zipElement.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parentFile = file.getParentFile();
                    // Entries may arrive without a directory entry for their parent, so parents
                    // are created on demand.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    int len;
                    // read returns -1 at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    //close all
                    fileOutputStream.close();
                }
                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
