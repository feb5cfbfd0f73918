/*
 * Stand-in for the operator's billing agent PayAgent (not served by any registry); billing is not
 * rebuilt. It only keeps its constructor arguments: it answers unpaid, that is it never charges and
 * never reports a purchase.
 */
import javax.microedition.midlet.MIDlet;

public class PayAgent {
	final MIDlet midlet;

	final String product;

	final String appKey;

	public PayAgent(MIDlet midlet, String product, String appKey) {
		this.midlet = midlet;
		this.product = product;
		this.appKey = appKey;
	}
}
