/*
 * Shows a confirm-then-send screen for a paid text message and reports the outcome back to the
 * shop object. setState switches among the prompt, sending, retry and success states, each with
 * its own text and soft keys, and commandAction moves between them. A confirm starts a thread that
 * sends the message through the wireless messaging API and then sets the success or retry state. A
 * second thread, started only by startAnimation, advances a frame counter that paint turns into
 * trailing dots. Both threads share run(), which picks its job by comparing the current thread
 * with the stored Thread fields.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsExchangeCanvas extends Canvas implements CommandListener,
		Runnable {
	public static final byte STATE_SENDING = 3;

	public static final byte STATE_SUCCESS = 2;

	public static final byte STATE_FAILED = 1;

	public static final byte STATE_PROMPT = 0;

	public static final byte STATE_RETRY = 1;

	public static final byte STATE_DONE = 2;

	public static final byte RESULT_CANCEL = 0;

	public static final byte RESULT_CONFIRM = 3;

	/**
	 * Current screen state, one of the STATE_ constants; set only through setState so that the
	 * text and commands match it.
	 */
	byte state = STATE_PROMPT;

	/**
	 * Left for the shop to read after returnToScreen: 1 after a confirmed success, 2 after
	 * cancelling at the prompt.
	 */
	public byte result = RESULT_CANCEL;

	private String message = "";

	private String payloadText = "YX";

	private String phoneNumber = "558899";

	Thread animThread;

	private boolean running;

	private int animFrame;

	Command cancelCommand;

	Command confirmCommand;

	gameshop shop;

	boolean busy = false;

	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	int lineHeight = font.getHeight();

	Thread sendThread;

	private int scrollY = 1;

	public SmsExchangeCanvas(gameshop shop, String s, String p) {
		this.shop = shop;
		this.payloadText = s;
		this.phoneNumber = p;

		setCommandListener(this);
		running = true;

		// set state to prompt for confirmation
		setState(STATE_PROMPT);
	}

	public void setState(byte newState) {
		// set new state of this screen
		state = newState;
		// Each new state redraws its text from the top, discarding any scrolling done by
		// keyPressed.
		scrollY = 1;

		// configure commands and prompt text for each state
		switch (state) {
		case STATE_PROMPT:
			if(shop.choice==0)
				message = "发送短信可换取游戏中功勋150000元(资费2元/次，不会产生包月)，按确认后发送换取";
			else if(shop.choice==1)
				message = "该商店免费使用的时间已到，请支付后继续使用(资费2元/次，不会产生包月)，按确认后发送；如选择退出，则返回主菜单当前进度不会保存。";

			// Labels are passed as the empty literal where a state needs no key, so setCommands
			// adds nothing for them.
			setCommands("确认", "退出");
			break;

		case STATE_RETRY:
			message = "短信没有发送成功，扣除失败";
			setCommands("重试", "返回");
			break;

		case STATE_SUCCESS:
			if(shop.choice==0)
				message = "换取成功，150000元已加入账上，请核实，按确定后您可以继续玩游戏.";
			else if(shop.choice==1)
				message = "费用支付成功，按确定后您可以继续玩游戏";
			setCommands("确定", "");
			break;

		case STATE_SENDING:
			// reset animation, commands not used while sending
			animFrame = 0;
			message = "正在发送短信，进行扣费，如果当中提示是否允许发送请选择是， 请等候";
			// With both keys removed, confirm cannot be pressed again, so only one send thread is
			// started per attempt.
			setCommands("", "");
			break;
		}

		repaint();
		serviceRepaints();
	}

	public void commandAction(Command c, Displayable d) {
		if (c == confirmCommand) {
			switch (state) {
			case STATE_PROMPT:
			case STATE_RETRY:
				// begin sending process
				setState(STATE_SENDING);
				// Sending runs on its own thread so the network call and any permission prompt do
				// not block the event thread running commandAction.
				sendThread = new Thread(this);
				sendThread.start();
				break;

			case STATE_SUCCESS:
				result = 1;
				this.shop.returnToScreen();
				break;
			}
		} else if (c == cancelCommand) {
			switch (state) {
			case STATE_PROMPT:
				result = 2;
				this.shop.returnToScreen();
				break;

			case STATE_RETRY:
				setState(STATE_PROMPT);
				break;
			}
		}
	}

	public static void drawWrappedText(Graphics g, String text, int x, int y,
			int width, int anchor, int color) {
		g.setColor(color);
		int i;
		Vector v;

		// Lines are drawn one font height apart, so line i starts at y + i * height.
		v = wrapText(text, g.getFont(), width, " ,?!");
		for (i = 0; i < v.size(); i++) {
			g.drawString((String)v.elementAt(i), x, y + (i * g.getFont().getHeight()), anchor);
		}
	}

	// splits text into lines no wider than width, preferring to break after a separator
	public static Vector wrapText(String txt, Font fnt, int width, String separators) {
		// The starting value of start is carried between lines as the first guess for the next
		// line's length, so the fitting search moves only a few characters each time.
		Vector flow = new Vector();
		String tmpString;
		int start=1, tmp=0;
		try {
			while(!txt.equals("")) {
				int specNewline = txt.indexOf("\n");
				// An explicit newline ends the line only when the text before it fits; otherwise
				// it is ignored and the width search runs.
				if((0 < specNewline) && (fnt.stringWidth(txt.substring(0, specNewline-1)) >= width)) {
					specNewline = -1;
				}
				if(specNewline != -1) {
					// line ends at the explicit newline
					start = specNewline;
				} else {
					if(start > txt.length()) {
						start = txt.length();
					} else {
						// search from the previous line length for the widest fitting prefix
						tmp = (fnt.stringWidth(txt.substring(0, start)) > width) ? -1 : 1;
						if(start < txt.length()) {
							do {
								if((fnt.stringWidth(txt.substring(0, start)) <= width) && (fnt.stringWidth(txt.substring(0, start + 1)) > width)) {
									tmp = 0;
								} else {
									start += tmp;
								}
							} while((tmp != 0) && (start != txt.length()));
						}
					}
					// Backs off to just after the last separator in the fitted prefix; if none is
					// found, start is restored and the line breaks mid-word. Example with room for
					// four characters on "ab cd": the width search stops at "ab c", 'c' is no
					// separator, ' ' is, so the line is "ab " and "cd" is left for the next pass.
					if(!separators.equals("")) {
						int l = start;
						if(start < txt.length()) {
							do {
								if(separators.indexOf(txt.substring(start - 1, start)) != -1) {
									break;
								}
							} while((--start) != 0);
							if(start == 0) {
								start = l;
							}
						}
					}
				}
				tmpString = txt.substring(0, start);
				flow.addElement(tmpString);
				if(start == txt.length()) {
					txt = "";
				} else {
					txt = txt.substring(start);
					tmpString = txt.substring(0,1);
					// A newline at the head of the remainder is dropped so it does not start the
					// next line.
					if(tmpString.equals("\n")) {
						txt = txt.substring(1);
					}
				}
			}
		} catch(Exception e) {
			// Any exception ends wrapping; the lines built so far are still returned.
			System.out.println("getSubsection:" + e);
		}
		return flow;
	}

	public void keyPressed(int keyCode) {
		// Move text down for 2 and up
		if (keyCode == Canvas.KEY_NUM2 ||this.getGameAction(keyCode) == Canvas.UP) {
			// A larger y draws the text lower, so up moves it down by 10 pixels and down moves it
			// up.
			scrollY=scrollY+10;
			
		}// Move text up for 8 and down
		else if (keyCode == Canvas.KEY_NUM8 ||this.getGameAction(keyCode) == Canvas.DOWN) 
			{
				scrollY=scrollY-10;
			
			}
		}
	
	
	protected void paint(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0,0, getWidth(), getHeight());
		g.setFont(font);

		// append dots after text during sending
		String animDot = "";
		if (state == STATE_SENDING) {
			// one dot for each 10 animation frames
			for (int i = 0; i < animFrame / 10; i++) {
				animDot += ".";
			}
		}

		// draw message text
		drawWrappedText(g, message + animDot, 2,
				scrollY, getWidth() - 4, Graphics.TOP | Graphics.LEFT,0x00eeddff);
	}

	public void clearCommands() {
		// clear any commands from this Displayable.  safe to call this
		// multiple times.

		if (confirmCommand != null)
			removeCommand(confirmCommand);
		confirmCommand = null;

		if (cancelCommand != null)
			removeCommand(cancelCommand);
		cancelCommand = null;
	}

	public void run() {
		Thread current = Thread.currentThread();
		if(current == animThread) {
			while (running) {
				// update this animation
				animFrame = (animFrame + 1) % 60; // 10 frames for each dot * 6
				// dots = 60

				// wait for next frame
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
				}

				// request new frame to be drawn
				repaint();
				serviceRepaints();
			}
		} else if(current == sendThread) {
		// send SMS
			MessageConnection smsConn = null;
			String status = "";
			String smsURL = "sms://" + phoneNumber;
			try {
				smsConn = (MessageConnection) Connector.open(smsURL);
			} catch (IOException ioe) {
				// Each failure point stores its own label; the status is appended to the retry
				// text below.
				status = "发送短信出错1" + ioe.getMessage();
			} catch (SecurityException ioe) {
				status = "发送短信出错2";
			} catch (NullPointerException npe) {
				status = "发送短信出错3";
			}

			try {
				// Create message
				TextMessage txtMessage = (TextMessage) smsConn
						.newMessage(MessageConnection.TEXT_MESSAGE);

				// Set message payload (text)
				txtMessage.setPayloadText(payloadText);

				// Set message recipient
				txtMessage.setAddress("sms://" + phoneNumber);

				// send the message
				smsConn.send(txtMessage);

				smsConn.close();
			} catch (IOException ioe) {
				status = "发送短信出错4";
			} catch (SecurityException se) {
				status = "发送短信出错5";
			} catch (NullPointerException se) {
				status = "发送短信出错6";
			}
			finally {
				try {
					if (smsConn != null)
						smsConn.close();
				} catch (IOException e) {

				}
			}
			// No failure label means the send went through.
			if (status == "")
				status = "success";
			if (status.equals("success") || status.equals("ordered")) {
				setState(STATE_SUCCESS);
			} else {
				setState(STATE_RETRY);
				// Appended after setState because setState replaces message with the retry text.
				message += (" " + status);
			}
		}
	}

	public void setCommands(String sCmd, String cCmd) {
		clearCommands();

		// update SMS command yes
		if (sCmd != null && sCmd != "") {
			// create command
			confirmCommand = new Command(sCmd, Command.OK, 1);
			this.addCommand(confirmCommand);
		}

		// update SMS command no
		if (cCmd != null && cCmd != "") {
			// create command
			cancelCommand = new Command(cCmd, Command.BACK, 2);
			this.addCommand(cancelCommand);
		}
	}

	public void startAnimation() {
		// create and start animation thread
		animThread = new Thread(this);
		// The new thread runs run() and, matching animThread, enters the frame loop.
		animThread.start();
	}

	public void stopAnimation() {
		// ask animation thread to halt
		running = false;
	}
}
