/*
 * Runs as a simulation process that keeps creating transactions for one queue until the simulation
 * stops it. Each pass stamps a new Transaction with the generator's name and the current time,
 * links it into the queue, records the arrival and wakes the queue's server if it is idle. It then
 * waits for a random inter-arrival time.
 */
import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimLink;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimSystem;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

public class Generator extends JSimProcess {

	private double lambda;

	private QueueWithServer queue;

	private int counter;
	
	private double koeficientVariace;
	
	public Generator(String name, JSimSimulation sim, double l, QueueWithServer q, double koeficientVariace)
		throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {
	
		super(name, sim);
		
		lambda = l;
		queue = q;
		counter=0;
		this.koeficientVariace=koeficientVariace;
	}
	
	protected void life() {
		try {
			while (true) {
				// The creation time kept here is later used by Server to add up each transaction's
				// time since creation.
				Transaction t = new Transaction(myParent.getCurrentTime());                                						
				t.pridejUzel(this.getName(),myParent.getCurrentTime());
				JSimLink link = new JSimLink(t);
				link.into(queue);
				counter++;
				
				queue.zapoctiPrichod(myParent.getCurrentTime());
				
				// The server passivates itself when its queue is empty, so without this activation
				// a transaction put into an empty queue would never be served.
				if (queue.getServer().isIdle()) {
					queue.getServer().activate(myParent.getCurrentTime());
				}
						
				double dobaPrace;
				// A positive coefficient gives a Gaussian gap with mean 1/lambda and deviation
				// koeficientVariace/lambda, for example lambda 5 and 0.8 give mean 0.2 and sigma
				// 0.16; otherwise the exponential draw with rate lambda is used.
				if (koeficientVariace>0) {
					dobaPrace = GaussGenerator.vygenerujCislo(1/lambda, koeficientVariace/lambda);
				} else {
					dobaPrace = JSimSystem.negExp(lambda);
				}
				hold(dobaPrace);
			}
		} catch (JSimException e) {
			e.printStackTrace();
			e.printComment(System.err);
		}
	}

	public int getCounter() {
		return counter;
	}
	
}
