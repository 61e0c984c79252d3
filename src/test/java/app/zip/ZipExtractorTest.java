/*
 * Builds a small zip with one ordinary entry and one whose name starts with "../". It unpacks the
 * zip through a symbolic link that points at a fresh folder. It then checks that the ordinary
 * entry lands in the link's real folder and that the climbing entry is never written beside it.
 */
package app.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksEntriesAndRefusesOneThatClimbsOut() throws Exception {
        File zip = tmp.newFile("m.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("res/thumb.txt"));
            out.write("thumb".getBytes());
            out.closeEntry();
            // Resolved from the target, "../" points at the temporary root, so a file there would
            // show that the entry's path was followed out of the target.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes());
            out.closeEntry();
        }
        // a target reached through a link (as an app's files folder often is) is still the same folder
        File target = new File(tmp.getRoot(), "link");
        // unzip is given the link's path, while the assertions read through the real folder "out",
        // so they pass only if entries written via the link reach that folder.
        Files.createSymbolicLink(target.toPath(), tmp.newFolder("out").toPath());

        ZipExtractor.unzip(zip.getPath(), target.getPath());

        assertEquals("thumb", new String(Files.readAllBytes(new File(tmp.getRoot(), "out/res/thumb.txt").toPath())));
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }
}
