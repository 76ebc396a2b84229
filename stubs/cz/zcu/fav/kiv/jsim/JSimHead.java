/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

import java.util.ArrayDeque;

/**
 * FIFO queue of links that keeps its length over time and the waiting times of the links that left.
 */
public class JSimHead {

	private final JSimSimulation sim;
	private final ArrayDeque<JSimLink> links = new ArrayDeque<JSimLink>();
	private final double creationTime;

	// Integral of the queue length over time, up to lastChange.
	private double lengthTimeSum = 0.0;
	private double lastChange;

	private double waitingTimeSum = 0.0;
	private int leftCount = 0;

	public JSimHead(String name, JSimSimulation sim) throws JSimInvalidParametersException, JSimTooManyHeadsException {
		if (sim == null) {
			throw new JSimInvalidParametersException("The queue needs a simulation.");
		}
		this.sim = sim;
		creationTime = sim.getCurrentTime();
		lastChange = creationTime;
	}

	public boolean empty() {
		return links.isEmpty();
	}

	public JSimLink first() {
		return links.peekFirst();
	}

	/** Time-average number of links in the queue from its creation to the current time. */
	public double getLw() {
		double now = sim.getCurrentTime();
		return (lengthTimeSum + links.size() * (now - lastChange)) / (now - creationTime);
	}

	/** Mean time that the links which have left the queue spent in it. */
	public double getTw() {
		return waitingTimeSum / leftCount;
	}

	double add(JSimLink link) {
		countLength();
		links.addLast(link);
		return sim.getCurrentTime();
	}

	void remove(JSimLink link, double enteredAt) {
		countLength();
		links.remove(link);
		waitingTimeSum = waitingTimeSum + (sim.getCurrentTime() - enteredAt);
		leftCount++;
	}

	private void countLength() {
		double now = sim.getCurrentTime();
		lengthTimeSum = lengthTimeSum + links.size() * (now - lastChange);
		lastChange = now;
	}
}
