package com.cmcc.migusso.values;

/**
 *  自定义样式
 *
 */
public class ResStyle { 
	 
}
