/*
 * Logging calls whose bodies are empty, so nothing is printed.
 */
package com.mitetro.game.tool;

public class FarmLog {
	
	public final static int LEVEL_ONE = 1;
	public final static int LEVEL_TWO = 2;
	public final static int LEVEL_THREE = 3;
	
	public final static boolean isPrintDebug = false;

	public static void log(String outPut){
	}
	
	public static void log(int level,String outPut){
	}
}
