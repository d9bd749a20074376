package MInfReq.Informes.Obj;

import MSIPANGeneral.Organitzacio;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TipusInforme {

	private String idString;
	private String nom;
	private String codiTipus;
	private String tipus;
	private Organitzacio organitzacio;

}
