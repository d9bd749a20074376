package MInfReq.Informes.Obj;

import GLimAdmObjOO.Municipi;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class AmbitInforme {

	private String idString;
	private Municipi municipi;

}
