/*
 * Holds a map of named classes, four class slots and a counter as public fields, all starting at
 * null or zero.
 */
package com.veldetra.webmanager;

import java.util.Map;

public class ClassRegistry 
{
	public Map<String, Class> classMap; 
	
	public Class firstClass;
	public Class secondClass;
	public Class thirdClass;
	public Class fourthClass;
	public int count;
	
	public ClassRegistry()
	{
		this.classMap = null;
		this.firstClass = null;
		this.secondClass = null;
		this.thirdClass = null;
		this.fourthClass = null;
		this.count = 0;
	}

}
