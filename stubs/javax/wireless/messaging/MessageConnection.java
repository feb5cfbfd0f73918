/*
 * Stand-in for javax.wireless.messaging.MessageConnection of the Wireless Messaging API, JSR 120
 * (not served by any registry); declares only the members the game calls. MicroEmulator registers
 * no "sms://" protocol, so Connector.open("sms://...") throws an IOException and no message is sent.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException, InterruptedIOException;
}
