package MENPsObj;

import java.util.List;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class ENP {

	private String idString;
	private String nomENP;
	private List organitzacions;
	private List municipis;

}
