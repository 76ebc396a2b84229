/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.Semaphore;

/**
 * Simulation time and the calendar of scheduled processes. step() runs one process at a time until
 * it holds, passivates or ends.
 */
public class JSimSimulation {

	private double currentTime = 0.0;
	private long scheduledCount = 0;
	private boolean terminated = false;

	// Earliest time first; processes scheduled for the same time keep the order of scheduling.
	private final PriorityQueue<JSimProcess> calendar = new PriorityQueue<JSimProcess>(
			Comparator.comparingDouble((JSimProcess p) -> p.scheduledTime).thenComparingLong(p -> p.scheduledOrder));
	private final ArrayList<JSimProcess> processes = new ArrayList<JSimProcess>();

	/** Released by a running process when it hands control back to step(). */
	final Semaphore controlReturned = new Semaphore(0);

	/** The name only labels the simulation for its reader. */
	public JSimSimulation(String name) {
	}

	public void message(String text) {
		System.out.println(text);
	}

	public double getCurrentTime() {
		return currentTime;
	}

	public boolean step() {
		JSimProcess process = calendar.poll();
		if (process == null) {
			return false;
		}
		currentTime = process.scheduledTime;
		process.run();
		controlReturned.acquireUninterruptibly();
		return true;
	}

	/**
	 * Ends the thread of every process, so that none is left waiting.
	 */
	public void shutdown() {
		terminated = true;
		calendar.clear();
		for (JSimProcess process : processes) {
			process.end();
		}
	}

	boolean isTerminated() {
		return terminated;
	}

	void add(JSimProcess process) {
		processes.add(process);
	}

	void schedule(JSimProcess process, double time) {
		process.scheduledTime = time;
		process.scheduledOrder = scheduledCount++;
		calendar.add(process);
	}
}
