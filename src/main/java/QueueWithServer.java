/*
 * Extends a JSim queue head with a reference to the server process that empties it and with
 * arrival statistics fed by zapoctiPrichod. The server is set after construction, because a server
 * needs its queues before the queues can point back to it.
 */
import cz.zcu.fav.kiv.jsim.JSimHead;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimTooManyHeadsException;

public class QueueWithServer extends JSimHead {

	private JSimProcess server;
	
	private int counter;
	private double transTa;
	
	private double posledniCas;
	
	public QueueWithServer(String name, JSimSimulation sim, JSimProcess s) 
			throws JSimInvalidParametersException, JSimTooManyHeadsException {
		
		super(name, sim);

		server = s;
		counter=0;
		transTa=0.0;
		
		posledniCas=0.0;
	}
	
	public JSimProcess getServer() {
		return server;
	}
	
	public void setServer(JSimProcess s) {
		server = s;
	}
	
	/**
	 * Adds the gap since the previous arrival, starting from time 0, so arrivals at 0.3 and 0.5
	 * give transTa 0.5 and counter 2, a mean gap of 0.25.
	 */
	public void zapoctiPrichod(double cas) {
		transTa = transTa + (cas-posledniCas);
		posledniCas=cas;
		counter++;
	}
	
	public int getCounter() {
		return counter;
	}

	public double getTransTa() {
		return transTa;
	}

	
	
}
