package MInfReq.Informes.Obj;

import MSIPANGeneral.Organitzacio;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TematicaParticularInforme {

	private String idString;
	private String nom;
	private Organitzacio organitzacio;

}
