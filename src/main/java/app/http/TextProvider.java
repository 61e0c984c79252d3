/*
 * Single-method contract that supplies a String through getText.
 */
package app.http;

public interface TextProvider {
    String getText();
}
