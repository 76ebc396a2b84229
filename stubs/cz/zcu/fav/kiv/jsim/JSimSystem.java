/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

import java.util.Random;

/**
 * Random numbers for the simulation.
 */
public class JSimSystem {

	private static final Random random = new Random();

	/** Exponentially distributed, with mean 1/lambda. */
	public static double negExp(double lambda) {
		return -Math.log(1.0 - random.nextDouble()) / lambda;
	}

	/** Uniformly distributed in [low, high). */
	public static double uniform(double low, double high) {
		return low + (high - low) * random.nextDouble();
	}
}
