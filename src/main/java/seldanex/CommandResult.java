/*
 * Pairs two strings, a standard result and an error result. They are set at construction and can
 * later be read or replaced; only classes in the seldanex package can construct one.
 */
package seldanex;

public class CommandResult {
	String standResult, errorResult;
 
	CommandResult(String standResult, String errorResult) {
		this.standResult = standResult;
		this.errorResult = errorResult;
	}
 
	public String getStandResult() {
		return standResult;
	}
 
	public void setStandResult(String standResult) {
		this.standResult = standResult;
	}
 
	public String getErrorResult() {
		return errorResult;
	}
 
	public void setErrorResult(String errorResult) {
		this.errorResult = errorResult;
	}
}
