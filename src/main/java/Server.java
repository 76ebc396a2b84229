/*
 * Runs as a simulation process that serves transactions from one input queue in order and sends
 * each one, after a random service time, out of the network or to one of two output queues. It
 * sleeps while its queue is empty and relies on whoever adds to that queue to wake it. It keeps
 * counts and time totals for the statistics, and stores the stop lists of transactions that leave.
 */
import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimLink;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimSystem;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

import java.util.ArrayList;

public class Server extends JSimProcess {
	
	private double mu;
	private double p1;
	private double p2;
	private QueueWithServer queueIn;
	private QueueWithServer queueOut1;
	private QueueWithServer queueOut2;
	private int counter;
	private double transTq;
	private double transTs;
	private double koeficientVariace;
	
	private ArrayList<ArrayList<ZastavkaPozadavku>> seznamCest;
	
	private int counterLeft;
	
	public Server(String name, JSimSimulation sim, double parMu, double parP1, double parP2, 
			QueueWithServer parQueueIn, QueueWithServer parQueueOut1, QueueWithServer parQueueOut2, double koeficientVariace) 
		throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {
	
		super(name, sim);
		
		mu = parMu;
		p1 = parP1;
		p2 = parP2;
		queueIn = parQueueIn;
		queueOut1 = parQueueOut1;
		queueOut2 = parQueueOut2;
		counter=0;
		transTq=0;
		transTs=0;
		this.koeficientVariace=koeficientVariace;
		this.seznamCest = new ArrayList<ArrayList<ZastavkaPozadavku>>();
		this.counterLeft=0;
		
	}
	
	/**
	 * Each transaction is drawn once into one of three probability bands: below p1 it exits, below
	 * p1+p2 it goes to queueOut1, otherwise to queueOut2. Each branch stamps the transaction with
	 * this server's name and the time its service ended.
	 */
	protected void life() {

		 try {
			 while (true) {
				 
				 // Generator and other servers call activate when they find this process idle,
				 // after which the loop checks the queue again.
				 if (queueIn.empty()) {
					passivate(); 					 
					continue;
				 }

				 JSimLink link = queueIn.first();
				 double dobaVyrizovaniPozadavku;
				 if (koeficientVariace>0) {
					// Gaussian service has mean 1/mu and deviation koeficientVariace/mu, for
					// example mu 8 with 0.5 gives mean 0.125 and sigma 0.0625.
					dobaVyrizovaniPozadavku = GaussGenerator.vygenerujCislo(1/mu, koeficientVariace/mu);
				 } else {
					dobaVyrizovaniPozadavku = JSimSystem.negExp(mu);								 
				 }
				 
				 // The transaction leaves queueIn when its service starts, and is stamped and
				 // routed onward only when the service ends.
				 link.out();
				 hold(dobaVyrizovaniPozadavku);
				 // Sums the drawn service times, which the caller divides by counter to get the
				 // mean service time.
				 transTs = transTs + dobaVyrizovaniPozadavku;
				 
				 // One draw decides the route; the three ifs test disjoint ranges of it, so
				 // exactly one branch runs.
				 double nahodneCislo = JSimSystem.uniform(0,1);
				 
				 if (nahodneCislo < p1) {
					Transaction t = (Transaction)link.getData();
					t.pridejUzel(this.getName(),myParent.getCurrentTime());
					// Only exiting transactions are kept here, together with their full stop list.
					this.seznamCest.add(t.getSeznamUzlu());
					// counterLeft counts exits only, while counter counts every finished service,
					// and the main loop stops on counterLeft.
					counterLeft++;
					counter++;
					// Adds the time since the transaction's creation, not the time spent at this
					// node.
					transTq = transTq + (myParent.getCurrentTime()-t.getCreationTime());
					
					link=null;
					
				 } 
				 if ((nahodneCislo >= p1) && (nahodneCislo < p1+p2)) {
					// The same link object moves on; it left queueIn when its service started.
					Transaction t = (Transaction)link.getData();
					t.pridejUzel(this.getName(),myParent.getCurrentTime());
					counter++;
					transTq = transTq + (myParent.getCurrentTime()-t.getCreationTime());
					link.into(queueOut1);
					
					// Records the arrival for the next queue's inter-arrival statistics, then
					// wakes that queue's server if needed.
					queueOut1.zapoctiPrichod(myParent.getCurrentTime());
				
					if (queueOut1.getServer().isIdle()) {
						queueOut1.getServer().activate(myParent.getCurrentTime());						

					}	
							
				 }

				 if (nahodneCislo >= p1+p2) {
					Transaction t = (Transaction)link.getData();
					t.pridejUzel(this.getName(),myParent.getCurrentTime());
					counter++;
					transTq = transTq + (myParent.getCurrentTime()-t.getCreationTime());
					link.into(queueOut2);
					
					queueOut2.zapoctiPrichod(myParent.getCurrentTime());
					
					if (queueOut2.getServer().isIdle()) {
						queueOut2.getServer().activate(myParent.getCurrentTime());						
					}
					
				 }

			 }
		 } catch (JSimException e) {
			 e.printStackTrace();
			 e.printComment(System.err);
	     }
	}
	
	
	public int getCounter() {
		return counter;
	}
	
	public double getTransTq() {
		return transTq;
	}	

	public double getTransTs() {
		return transTs;
	}	
	
	public ArrayList<ArrayList<ZastavkaPozadavku>>  getSeznamCest() {
		return this.seznamCest;
	}
	
	public int getCounterLeft() {
		return counterLeft;
	}
}
