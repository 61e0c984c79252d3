/*
 * Checked exception that carries one message string and nothing more.
 */
package com.sg.talrovex.exif;

public class ExifInvalidFormatException extends Exception
{
	public ExifInvalidFormatException(String msg)
	{
		super(msg);
	}
}
