import java.util.Random;

/**
 * Normal-like random numbers for interarrival and service times, built from uniform draws.
 */
public class GaussGenerator {
	
	// Approximates a normal distribution by summing 12 uniform values; negative results are redrawn.
	public static double vygenerujCislo(double a, double sigma) {
		Random generator = new Random();
		
		double suma=0;
		double nahodneCisloGR;
		
		
		do {
			suma=0;
			for (int j=0; j<12; j++) {
				suma = suma + generator.nextFloat();
			}
			// Twelve uniforms sum to mean 6 and variance 1, so suma-6 is roughly standard normal
			// before scaling.
			nahodneCisloGR=sigma*(suma-6)+a;	
		} while (nahodneCisloGR<0);
		return nahodneCisloGR;
	}
}
