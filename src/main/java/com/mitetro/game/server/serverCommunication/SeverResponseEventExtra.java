/*
 * Carries the status code of a server response event.
 */
package com.mitetro.game.server.serverCommunication;

public class SeverResponseEventExtra {
	public int code; //error code
	
}
