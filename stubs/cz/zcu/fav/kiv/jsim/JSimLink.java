/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

/**
 * Element of a queue that carries one data object.
 */
public class JSimLink {

	private final Object data;
	private JSimHead head;
	private double enteredAt;

	public JSimLink(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** Puts the link at the tail of the queue. */
	public void into(JSimHead queue) throws JSimInvalidParametersException {
		if ((queue == null) || (head != null)) {
			throw new JSimInvalidParametersException("The link is already in a queue, or the queue is missing.");
		}
		head = queue;
		enteredAt = queue.add(this);
	}

	/** Takes the link out of the queue it is in. */
	public void out() throws JSimInvalidParametersException {
		if (head == null) {
			throw new JSimInvalidParametersException("The link is in no queue.");
		}
		head.remove(this, enteredAt);
		head = null;
	}
}
