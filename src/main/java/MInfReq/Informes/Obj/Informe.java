/*
 * Holds one report's state as private fields that the Hibernate mapping fills; of them only the
 * sector list has an accessor.
 */
package MInfReq.Informes.Obj;

import MSIPANBasicObj.Persona;
import MSIPANBasicObj.PersonaJuridica;
import MSIPANGeneral.AreaOrganitzacio;
import MSIPANGeneral.Organitzacio;
import MSIPANGeneral.Tecnic;
import java.util.Date;
import java.util.List;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Informe {

	private String idString;
	private String esEliminatString;
	private Integer annoInteger;
	private Integer numeroInformeInteger;
	private String codiInforme;
	private String titol;
	private String localitzacio;
	private String concepte;
	private Date dataSubvencio;
	private Double quantitat;
	private Date dataEntradaInforme;
	private Date dataSortidaInforme;
	private Organitzacio organitzacio;
	private TipusInforme tipusInforme;
	private TematicaComuInforme tematicaComuInforme;
	private Persona promotor;
	private PersonaJuridica solicitantExtern;
	private Tecnic tecnic;
	private AreaOrganitzacio areaGestio;
	/**
	 * These lists are raw, so their elements come out as Object and callers must cast them.
	 */
	private List acords;
	private List temesParticularsInforme;
	private List ambitsInforme;
	private List sectors;
	private List imatges;
	private List documents;

	/**
	 * Returns the field itself, not a copy, so changes to the list reach the report; it is null if
	 * never set.
	 */
	public List getSectors() {
		return sectors;
	}

}
