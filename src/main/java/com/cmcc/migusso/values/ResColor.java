/*
 * Colour values kept as hex strings for Color.parseColor, plus two int fields.
 */
package com.cmcc.migusso.values;

/**
 *  自定义颜色值
 *
 */
public class ResColor { 
	public static String BLUE = "#0099CC";
	public static String linecolor = "#b9b9b9";
	int blue = 0x99CC;
	int white = 0xFFFFFF;
}
