package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only "sms://" protocol: MicroEmulator's Connector opens org.microemu.cldc.PROTOCOL.Connection.
 * It sits on the classpath of every test, so it refuses to open (as the emulator without an sms
 * protocol does) unless a test sets {@link #accept}; then it records each message sent.
 */
public class Connection implements ClosedConnection, MessageConnection {
	public static volatile boolean accept;

	/** "address|payload" of each message sent. */
	public static final List<String> sent = new ArrayList<>();

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!accept) {
			throw new IOException("no sms protocol");
		}
		return new Connection();
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		Text t = (Text) msg;
		synchronized (sent) {
			sent.add(t.address + "|" + t.payload);
		}
	}

	public void close() {
	}

	static class Text implements TextMessage {
		String address, payload;

		public void setAddress(String addr) {
			address = addr;
		}

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
