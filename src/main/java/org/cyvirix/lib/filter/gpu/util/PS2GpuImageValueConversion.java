/*
 * Static helpers that turn signed slider numbers into filter parameters. Contrast and saturation
 * use different slopes below and above zero.
 */
package org.cyvirix.lib.filter.gpu.util;

public class PS2GpuImageValueConversion {

	/**
	 * 亮度
	 */
	public static float getBrightnessValue(float value)
	{
		value = value / 300.0f;

		return value;
	}

	/**
	 * 对比度
	 */
	public static float getContrastValue(float value)
	{
		if(value<=0)
		{
			// For example, -50 gives 0.9 and 0 gives 0.95; above zero, 100 gives 1.49.
			value = (float)(0.9 + (value + 50) / 1000.0f);
		}
		else
		{
			value = (float)(1.0f + value  * 0.49 / 100);
		}

		return value;
	}

	/**
	 * 高光
	 */
	public static float getHighlightsValue(float value)
	{
		value = 1.0f - value / 7.0f;

		return value;
	}

	/**
	 * 饱和度
	 */
	public static float getSaturaValue(float value)
	{
		if(value<=0)
		{
			// -100 gives 0 and 0 gives 1; above zero, 53 gives 2.
			value = (value + 100) / 100.0f;
		}
		else
		{
			value = (1.0f + value  / 53.0f);
		}
		return value;
	}
	
}
