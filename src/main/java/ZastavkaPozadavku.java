/**
 * One recorded stop of a transaction: the name of the generator or server and the simulation time
 * when the stop was recorded, used to trace paths.
 */
public class ZastavkaPozadavku  {
	
	private String nazev;
	private double cas;
	
	public ZastavkaPozadavku(String nazev, double cas) {
		this.nazev=nazev;
		this.cas=cas;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(nazev)).append(" ").append(cas).toString();
	}

	public double getCas() {
		return cas;
	}

	public void setCas(double cas) {
		this.cas = cas;
	}

	public String getNazev() {
		return nazev;
	}

	public void setNazev(String nazev) {
		this.nazev = nazev;
	}

}
