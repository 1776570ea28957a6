// Stand-in for the Samsung IAP helper library's error value (com.sec.android.iap.lib.vo.ErrorVo).
package com.sec.android.iap.lib.vo;

/**
 * The outcome of a Samsung IAP request: error code 0 is success.
 */
public class ErrorVo
{
	private final int errorCode;
	private final String errorString;
	
	public ErrorVo(int errorCode, String errorString)
	{
		this.errorCode = errorCode;
		this.errorString = errorString;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
	
	public String dump()
	{
		return "ErrorCode    : " + errorCode + "\nErrorString  : " + errorString;
	}
}
