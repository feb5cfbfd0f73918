/*
 * Stand-in for javax.wireless.messaging.Message of the Wireless Messaging API, JSR 120 (not served
 * by any registry); declares only the member the game calls.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String addr);
}
