// Stand-in for the Chartboost SDK's error kinds; the stand-in SDK never fails, so none is listed.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
	}
}
