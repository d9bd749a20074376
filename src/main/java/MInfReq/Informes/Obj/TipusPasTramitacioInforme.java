package MInfReq.Informes.Obj;

import MSIPANGeneral.Organitzacio;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TipusPasTramitacioInforme {

	private String idString;
	private String nom;
	private Integer anno;
	private Integer ordre;
	private TipusInforme tipusInforme;
	private Organitzacio org;

}
