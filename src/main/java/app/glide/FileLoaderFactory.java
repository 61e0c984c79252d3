/*
 * Glide decoder that passes a File straight through: decode ignores size and options and wraps the
 * model, and handles accepts every file.
 */
package app.glide;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class FileLoaderFactory implements ResourceDecoder<File, File> {


    @Override
    public Resource<File> decode(File model, int width, int height, Options options) {
        return new FileDataLoader(model);
    }

    @Override
    public boolean handles(File model, Options options) {
        return true;
    }
}
