package app.glide;

import java.io.File;

import u2.SimpleResource;

/**
 * Resource holding a File as is.
 */
public class FileDataLoader extends SimpleResource<File> {

    public FileDataLoader(File res) {
        super(res);
    }

}
