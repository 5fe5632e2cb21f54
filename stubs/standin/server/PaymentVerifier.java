/*
 * Stand-in for the payment check of the game's server: it decides whether a purchase the game
 * reports (/payment/google/, /payment/amazon/v2, /payment/apple/, /debug/payment/google/) counts as
 * paid. The stand-in never confirms a payment on its own; only test code may set another verifier
 * on StandInServer.paymentVerifier.
 */
package standin.server;

import java.util.Map;

public interface PaymentVerifier {

	/** Refuses every payment. */
	PaymentVerifier REFUSE = (store, form) -> false;

	/**
	 * @param store "google", "google-debug", "amazon" or "apple"
	 * @param form the posted form fields, decoded as the game encodes them
	 */
	boolean isPaid(String store, Map<String, String> form);
}
