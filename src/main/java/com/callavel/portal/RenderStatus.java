/*
 * Three outcome codes for a rendered response: success, failure, and not logged in.
 */
package com.callavel.portal;

public enum RenderStatus {
	SUCCESS, FAILURE, NOTLOGIN
}
