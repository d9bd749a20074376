package MInfReq.Informes.Obj;

import MSIPANBasicObj.Persona;
import MSIPANGeneral.Organitzacio;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class PersonaPerOrganitzacio {

	private String idString;
	private Persona persona;
	private Organitzacio organitzacio;

	public Organitzacio getOrganitzacio() {
		return organitzacio;
	}

}
