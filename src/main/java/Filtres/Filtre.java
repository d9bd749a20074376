/*
 * Carries the criteria for one query as plain mutable state; callers add named parameters by
 * putting them into the map that getParametres returns, since no setter replaces that map.
 */
package Filtres;

import java.util.HashMap;

/**
 * Filtre de les consultes: paràmetres per nom, ordenació, direcció i paginació
 * (-1 vol dir sense límit).
 */
public class Filtre {

	/**
	 * Created with the object, so getParametres never returns null and an unused filter has an
	 * empty map.
	 */
	private HashMap<String, Object> parametres = new HashMap<String, Object>();
	private String ordenacio;
	private String direccio;
	private int primerRegistre = -1;
	private int numeroResultats = -1;

	public HashMap<String, Object> getParametres() {
		return parametres;
	}

	public String getOrdenacio() {
		return ordenacio;
	}

	public void setOrdenacio(String ordenacio) {
		this.ordenacio = ordenacio;
	}

	public String getDireccio() {
		return direccio;
	}

	public void setDireccio(String direccio) {
		this.direccio = direccio;
	}

	public int getPrimerRegistre() {
		return primerRegistre;
	}

	public void setPrimerRegistre(int primerRegistre) {
		this.primerRegistre = primerRegistre;
	}

	public int getNumeroResultats() {
		return numeroResultats;
	}

	public void setNumeroResultats(int numeroResultats) {
		this.numeroResultats = numeroResultats;
	}

}
