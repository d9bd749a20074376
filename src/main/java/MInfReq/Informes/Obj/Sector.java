package MInfReq.Informes.Obj;

import MENPsObj.ENP;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Sector {

	private String idString;
	private String nom;
	private ENP enpSector;

	public String getNom() {
		return nom;
	}

}
