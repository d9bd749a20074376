package MSIPANGeneral;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Tecnic {

	private String idString;
	private String nomUsuari;
	private Organitzacio organitzacio;

}
