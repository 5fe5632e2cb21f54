/*
 * Holds a sender_facebook_id string and two int fields, have_card and is_pending, with no logic.
 */
package com.mitetro.game.data;

public class LetterData {
	public String sender_facebook_id;
	public int have_card;
	public int is_pending;
}
