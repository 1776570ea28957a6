/*
 * Exposes the native movconvloader library through static wrappers that log each call and forward
 * it to the matching native function, covering load, run, abort and close of a converter.
 */
package kr.nortetec.renamovies;

import net.cyritra.libs.Logger;

public class CMovConvLoader {
	static {
		// Runs once when the class is initialized; if the library cannot be found, an
		// UnsatisfiedLinkError is thrown and no method here is usable.
		System.loadLibrary("movconvloader");
	}
	
	public static native int loadmovconv(String path);
	
	/**
	 * 컨버터를 로드합니다.
	 */
	public static int loadConverter() {
		Logger.debug("CMovConvLoader", "loadMovConv called");
		String imposePath = MainApplication.instance.getApplicationInfo().dataDir + "/lib";
		return loadmovconv(imposePath);
	}
	
	public native static int runmovconv(String[] args, int c);
	
	/**
	 * 컨버터를 실행합니다.
	 */
	public static int runConversion(String args[], int c) {
		Logger.debug("CMovConvLoader", "runMovConv called");
		return runmovconv(args, c);
	}
	
	public native static void abortmovconv(int flags);
	
	/**
	 * 컨버터를 강제로 종료시킵니다.
	 */
	public static void abortConversion() {
		Logger.debug("CMovConvLoader", "abortMovConv called");
		abortmovconv(1);
	}
	
	public native static int closemovconv();
	
	/**
	 * 컨버팅 뒷처리작업을 수행합니다.
	 */
	public static int closeConverter() {
		Logger.debug("CMovConvLoader", "closeMovConv called");
		return closemovconv();
	}
	
	public static native int isLoaded();
}
