/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

/**
 * The simulation has already been shut down.
 */
public class JSimSimulationAlreadyTerminatedException extends JSimException {

	public JSimSimulationAlreadyTerminatedException(String comment) {
		super(comment);
	}
}
