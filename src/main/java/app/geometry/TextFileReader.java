/*
 * Reads a whole raw resource, asset or file into a String, line by line.
 */
package app.geometry;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileReader {

    /**
     * Any failure is rethrown as a RuntimeException carrying the resource id, so callers get no
     * null result.
     */
    public static String readRawResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                // readLine drops line endings and each line gets '\n' back, so "a\r\nb" comes back
                // as "a\nb\n", always ending in a newline.
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException(
                    "Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: "
                    + resourceId, nfe);
        }

        return body.toString();
    }

    /**
     * Unlike readRawResource, an IOException such as a missing asset is printed and the method
     * returns null, so callers must check for null.
     */
    public static String readAssetText(Context context, String fileName) {
        String result = null;
        StringBuilder body = new StringBuilder();
        AssetManager asset = context.getAssets();
        try {
            InputStream inputStream = asset.open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append("\n");
            }
            // The result is set only once the whole stream has been read, so a failure partway
            // through still returns null rather than partial text.
            result = body.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same contract as readAssetText: the text with normalised newlines, or null if the file can't
     * be opened or read.
     */
    public static String readFileText(File filePath) {
        String result = null;
        StringBuilder body = new StringBuilder();
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append("\n");
            }
            result = body.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
