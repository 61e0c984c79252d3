/*
 * Wraps a File as a Glide SimpleResource that returns it unchanged.
 */
package app.glide;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileDataLoader extends SimpleResource<File> {

    public FileDataLoader(File res) {
        super(res);
    }

}
