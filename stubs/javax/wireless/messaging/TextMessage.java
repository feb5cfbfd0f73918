/*
 * Stand-in for javax.wireless.messaging.TextMessage of the Wireless Messaging API, JSR 120 (not
 * served by any registry); declares only the member the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
