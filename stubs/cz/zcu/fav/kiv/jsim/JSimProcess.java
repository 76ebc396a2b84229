/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

import java.util.concurrent.Semaphore;

/**
 * Process whose life() runs in a thread of its own. Only one thread runs at any time: step() hands
 * control to the process and waits until it holds, passivates or its life() ends.
 */
public class JSimProcess {

	private enum State { NEW, PASSIVE, SCHEDULED, ACTIVE, TERMINATED }

	/** Thrown inside a waiting process when its simulation shuts down, to unwind its life(). */
	private static class Ended extends Error {
	}

	protected JSimSimulation myParent;

	private final String name;
	private State state = State.NEW;
	private Thread thread;
	private boolean ended = false;
	private final Semaphore resumed = new Semaphore(0);

	double scheduledTime;
	long scheduledOrder;

	public JSimProcess(String name, JSimSimulation parent)
			throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {
		if (parent == null) {
			throw new JSimInvalidParametersException("The process needs a simulation.");
		}
		if (parent.isTerminated()) {
			throw new JSimSimulationAlreadyTerminatedException("The simulation is already shut down.");
		}
		this.name = name;
		myParent = parent;
		parent.add(this);
	}

	protected void life() {
	}

	public String getName() {
		return name;
	}

	public boolean isIdle() {
		return (state == State.NEW) || (state == State.PASSIVE);
	}

	/**
	 * Schedules an idle process at the given absolute time.
	 */
	public void activate(double time) throws JSimInvalidParametersException {
		if (!isIdle() || time < myParent.getCurrentTime()) {
			throw new JSimInvalidParametersException(new StringBuilder("Cannot activate ").append(name).append(" at ").append(time).toString());
		}
		state = State.SCHEDULED;
		myParent.schedule(this, time);
	}

	protected void hold(double delta) throws JSimInvalidParametersException, JSimSimulationAlreadyTerminatedException {
		if (delta < 0) {
			throw new JSimInvalidParametersException(new StringBuilder("Negative hold time ").append(delta).toString());
		}
		state = State.SCHEDULED;
		myParent.schedule(this, myParent.getCurrentTime() + delta);
		yieldControl();
	}

	protected void passivate() throws JSimSimulationAlreadyTerminatedException {
		state = State.PASSIVE;
		yieldControl();
	}

	/** Hands control back to step() and waits until step() runs this process again. */
	private void yieldControl() throws JSimSimulationAlreadyTerminatedException {
		if (myParent.isTerminated()) {
			throw new JSimSimulationAlreadyTerminatedException("The simulation is already shut down.");
		}
		myParent.controlReturned.release();
		resumed.acquireUninterruptibly();
		if (ended) {
			throw new Ended();
		}
	}

	/** Called by step(): runs the process until it hands control back. */
	void run() {
		state = State.ACTIVE;
		if (thread == null) {
			thread = new Thread(() -> {
				try {
					life();
				} catch (Ended e) {
					// The simulation was shut down while this process waited.
				} finally {
					state = State.TERMINATED;
					myParent.controlReturned.release();
				}
			}, name);
			thread.setDaemon(true);
			thread.start();
		} else {
			resumed.release();
		}
	}

	/** Called by shutdown(): ends the thread of a process that waits for control. */
	void end() {
		if ((thread == null) || (state == State.TERMINATED)) {
			return;
		}
		ended = true;
		resumed.release();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
