/*
 * Serves the informes and requeriments module on Hibernate: it looks up single entities by id,
 * lists catalogue tables, and answers filtered, sorted and paged searches described by a Filtre,
 * whose parameter map carries string keys such as any, idorganitzacio or
 * idorganitzacionsambpermis. Simple lookups pass an HQL string and a named-parameter map to
 * getTipicDAOHibernate(), while most searches build a Criteria on getSession() through private
 * helpers shared by a list method and its count method. Count methods put a row-count projection
 * on that same criteria, often after filtreSenseOrdenacio has dropped the ordering. The XLS
 * methods instead assemble native SQL clause by clause and return raw rows. The only state kept
 * between calls is the Informes resource bundle read by getSectorsString.
 */
package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import MENPsObj.ENP;

import MInfReq.Informes.Obj.AcondicionamentPista;
import MInfReq.Informes.Obj.Acord;
import MInfReq.Informes.Obj.Finca;
import MInfReq.Informes.Obj.GrupPasTramitacio;
import MInfReq.Informes.Obj.Informe;
import MInfReq.Informes.Obj.InformeForestal;
import MInfReq.Informes.Obj.NomPasTramitacio;
import MInfReq.Informes.Obj.PasTramitacioInformes;
import MInfReq.Informes.Obj.PermisUsuariAreaInforme;
import MInfReq.Informes.Obj.PersonaFisicaInformes;
import MInfReq.Informes.Obj.PersonaJuridicaInformes;
import MInfReq.Informes.Obj.Sector;
import MInfReq.Informes.Obj.Solicitud;
import MInfReq.Informes.Obj.Subvencio;
import MInfReq.Informes.Obj.Tasca;
import MInfReq.Informes.Obj.TematicaComuInforme;
import MInfReq.Informes.Obj.TematicaParticularInforme;
import MInfReq.Informes.Obj.TipusAcondicionament;
import MInfReq.Informes.Obj.TipusAcord;
import MInfReq.Informes.Obj.TipusEmisorInforme;
import MInfReq.Requeriments.Obj.Requeriment;

import MMediaObj.Document;
import MMediaObj.Foto;

import MSIPANBasicObj.Persona;
import MSIPANBasicObj.PersonaFisica;
import MSIPANBasicObj.PersonaJuridica;

import MSIPANDAOHibernate.SIPANDAOHibernate;
import MSIPANGeneral.Organitzacio;

import MTaxons.Model.Taxon;

import cat.creaf.sipan.administracio.model.PermisUsuariOrganitzacioAuthority;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import GLimAdmObjOO.Municipi;
import MInfReq.Informes.Obj.Atorgament;
import MInfReq.Informes.Obj.TipusInforme;
import MInfReq.Informes.Obj.TipusPasTramitacioInforme;
import MInfReq.Informes.Obj.TipusPersona;
import MInfReq.Informes.Obj.TipusTasca;
import MInfReq.Informes.Obj.TipusViaEntrada;
import MInfReq.Requeriments.Obj.CloscaInforme;
import MInfReq.Requeriments.Obj.Decisio;
import MInfReq.Requeriments.Obj.Material;
import MInfReq.Requeriments.Obj.NomTipusPasSeguiment;
import MInfReq.Requeriments.Obj.PasSeguiment;
import MInfReq.Requeriments.Obj.Resposta;
import MInfReq.Requeriments.Obj.TipusAccioEmpresa;
import MInfReq.Requeriments.Obj.TipusActor;
import MInfReq.Requeriments.Obj.TipusDecisio;
import MInfReq.Requeriments.Obj.TipusImpacte;
import MInfReq.Requeriments.Obj.TipusPasSeguiment;
import MInfReq.Requeriments.Obj.TipusRequeriment;
import MInfReq.Requeriments.Obj.TipusResolucioExpedient;
import MInfReq.Requeriments.Obj.TipusResposta;
import MInfReq.Requeriments.Obj.Tramesa;
import MInfReq.Requeriments.Obj.Trasllat;
import MNormativaObj.Norma;
import MInfReq.Requeriments.Obj.Actor;
import MNormativaObj.TipusNorma;
import MSIPANBasicObj.TipusOrganisme;
import java.util.ArrayList;
import org.hibernate.Hibernate;
import org.hibernate.criterion.LogicalExpression;
import MInfReq.Informes.Obj.AmbitInforme;
import MInfReq.Informes.Obj.ConjuntCarregat;
import MSIPANGeneral.AreaOrganitzacio;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import MInfReq.Informes.Obj.InformeForestalAMNGIR;
import MInfReq.Informes.Obj.PersonaInformes;
import MInfReq.Informes.Obj.PersonaPerOrganitzacio;
import MSIPANGeneral.Tecnic;
import org.hibernate.Query;
import MInfReq.Informes.Obj.Forest;
import MSeguretatObj.Usuari;
import java.util.Iterator;
import org.hibernate.SQLQuery;

/**
 * Each public method opens its own query on the session or on the helper inherited from
 * SIPANDAOHibernate, so no query object is carried from one call to the next; a Criteria built
 * inside a method is read by its own list() and then dropped.
 */
public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {
	/**
	 * Literals bundle, looked up once per instance with the default locale; getSectorsString reads
	 * its noEspecificat key as the text for an empty sector list. If the bundle cannot be found,
	 * getBundle throws MissingResourceException and the instance is never built.
	 */
	private ResourceBundle bundleInformes = ResourceBundle
			.getBundle("cat.creaf.sipan.informes.literals.Informes");


	/**
	 * Returns every AcondicionamentPista, unfiltered and unordered. The entity name in the HQL is
	 * the class's simple name, so the query resolves only while the entity is mapped under that
	 * unqualified name. Most of the parameterless list methods below follow this same shape with
	 * an empty parameter map.
	 */
	public List<AcondicionamentPista> getAcondicionamentsPistes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + AcondicionamentPista.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<Acord> getAcords() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Acord.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<Document> getDocuments() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Document.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<ENP> getENPs() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + ENP.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/*
	 * Obtinc el nombre total de finques pel criteri indicat
	 */
	public int getFinquesCount(Filtre filtre) {
		// Counts the Finca rows that match the filter's restrictions. primerRegistre and
		// numeroResultats are never applied here, so the total covers every page and the caller
		// can compare it with the page returned by getFinques.
		Criteria criteria = getSession().createCriteria(Finca.class);
		// Only the parameter map reaches the copy made by filtreSenseOrdenacio, so the sort branch
		// of aplicaCriteriFiltreFinques does not add an order to the row-count query.
		aplicaCriteriFiltreFinques(criteria, filtreSenseOrdenacio(filtre));
		criteria.setProjection(Projections.rowCount());
		// rowCount yields one row holding the total; the null and empty guard returns 0 instead of
		// letting get(0) throw.
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty()) {
			return llista.get(0);
		}
		return 0;
	}

	/**
	 * Adds the shared Finca restrictions and, when the filter names one, the sort order to the
	 * given criteria in place. getFinques and getFinquesCount both go through it, so a condition
	 * added here reaches the list and its total together.
	 */
	private void aplicaCriteriFiltreFinques(Criteria criteria, Filtre filtre) {
		// Aplico els criteris del filtre a les finques
		if (filtre.getParametres().get("partNom") != null) {
			// Case-insensitive substring match on nom: partNom "mas" becomes the pattern %mas%,
			// matching "El Mas Vell". The value is inserted unchanged, so any % or _ inside it
			// also act as wildcards.
			criteria.add(Restrictions.ilike("nom", "%"
					+ filtre.getParametres().get("partNom") + "%"));
		}
		// Només s'han d'obtenir les finques amb organitzacions visibles pel
		// criteri
		if (filtre.getParametres().get("idorganitzacionsambpermis_v") != null
				&& ((List<String>) filtre.getParametres().get(
						"idorganitzacionsambpermis_v")).size() > 0) {
			// Only fincas whose organitzacio is one of the permitted ids are kept. createCriteria
			// makes an inner join on organitzacio, so while this list is present a finca without
			// an organisation never appears.
			List<String> orgs = (List<String>) filtre.getParametres().get(
					"idorganitzacionsambpermis_v");
			Criteria criteriOrganitzacio = criteria.createCriteria("organitzacio");
			Criterion exp1 = null;
			// The ids are chained into nested ORs: for [A, B, C] the loop builds ((idString=A OR
			// idString=B) OR idString=C). A single id falls to the plain equality below; an empty
			// list never gets here because of the size check above.
			if (orgs.size() > 1) {
				Criterion criterion1 = Restrictions.eq("idString", orgs.get(0));
				Criterion criterion2 = Restrictions.eq("idString", orgs.get(1));
				exp1 = Restrictions.or(criterion1, criterion2);
				for (int i = 2; i < orgs.size(); i++) {
					criterion2 = Restrictions.eq("idString", orgs.get(i));
					exp1 = Restrictions.or(exp1, criterion2);
				}
			} else {
				exp1 = Restrictions.eq("idString", orgs.get(0));
			}
			criteriOrganitzacio.add(exp1);

		}
		// Cal aplicar ordenacio pels criteri del filtre si en te
		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())) {
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {
				ordenacio = "nom";
				critOrdre = criteria;
			} else if ("refc".equals(ordenacio)) {
				ordenacio = "refCadastral";
				critOrdre = criteria;
			} else {
				critOrdre = criteria;
			}
			// The direction is ascending only for "asc" in any letter case; a null or any other
			// direction sorts descending. Most other helpers in this class default to ascending
			// instead.
			if (filtre.getDireccio() != null
					&& "asc".equals(filtre.getDireccio().toLowerCase())) {
				critOrdre.addOrder(Order.asc(ordenacio));
			} else {
				critOrdre.addOrder(Order.desc(ordenacio));
			}
		}

	}

	/**
	 * One page of fincas with the same restrictions and sort as the count, then paging. A value of
	 * -1 for primerRegistre or numeroResultats leaves that limit off; primerRegistre 20 with
	 * numeroResultats 10 returns rows 21 to 30 of the sorted result.
	 */
	public List<Finca> getFinques(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(Finca.class);
		aplicaCriteriFiltreFinques(criteria, filtre);
		// Cal aplicar les restriccions del filtre
		if (filtre.getPrimerRegistre() > -1) {
			criteria.setFirstResult(filtre.getPrimerRegistre());
		}

		if (filtre.getNumeroResultats() > -1) {
			criteria.setMaxResults(filtre.getNumeroResultats());
		}
		return criteria.list();
	}

	/**
	 * Every finca sorted by nom ascending, with no filter at all.
	 */
	public List<Finca> getFinques() {
		Criteria criteria = getSession().createCriteria(Finca.class);
		criteria.addOrder(Order.asc("nom"));
		return criteria.list();
	}

	/**
	 * Permission rows filtered by exact user id and organisation id; either key may be absent, and
	 * with neither of them the whole table is returned. getPermisosUsuarisOrganitzacioAuthority
	 * does the same and can also filter on the authority.
	 */
	public List<PermisUsuariOrganitzacioAuthority> getPermisosUsuarisOrganitzacio(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(PermisUsuariOrganitzacioAuthority.class);
		if (filtre.getParametres().get("idUsuari") != null)
			criteria.add(Restrictions.eq("idUsuari",
					filtre.getParametres().get("idUsuari")));
		if (filtre.getParametres().get("idOrganitzacio") != null)
			criteria.add(Restrictions.eq(
					"idOrganitzacio",
					filtre.getParametres().get(
							"idOrganitzacio")));
		return criteria.list();
	}

	/**
	 * Area permissions filtered the same way, by idUsuari and idArea when each is present.
	 */
	public List<PermisUsuariAreaInforme> getPermisosUsuarisArea(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(PermisUsuariAreaInforme.class);
		if (filtre.getParametres().get("idUsuari") != null)
			criteria.add(Restrictions.eq("idUsuari",
					filtre.getParametres().get("idUsuari")));
		if (filtre.getParametres().get("idArea") != null)
			criteria.add(Restrictions.eq("idArea", filtre
					.getParametres().get("idArea")));
		return criteria.list();
	}

	public List<Foto> getFotos() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Foto.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<GrupPasTramitacio> getGrupsPassosTramitacions() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + GrupPasTramitacio.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/**
	 * Fetches an informe by id while skipping soft-deleted rows: an informe whose esEliminatString
	 * is anything but N is reported as absent, and null comes back exactly as for an unknown id.
	 */
	public Informe getInforme(String idInforme) {
		HashMap parametres = new HashMap();
		parametres.put("id", idInforme);
		String consulta = "SELECT element FROM " + Informe.class.getSimpleName()
				+ " AS element WHERE element.id = :id AND element.esEliminatString='N'";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Informe) elements.get(0);
		}
		return null;
	}
	
	
	/**
	 * Finds the informe carrying a given numeroInformeInteger inside one organisation, again
	 * skipping deleted ones; null when nothing matches. The number is bound as an int and the
	 * organisation is matched on its idString.
	 */
	public Informe getInformePerNumeroInforme(int num, String idOrganitzacio) {
		HashMap parametres = new HashMap();
		parametres.put("num", num);
		parametres.put("IdOrg", idOrganitzacio);
		String consulta = "SELECT element FROM " + Informe.class.getSimpleName()
				+ " AS element WHERE element.numeroInformeInteger = :num AND element.organitzacio.idString=:IdOrg AND element.esEliminatString='N'";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Informe) elements.get(0);
		}
		return null;
	}

	/**
	 * Lookups of this shape match idString and return the first row or null; the result list is
	 * checked for both null and empty before get(0).
	 */
	public Taxon getTaxon(String idTaxon) {
		HashMap parametres = new HashMap();
		parametres.put("id", idTaxon);
		String consulta = "SELECT element FROM " + Taxon.class.getSimpleName()
				+ " AS element WHERE element.idString = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Taxon) elements.get(0);
		}
		return null;
	}

	public Solicitud getSolicitud(String idSolicitud) {
		HashMap parametres = new HashMap();
		parametres.put("id", idSolicitud);
		String consulta = "SELECT element FROM " + Solicitud.class.getSimpleName()
				+ " AS element WHERE element.idString = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Solicitud) elements.get(0);
		}
		return null;
	}

	/**
	 * Counts the photos of one informe. Joining the imatges collection yields one row per photo,
	 * and in Hibernate a projection set on a subcriteria applies to the whole query, so the row
	 * count equals the number of photos; an informe with no photos gives no joined rows and a
	 * count of 0.
	 */
	public int getNumFotosInforme(String id) {
		Criteria criteria = getSession().createCriteria(Informe.class);
		Criteria criteriaFot = criteria.createCriteria("imatges");
		criteriaFot.setProjection(Projections.rowCount());
		criteria.add(Restrictions.eq("idString", id));
		return (Integer) criteria.list().get(0);
	}

	public Requeriment getRequeriment(String idRequeriment) {
		HashMap parametres = new HashMap();
		parametres.put("id", idRequeriment);
		String consulta = "SELECT element FROM " + Requeriment.class.getSimpleName()
				+ " AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Requeriment) elements.get(0);
		}
		return null;
	}

	/**
	 * All informes not marked deleted, in no particular order.
	 */
	public List<Informe> getInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Informe.class.getSimpleName()
				+ " AS element WHERE element.esEliminatString='N'";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	public List<InformeForestal> getInformesForestals() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + InformeForestal.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<NomPasTramitacio> getNomsPassosTramitacions() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + NomPasTramitacio.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<PasTramitacioInformes> getPassosTramitacions() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + PasTramitacioInformes.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/**
	 * Physical persons linked to the organisation through PersonaPerOrganitzacio, sorted by
	 * cognoms then nom. The IN subquery returns each person once even when several link rows exist
	 * for the same pair.
	 */
	public List<PersonaFisica> getPersonesFisiquesPerOrganitzacio(String idOrg) {
		HashMap parametres = new HashMap();
		parametres.put("IdOrg", idOrg);
		String consulta = "SELECT element FROM " + PersonaFisica.class.getSimpleName()
				+ " element WHERE element.idString IN (SELECT ppo.persona.idString FROM PersonaPerOrganitzacio AS ppo WHERE ppo.organitzacio.idString=:IdOrg) ORDER BY element.cognoms ASC, element.nom ASC";
	return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	
	}
	
	/**
	 * Same selection for legal persons, sorted by nom only.
	 */
	public List<PersonaJuridica> getPersonesJuridiquesPerOrganitzacio(String idOrg) {
		HashMap parametres = new HashMap();
		parametres.put("IdOrg", idOrg);
		String consulta = "SELECT element FROM " + PersonaJuridica.class.getSimpleName()
				+ " element WHERE element.idString IN (SELECT ppo.persona.idString FROM PersonaPerOrganitzacio AS ppo WHERE ppo.organitzacio.idString=:IdOrg) ORDER BY element.nom ASC";
	return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	
	}
	

	public List<PersonaFisicaInformes> getPersonesFisiquesInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + PersonaFisicaInformes.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}
	
	public List<PersonaJuridicaInformes> getPersonesJuridiquesInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + PersonaJuridicaInformes.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/**
	 * The reverse direction: organisations that have a PersonaPerOrganitzacio link to the given
	 * person, sorted by name.
	 */
	public List<Organitzacio> getOrganitzacionsDePersona(String idPersona) {
		HashMap parametres = new HashMap();
		parametres.put("IdPersona", idPersona);
		String consulta = "SELECT element FROM " + Organitzacio.class.getSimpleName()
				+ " element WHERE element.idString IN (SELECT ppo.organitzacio.idString FROM PersonaPerOrganitzacio AS ppo WHERE ppo.persona.idString=:IdPersona) ORDER BY element.nom ASC";
	return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	
	}
	
	/*
	 * Obtinc una persona pel id
	 */
	public Persona getPersona(String id) {
		HashMap parametres = new HashMap();
		parametres.put("id", id);
		String consulta = "SELECT element FROM " + Persona.class.getSimpleName()
				+ " AS element WHERE element.idString = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (Persona) elements.get(0);
		}
		return null;
	}

	/**
	 * Sector lookup by idString under the Id parameter; null when not found.
	 */
	public Sector getSectorENP(String id) {
		HashMap parametres=new HashMap();
		parametres.put("Id", id);
		String consulta="SELECT element FROM "+Sector.class.getSimpleName()+" AS element WHERE element.idString=:Id";
    	List elements=getTipicDAOHibernate().getElementsFromQuery(consulta,parametres);
    	if (elements!=null && elements.size()>0 ) {
    		return (Sector)elements.get(0);
    	}
    	return null;
	}
	
	

	public List<Sector> getSectors() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Sector.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<Subvencio> getSubvencions() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Subvencio.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<Tasca> getTasques() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + Tasca.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public TematicaComuInforme getTematicaComuInforme(String id) {
		HashMap parametres = new HashMap();
		parametres.put("Id", id);
		String consulta = "SELECT element FROM " + TematicaComuInforme.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (TematicaComuInforme) elements.get(0);
		}
		return null;

	}

	public TematicaParticularInforme getTematicaParticularInforme(String id) {
		HashMap parametres = new HashMap();
		parametres.put("Id", id);
		String consulta = "SELECT element FROM " + TematicaParticularInforme.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return (TematicaParticularInforme) elements.get(0);
		}
		return null;

	}

	/**
	 * Common themes, sorted by nom.
	 */
	public List<TematicaComuInforme> getTematiquesComunesInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TematicaComuInforme.class.getSimpleName()
				+ " AS element ORDER BY nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public List<TematicaParticularInforme> getTematiquesParticularsInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TematicaParticularInforme.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/**
	 * Applies the permitted-organisation restriction and optional sort for
	 * TematicaParticularInforme to the criteria it receives and returns that same object, so the
	 * two callers here can ignore the return value.
	 */
	private Criteria getCriteriaTematiquesParticularsInformes(Filtre filtre, Criteria criteria) {

		// When idorganitzacionsambpermis_v holds at least one id, only themes whose organitzacio
		// matches one of them are kept, through the same nested OR chain and inner join used for
		// fincas.
		if (filtre.getParametres().get("idorganitzacionsambpermis_v") != null
				&& ((List<String>) filtre.getParametres().get(
						"idorganitzacionsambpermis_v")).size() > 0) {
			List<String> orgs = (List<String>) filtre.getParametres().get(
					"idorganitzacionsambpermis_v");
			Criteria criteriOrganitzacio = criteria.createCriteria("organitzacio");
			Criterion exp1 = null;
			if (orgs.size() > 1) {
				Criterion criterion1 = Restrictions.eq("idString", orgs.get(0));
				Criterion criterion2 = Restrictions.eq("idString", orgs.get(1));
				exp1 = Restrictions.or(criterion1, criterion2);
				for (int i = 2; i < orgs.size(); i++) {
					criterion2 = Restrictions.eq("idString", orgs.get(i));
					exp1 = Restrictions.or(exp1, criterion2);
				}
			} else {
				exp1 = Restrictions.eq("idString", orgs.get(0));
			}
			criteriOrganitzacio.add(exp1);

		}
		// Cal aplicar ordenacio pels criteri del filtre si en te
		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())) {
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {
				ordenacio = "nom";
				critOrdre = criteria;
			} else {
				critOrdre = criteria;
			}
			if (filtre.getDireccio() != null
					&& "asc".equals(filtre.getDireccio().toLowerCase())) {
				critOrdre.addOrder(Order.asc(ordenacio));
			} else {
				critOrdre.addOrder(Order.desc(ordenacio));
			}
		}

		return criteria;

	}

	/**
	 * Total themes for the filter, without paging. The projection is set before the helper adds
	 * its restrictions; Criteria keeps projection and restrictions apart, so these two steps can
	 * run in either order.
	 */
	public int countTematiquesParticularsInformes(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(TematicaParticularInforme.class);
		criteria.setProjection(Projections.rowCount());
		// Passing the filter without its ordering keeps addOrder out of the count query.
		getCriteriaTematiquesParticularsInformes(filtreSenseOrdenacio(filtre), criteria);
		int numResults = 0;
		List result = criteria.list();
		if (result != null && result.size() > 0) {
			numResults = (Integer) result.get(0);
		}
		return numResults;
	}

	/**
	 * One page of themes with the same restrictions and sort as the count above.
	 */
	public List<TematicaParticularInforme> getTematiquesParticularsInformes(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(TematicaParticularInforme.class);
		getCriteriaTematiquesParticularsInformes(filtre, criteria);

		if (filtre.getPrimerRegistre() > -1) {
			criteria.setFirstResult(filtre.getPrimerRegistre());
		}
		if (filtre.getNumeroResultats() > -1) {
			criteria.setMaxResults(filtre.getNumeroResultats());
		}
		return criteria.list();
	}

	/**
	 * Fitting type by idString, typed list, first row or null.
	 */
	public TipusAcondicionament getTipusAcondicionament(String id) {
		HashMap parametres = new HashMap();
		parametres.put("Id", id);
		String consulta = "SELECT element FROM " + TipusAcondicionament.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List<TipusAcondicionament> elements = getTipicDAOHibernate().getElementsFromQuery(consulta,
				parametres);
		if (elements != null && elements.size() > 0) {
			return elements.get(0);
		}
		return null;

	}

	/**
	 * Fitting types ordered by element.nom.
	 */
	public List<TipusAcondicionament> getTipusAcondicionaments() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcondicionament.class.getSimpleName()
				+ " AS element ORDER BY element.nom";

		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	public TipusAcord getTipusAcord(String idTipusAcord) {

		HashMap parametres = new HashMap();
		parametres.put("Id", idTipusAcord);
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List<TipusAcord> elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements != null && elements.size() > 0) {
			return elements.get(0);
		}
		return null;

	}

	/**
	 * Agreement types sorted by nom.
	 */
	public List<TipusAcord> getTipusAcords() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName()
				+ " AS element ORDER BY nom";

		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

	/**
	 * Counts agreement types by loading every row and returning the size of the list; a null
	 * result counts as 0.
	 */
	public int getTipusAcordsCount() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName() + " AS element ";
		List results = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (results != null) {
			return results.size();
		} else {
			return 0;
		}

	}

	/**
	 * Lists agreement types with an optional sort and paging. The ORDER BY is written into the HQL
	 * string itself, while the first row and page size are passed to the helper next to the empty
	 * parameter map.
	 */
	public List<TipusAcord> getTipusAcords(Filtre filtre) {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName() + " AS element ";
		// L'ordenacio es concatena a la consulta: nomes s'accepten noms de propietat
		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())
				&& filtre.getOrdenacio().matches("[\\w.]+")) {
			consulta += " ORDER BY " + filtre.getOrdenacio();
			// Only the exact lowercase "desc" sorts descending; "DESC", null or anything else
			// sorts ascending. A sort value such as "nom desc" never gets this far, because the
			// space fails the property-name pattern above and the list is returned unsorted.
			if ("desc".equals(filtre.getDireccio())) {
				consulta += " DESC ";
			} else {
				consulta += " ASC ";
			}
		}
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres,
				filtre.getPrimerRegistre(), filtre.getNumeroResultats());

	}

	/**
	 * Issuer type by idString, or null when not found.
	 */
	public TipusEmisorInforme getTipusEmisor(String idTipusEmisor) {
		HashMap parametres = new HashMap();
		parametres.put("Id", idTipusEmisor);
		String consulta = "SELECT element FROM " + TipusEmisorInforme.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List<TipusEmisorInforme> elements = getTipicDAOHibernate().getElementsFromQuery(consulta,
				parametres);
		if (elements != null && elements.size() > 0) {
			return elements.get(0);
		}
		return null;

	}

	public List<TipusEmisorInforme> getTipusEmisorsInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusEmisorInforme.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}


	/**
	*
	* Construeix la consulta de Tipus Emisors d'informes
	*
	*/	
	private String getConsultaTipusEmisorsInformes(Filtre filtre, HashMap parametres) {

		
		String consulta = "FROM TipusEmisorInforme AS element ";

		if (filtre.getParametres().size()>0){
			consulta += "WHERE ";
		}		
		if (filtre.getParametres().get("idOrganitzacio")!=null){
			parametres.put("IdOrganitzacio", filtre.getParametres().get("idOrganitzacio"));
			consulta +="element.organitzacio.idString=:IdOrganitzacio ";
			if (filtre.getParametres().get("anno")!=null){
				consulta +=" AND ";
			}
		}
		
		if (filtre.getParametres().get("anno")!=null){
			parametres.put("Anno", filtre.getParametres().get("anno"));
			consulta +="element.anno=:Anno ";
			if (filtre.getParametres().get("organitzacions")!=null){
				consulta +=" AND ";
			}
		}

		if (filtre.getParametres().get("organitzacions")!=null){
			//S'han de filtrar les organitzacions
			List<Organitzacio> organitzacions = (List<Organitzacio>) filtre.getParametres().get("organitzacions");
			String idsOrgs="";
			for (int i = 0; i < organitzacions.size(); i++) {
				idsOrgs+="'"+organitzacions.get(i).getIdString()+"'";
				if (i+1<organitzacions.size()) idsOrgs+=",";
			}
			consulta +=" element.organitzacio.idString IN ("+idsOrgs+") ";			
		}


		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())){
			
			String ordenacio = filtre.getOrdenacio();

			if ("organitzacio".equals(filtre.getOrdenacio())){
				ordenacio="organitzacio.nom";
			}

			consulta+=" ORDER BY "+ordenacio;
			if ("desc".equals(filtre.getDireccio())){
				consulta+=" DESC ";
			}
			else{
				consulta+=" ASC ";
			}
		}
		
		return consulta;
	}
	
	/**
	 * Builds a new Criteria on TipusEmisorInforme carrying the organisation restriction and
	 * optional sort. The criteria argument is replaced at the first line, and both callers pass
	 * null for it.
	 */
	private Criteria getCriteriaTipusEmisorsInformes(Filtre filtre, Criteria criteria) {

		criteria = getSession().createCriteria(TipusEmisorInforme.class);

		// An explicit organisation orgf takes precedence over the permission list; the empty
		// string, the text "null" and "-1" are all treated as no choice, so only a real id limits
		// the result to that single organisation.
		if (filtre.getParametres().get("orgf") != null && !"".equals(filtre.getParametres().get("orgf")) && !"null".equals(filtre.getParametres().get("orgf")) && !"-1".equals(filtre.getParametres().get("orgf"))) {
			String org1 = filtre.getParametres().get("orgf").toString();
			Criteria critOrg = criteria.createCriteria("organitzacio");
			critOrg.add(Restrictions.eq("idString", org1));
		}
		else {
			// Without orgf, issuer types are limited to the permitted organisations through the
			// nested OR chain; if that list is absent or empty, no organisation restriction is
			// added at all.
			if (filtre.getParametres().get("idorganitzacionsambpermis_v") != null && ((List<String>) filtre.getParametres().get("idorganitzacionsambpermis_v")) .size() > 0) {
				List<String> orgs = (List<String>) filtre.getParametres().get("idorganitzacionsambpermis_v");
				Criteria criteriOrganitzacio = criteria.createCriteria("organitzacio");
				Criterion crit1, crit2, exp1;
				if (orgs.size() > 1) {
					crit1 = Restrictions.eq("idString", orgs.get(0));
					crit2 = Restrictions.eq("idString", orgs.get(1));
					exp1 = Restrictions.or(crit1, crit2);
					for (int i = 2; i < orgs.size(); i++) {
						crit2 = Restrictions.eq("idString", orgs.get(i));
						exp1 = Restrictions.or(exp1, crit2);
					}					
				}
				else {
					exp1 = Restrictions.eq("idString", orgs.get(0));
				}
				criteriOrganitzacio.add(exp1);			
			}
		}

		// Sort on nom or any other property named by the filter; here the default is ascending,
		// and only "desc" in any letter case reverses it.
		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())){
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {
				ordenacio = "nom";
				critOrdre = criteria;
			}			
			else {
				critOrdre = criteria;
			}	
			if (filtre.getDireccio() != null && "desc".equals(filtre.getDireccio().toLowerCase())) {
				critOrdre.addOrder(Order.desc(ordenacio));
			}
			else {
				critOrdre.addOrder(Order.asc(ordenacio));
			}
		}
		
		return criteria;
		
	}	

	/**
	 * Count of issuer types for the filter. The stripped filter keeps orgf and the permission list
	 * but loses the sort, and get(0) holds the row count.
	 */
	public int countTipusEmisorsInformes(Filtre filtre) 
	{
		Criteria criteria = getCriteriaTipusEmisorsInformes(filtreSenseOrdenacio(filtre), null);
		criteria.setProjection(Projections.rowCount());
		return (Integer) criteria.list().get(0);
	}
	
	/**
	 * One page of issuer types; -1 leaves the first row or the page size unset.
	 */
	public List<TipusEmisorInforme> getTipusEmisorsInformes(Filtre filtre) 
	{
		Criteria criteria = getCriteriaTipusEmisorsInformes(filtre, null);
	    if (filtre.getPrimerRegistre()>-1) {
	        criteria.setFirstResult(filtre.getPrimerRegistre());
	    }
	    if (filtre.getNumeroResultats()>-1) {
	        criteria.setMaxResults(filtre.getNumeroResultats());
	    }	
		return criteria.list();
	}



	

	/**
	* 
	* Busca un tipus d'informe donat un id
	*
	*/
	public TipusInforme getTipusInforme(String id)
	{
		// Criteria lookup by idString returning the first match or null.
		Criteria criteria = getSession().createCriteria(TipusInforme.class);
		criteria.add(Restrictions.eq("idString", id));
		List<TipusInforme> llista = criteria.list();
		if (llista != null && llista.size() > 0)
			return llista.get(0);
		return null;
	}
	
	/**
	* 
	* Busca una llista de tipus d'informes per una organització
	*
	*/
	public List<TipusInforme> getTipusInformes(String idOrganitzacio)
	{
		// Report types of one organisation, sorted by nom.
		HashMap parametres = new HashMap();
		parametres.put("idOrg", idOrganitzacio);
		String consulta = "SELECT element FROM TipusInforme AS element WHERE element.organitzacio.idString=:idOrg ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	* 
	* Busca una llista de tipus d'informes
	*
	*/
	public List<TipusInforme> getTipusInformes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusInforme AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	* 
	* Busca un tipus de pas de tramitació donat un id
	*
	*/
	public TipusPasTramitacioInforme getTipusPasTramitacioInformes(String id)
	{
		// Same first-or-null Criteria lookup, for processing-step types.
		Criteria criteria = getSession().createCriteria(TipusPasTramitacioInforme.class);
		criteria.add(Restrictions.eq("idString", id));
		List<TipusPasTramitacioInforme> llista = criteria.list();
		if (llista != null && llista.size() > 0)
			return llista.get(0);
		return null;
	}

	/**
	* 
	* Busca una llista de tipus de passos de tramitació d'informes
	*
	*/
	public List<TipusPasTramitacioInforme> getTipusPassosTramitacionsInformes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusPasTramitacioInforme AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	 * Counts step types for the filter. The filter is used as given because
	 * aplicaCriterisFiltreTipusPasTramitacio adds only restrictions and never a sort.
	 */
	public int countTipusPassosTramitacionsInformes(Filtre filtre)
	{
		Criteria criteria = aplicaCriterisFiltreTipusPasTramitacio(filtre);
		criteria.setProjection(Projections.rowCount());
		return (Integer) criteria.list().get(0);
	}


	private String getConsultaTipusPassosTramitacionsInformes(Filtre filtre, HashMap parametres){
		String consulta = "FROM TipusPasTramitacioInforme AS element ";
		if (filtre.getParametres().get("idTipusInforme")!=null || 
			filtre.getParametres().get("idOrganitzacio")!=null || 
			filtre.getParametres().get("anno")!=null || 
			filtre.getParametres().get("organitzacions")!=null){
			consulta += "WHERE ";
		}
		
		if (filtre.getParametres().get("idTipusInforme")!=null){
			parametres.put("IdTipusInforme", filtre.getParametres().get("idTipusInforme"));
			consulta +="element.tipusInforme.idString=:IdTipusInforme ";
			if (filtre.getParametres().get("idOrganitzacio")!=null){
				consulta +=" AND ";
			}
		}

		
		if (filtre.getParametres().get("idOrganitzacio")!=null){
			parametres.put("IdOrganitzacio", filtre.getParametres().get("idOrganitzacio"));
			consulta +="element.org.idString=:IdOrganitzacio ";
			if (filtre.getParametres().get("idTipusInforme")!=null){
				consulta +=" AND ";
			}
		}
		
		if (filtre.getParametres().get("anno")!=null){
			parametres.put("Anno", filtre.getParametres().get("anno"));
			consulta +="element.anno=:Anno ";
			if (filtre.getParametres().get("organitzacions")!=null){
				consulta +=" AND ";
			}
		}


		if (filtre.getParametres().get("organitzacions")!=null){
			//S'han de filtrar les organitzacions
			List<Organitzacio> organitzacions = (List<Organitzacio>) filtre.getParametres().get("organitzacions");
			String idsOrgs="";
			for (int i = 0; i < organitzacions.size(); i++) {
				idsOrgs+="'"+organitzacions.get(i).getIdString()+"'";
				if (i+1<organitzacions.size()) idsOrgs+=",";
			}
			consulta +=" element.org.idString IN ("+idsOrgs+") ";			
		}


		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())){
			
			String ordenacio = filtre.getOrdenacio();

			if ("organitzacio".equals(filtre.getOrdenacio())){
				ordenacio="org.nom";
			}
			if ("tipusinforme".equals(filtre.getOrdenacio())){
				ordenacio="tipusInforme.nom";
			}

			consulta+=" ORDER BY "+ordenacio;
			if ("desc".equals(filtre.getDireccio())){
				consulta+=" DESC ";
			}
			else{
				consulta+=" ASC ";
			}
		}
		return consulta;
	}

	/**
	 * Builds the Criteria shared by the step-type list and its count: optional name substring,
	 * year, report type and organisation. Each string key treats "", "null" and "-1" as absent,
	 * except partNom, which is tested only for null.
	 */
	private Criteria aplicaCriterisFiltreTipusPasTramitacio(Filtre filtre){

		Criteria criteria = getSession().createCriteria(TipusPasTramitacioInforme.class);

		if (filtre.getParametres().get("partNom") != null)
			criteria.add(Restrictions.ilike("nom", "%"+filtre.getParametres().get("partNom")+"%"));

		// annof is parsed as an integer before it is compared with anno, so a non-numeric value
		// such as "2012a" throws NumberFormatException out of both the list and the count.
		if (filtre.getParametres().get("annof") != null && !"".equals(filtre.getParametres().get("annof")) && !"null".equals(filtre.getParametres().get("annof")) && !"-1".equals(filtre.getParametres().get("annof"))) {
			String anno = filtre.getParametres().get("annof").toString();
			criteria.add(Restrictions.eq("anno", Integer.parseInt(anno)));
		}

		// Restricts to one report type through an inner join on tipusInforme, so step types with
		// no report type are excluded while this key is set.
		if (filtre.getParametres().get("idTipusInforme") != null && !"".equals(filtre.getParametres().get("idTipusInforme")) && !"null".equals(filtre.getParametres().get("idTipusInforme")) && !"-1".equals(filtre.getParametres().get("idTipusInforme"))) {
			String idTipus = filtre.getParametres().get("idTipusInforme").toString();
			Criteria critTipus = criteria.createCriteria("tipusInforme");
			critTipus.add(Restrictions.eq("idString", idTipus));
		}

		// Step types reach their organisation through the association named org rather than
		// organitzacio. An explicit orgf again overrides the permission list.
		if (filtre.getParametres().get("orgf") != null && !"".equals(filtre.getParametres().get("orgf")) && !"null".equals(filtre.getParametres().get("orgf")) && !"-1".equals(filtre.getParametres().get("orgf"))) {
			String org1 = filtre.getParametres().get("orgf").toString();
			Criteria critOrg = criteria.createCriteria("org");
			critOrg.add(Restrictions.eq("idString", org1));
		}
		else {
			// Fallback to the permitted organisations, OR-chained; a list holding only A becomes
			// the single test idString=A.
			if (filtre.getParametres().get("idorganitzacionsambpermis_v") != null && ((List<String>) filtre.getParametres().get("idorganitzacionsambpermis_v")) .size() > 0) {
				List<String> orgs = (List<String>) filtre.getParametres().get("idorganitzacionsambpermis_v");
				Criteria criteriOrganitzacio = criteria.createCriteria("org");
				Criterion crit1, crit2, exp1;
				if (orgs.size() > 1) {
					crit1 = Restrictions.eq("idString", orgs.get(0));
					crit2 = Restrictions.eq("idString", orgs.get(1));
					exp1 = Restrictions.or(crit1, crit2);
					for (int i = 2; i < orgs.size(); i++) {
						crit2 = Restrictions.eq("idString", orgs.get(i));
						exp1 = Restrictions.or(exp1, crit2);
					}					
				}
				else {
					exp1 = Restrictions.eq("idString", orgs.get(0));
				}
				criteriOrganitzacio.add(exp1);			
			}
		}
		return criteria;
	}

	 /**
	  * Lists step types with the shared restrictions, then sort and paging. The keys organitzacio
	  * and tipusinforme map to the association properties org and tipusInforme, so the sort is on
	  * the association itself rather than on a name inside it; nom, anno and ordre map to
	  * themselves.
	  */
	 public List<TipusPasTramitacioInforme> getTipusPassosTramitacionsInformes(Filtre filtre)
	{
		Criteria criteria = aplicaCriterisFiltreTipusPasTramitacio(filtre);				

		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())){
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {
				ordenacio = "nom";
				critOrdre = criteria;
			}			
			else if ("anno".equals(ordenacio)) {
				ordenacio = "anno";
				critOrdre = criteria;
			}
			else if ("ordre".equals(ordenacio)) {
				ordenacio = "ordre";
				critOrdre = criteria;
			}			
			else if ("organitzacio".equals(ordenacio)) {
				ordenacio = "org";
				critOrdre = criteria;
			}			
			else if ("tipusinforme".equals(ordenacio)) {
				ordenacio = "tipusInforme";
				critOrdre = criteria;
			}			
			else {
				critOrdre = criteria;
			}
			// Descending only for "desc" in any letter case; ascending otherwise, including when
			// the direction is null.
			if (filtre.getDireccio() != null && "desc".equals(filtre.getDireccio().toLowerCase())) {
				critOrdre.addOrder(Order.desc(ordenacio));
			}
			else {
				critOrdre.addOrder(Order.asc(ordenacio));
			}
		}
		
	    // Paging is added after the sort; -1 in either value leaves that limit off.
	    if (filtre.getPrimerRegistre()>-1) {
	        criteria.setFirstResult(filtre.getPrimerRegistre());
	    }

	    if (filtre.getNumeroResultats()>-1) {
	        criteria.setMaxResults(filtre.getNumeroResultats());
	    }

	
		return criteria.list();		
	}
	
	
	/**
	* 
	* Busca una llista de tipus de Persones per l'àmbit dels informes
	*
	*/
	public List<TipusPersona> getTipusPersones()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusPersona AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	* 
	* Busca una llista de tipus de Tasques per l'àmbit dels informes
	*
	*/
	public List<TipusTasca> getTipusTasques()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusTasca AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de tipus de Vies d'Entrada per l'àmbit dels informes
	*
	*/
	public List<TipusViaEntrada> getTipusViesEntrada()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusViaEntrada AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca un Tipus Via Entrada donat la seva id
	*
	**/	
	public TipusViaEntrada getTipusViaEntrada(String id){
		HashMap parametres = new HashMap();
		parametres.put("Id",id);
		// Entry-channel type by idString, or null.
		String consulta = "SELECT element FROM TipusViaEntrada AS element WHERE element.idString=:Id";
		List elements=getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (TipusViaEntrada) elements.get(0);
		}
		return null;
	}

	/**
	* 
	* Busca una llista de Closques d'informes
	*
	*/
	public List<CloscaInforme> getClosquesInformes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM CloscaInforme AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Decisions
	*
	*/
	public List<Decisio> getDecisions()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Decisio AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Materials
	*
	*/
	public List<Material> getMaterials()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Material AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Noms de tipus de passos del Seguiment
	*
	*/
	public List<NomTipusPasSeguiment> getNomTipusPassosSeguiments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM NomTipusPasSeguiment AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Passos del seguiment
	*
	*/
	public List<PasSeguiment> getPassosSeguiments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM PasSeguiment AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Requeriments
	*
	*/
	public List<Requeriment> getRequeriments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Requeriment AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	* 
	* Busca una llista de Respostes
	*
	*/
	public List<Resposta> getRespostes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Resposta AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus Accions Empreses
	*
	*/
	public List<TipusAccioEmpresa> getTipusAccionsEmpreses()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusAccioEmpresa AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus d'Actors
	*
	*/
	public List<TipusActor> getTipusActors()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusActor AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus de Decisions
	*
	*/
	public List<TipusDecisio> getTipusDecisions()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusDecisio AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus Impactes
	*
	*/
	public List<TipusImpacte> getTipusImpactes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusImpacte AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus Passos Seguiments
	*
	*/
	public List<TipusPasSeguiment> getTipusPassosSeguiments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusPasSeguiment AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus Requeriments
	*
	*/
	public List<TipusRequeriment> getTipusRequeriments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusRequeriment AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus Resolució Expedients
	*
	*/
	public List<TipusResolucioExpedient> getTipusResolucionsExpedients()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusResolucioExpedient AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Tipus de Respostes
	*
	*/
	public List<TipusResposta> getTipusRespostes()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM TipusResposta AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Trameses
	*
	*/
	public List<Tramesa> getTrameses()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Tramesa AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Trasllats
	*
	*/
	public List<Trasllat> getTrasllats()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Trasllat AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Municipis
	*
	*/
	public List<Municipi> getMunicipis()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Municipi AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	* 
	* Busca una llista de Municipis d'una organització
	*
	*/
	public List<Municipi> getMunicipisOrganitzacio(Organitzacio o)
	{
		// Municipalities reached through the ENPs linked to the organisation. Both joins are LEFT
		// joins, but the WHERE on orgs.idString keeps only ENPs of that organisation; an ENP with
		// no municipality still adds a row whose municipi is null, and a municipality shared by
		// two ENPs appears twice. The String overload further down adds DISTINCT and a non-null
		// name test.
		HashMap parametres = new HashMap();
		parametres.put("idorg",o.getIdString());
		String consulta = "SELECT municipi FROM ENP AS element LEFT JOIN element.organitzacions as orgs LEFT JOIN element.municipis as municipi WHERE orgs.idString = :idorg ORDER BY municipi.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}	
	
	/**
	* 
	* Busca una llista d'Atorgaments per l'àmbit dels informes
	*
	*/
	public List<Atorgament> getAtorgaments()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Atorgament AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Sol·licituds per l'àmbit dels informes
	*
	*/
	public List<Solicitud> getSolicituds()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Solicitud AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	* 
	* Busca una llista de Normatives Infringides
	*
	*/
	public List<Norma> getNormativesInfringides()
	{
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM Norma AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}


  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public List<TipusNorma> getTipusNormes() 
  {
	    HashMap parametres=new HashMap();
	    String consulta="SELECT element FROM TipusNorma AS element ";
	    return getTipicDAOHibernate().getElementsFromQuery(consulta,parametres);
  }
  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public List<Actor> getActors() 
  {
	    HashMap parametres=new HashMap();
	    String consulta="SELECT element FROM Actor AS element ";
	    return getTipicDAOHibernate().getElementsFromQuery(consulta,parametres);
  }
  /** Gets el tipus {@link TipusOrganisme} indicat */
  public TipusOrganisme getTipusOrganisme(String idOrganisme) 
  {
    // Organism type by idString through Criteria, or null.
    Criteria criteria=this.getSession().createCriteria(TipusOrganisme.class);
    criteria.add(Restrictions.eq("idString",idOrganisme));
    List<TipusOrganisme> llista=criteria.list();
    if (llista!=null && llista.size()>0)
      return llista.get(0);
    else
      return null;
  }
  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public List<TipusOrganisme> getOrganismes() 
  {
    HashMap parametres=new HashMap();
    // Organism types ordered by idString ascending; getTipusOrganismes returns the same set
    // ordered by nom.
    String consulta="SELECT element FROM TipusOrganisme AS element ORDER BY element.idString ASC ";
    return getTipicDAOHibernate().getElementsFromQuery(consulta,parametres);
  }
  /** Construir la part del filtre que contempli també l'àrea específica si així s'especifica en el filtre */
	private String getCriteriOrganitzacioAreaSQL(String idOrganitzacio, Filtre filtre) 
	{
		// Native SQL counterpart of getCriteriOrganitzacioArea, used by getInformesXLS: returns
		// one parenthesised condition for a single organisation id. Only the id AMNGIR, in any
		// letter case, is narrowed by area; every other id becomes a plain match on
		// SIPAN_MINFORMES.INFORME.IDORGANITZACIO.
		StringBuffer retVal=new StringBuffer();
		if (idOrganitzacio.equalsIgnoreCase("AMNGIR")) 
		{
			// When the filter carries idareesambpermis, each area name becomes an OR'd test on
			// NOMSECCIO from ORGANIGRAMESORGANITZACIONS, each paired with IDORGANITZACIO='AMNGIR'.
			// For areas [X, Y] the result is ((NOMSECCIO='X' AND IDORGANITZACIO='AMNGIR') OR
			// (NOMSECCIO='Y' AND IDORGANITZACIO='AMNGIR')), written with the full schema-qualified
			// column names.
			if (filtre.getParametres().get("idareesambpermis")!=null && ((List<String>)filtre.getParametres().get("idareesambpermis")).size()>0) 
			{
				List<String> arees=(List<String>)filtre.getParametres().get("idareesambpermis");
				if (arees.size()>1) 
				{
					retVal.append("(");

					retVal.append("(SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO='"+arees.get(0)+"' AND SIPAN_MINFORMES.INFORME.IDORGANITZACIO='AMNGIR')");
					retVal.append(" OR (SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO='"+arees.get(1)+"' AND SIPAN_MINFORMES.INFORME.IDORGANITZACIO='AMNGIR')");
					for (int i = 2; i < arees.size(); i++) 
					{
						retVal.append(" OR (SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO='"+ arees.get(i) + "' AND SIPAN_MINFORMES.INFORME.IDORGANITZACIO='AMNGIR')");
					}

					retVal.append(")");
				} 
				else
					retVal.append("(SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO='"+arees.get(0)+"' AND SIPAN_MINFORMES.INFORME.IDORGANITZACIO='AMNGIR')");
			}
			else
				retVal.append("(SIPAN_MINFORMES.INFORME.IDORGANITZACIO='"+idOrganitzacio+"')");
		}
		else
			retVal.append("(SIPAN_MINFORMES.INFORME.IDORGANITZACIO='"+idOrganitzacio+"')");
		return retVal.toString();
	}
	//Construir la part del filtre que contempli també l'àrea específica si així s'especifica en el filtre
	private Criterion getCriteriOrganitzacioArea(String idOrganitzacio, Filtre filtre) 
	{
		// Criteria form of the condition for one permitted organisation id. The caller adds the
		// result to the areaGestio subcriteria, so the {alias} placeholder below is replaced by
		// that join's table alias and property paths such as organitzacio.idString are read
		// relative to the area.
		Criterion criterion1=null;
		Criterion criterion2=null;
		LogicalExpression exp1=null;

		// For AMNGIR with a non-empty idareesambpermis list, each condition matches the area's
		// nomseccio against one permitted area, bound as a string parameter, and requires the
		// idOrganitzacio column to be AMNGIR; without areas, or for any other id, it falls back to
		// matching the area's organitzacio.
		if (idOrganitzacio.equalsIgnoreCase("AMNGIR")) 
		{
			if (filtre.getParametres().get("idareesambpermis")!=null && ((List<String>)filtre.getParametres().get("idareesambpermis")).size()>0) 
			{
				List<String> arees=(List<String>)filtre.getParametres().get("idareesambpermis");
				if (arees.size()>1) 
				{
	
					criterion1=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(0), Hibernate.STRING);
					criterion2=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(1), Hibernate.STRING);
					// Areas are OR-chained like organisation ids: [X, Y, Z] gives ((X OR Y) OR Z),
					// each term being the nomseccio and organisation test.
					exp1=Restrictions.or(criterion1,criterion2);
	
					for (int i = 2; i < arees.size(); i++) 
					{
						criterion2=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(i), Hibernate.STRING);
						exp1=Restrictions.or(exp1,criterion2);
					}
				} 
				else
					criterion1=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(0), Hibernate.STRING);
			}
			else
				criterion1=Restrictions.eq("organitzacio.idString",idOrganitzacio);
		}
		else
			criterion1=Restrictions.eq("organitzacio.idString",idOrganitzacio);
		
		// exp1 is set only when two or more areas were chained; otherwise the single criterion1 is
		// returned.
		if (exp1!=null)
			return exp1;
		else
			return criterion1;

	}
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
  public List<Informe> getInformes(Filtre filtre) 
  {
        // Builds and runs the informe search from the Filtre: a long run of optional restrictions,
        // each guarded by sentinel checks, then sort and paging. getNumInformes repeats the same
        // restrictions under a row-count projection, so a filter key added here needs the same
        // change there for totals and pages to agree. criteriaOrg, criteriaTecnic and
        // criteriaTipus hold joins already made so the sort step can reuse them, since Hibernate
        // rejects the same association path being joined twice.
        Criteria criteriaOrg=null;
        Criteria criteriaTecnic=null;
    
    Criteria criteriaTipus=null;
    Criteria criteria=this.getSession().createCriteria(Informe.class);
	// Deleted informes never appear: the soft-delete flag must be N.
	criteria.add(Restrictions.eq("esEliminatString", "N"));
    // A single year any is parsed with Integer.parseInt, so it must be a numeric string, and a
    // non-numeric value throws NumberFormatException. It can be sent together with llistaanys, in
    // which case both conditions must hold.
    if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any")))criteria.add(Restrictions.eq("annoInteger", Integer.parseInt((String)filtre.getParametres().get("any"))));
    
    if (filtre.getParametres().get("llistaanys")!=null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys")) )
    {
    	// llistaanys is a $-separated list, split with an escaped $ because split takes a regular
    	// expression: "2011$2012" gives an IN on annoInteger holding 2011 and 2012.
    	String[]anys=filtre.getParametres().get("llistaanys").toString().split("\\$");
    	ArrayList crits = new ArrayList();
    	if (anys!=null)for (int i=0;i<anys.length;i++)crits.add(Integer.parseInt(anys[i]));
    	criteria.add(Restrictions.in("annoInteger", crits));     	
    }
    // The organitzacio join, aliased organitzacio, is always created, even with no organisation
    // id; as an inner join it leaves out informes without an organisation, and the later sort on
    // organitzacio reuses it.
    criteriaOrg=criteria.createCriteria("organitzacio","organitzacio");
    if (filtre.getParametres().get("idorganitzacio")!=null && !"".equals(filtre.getParametres().get("idorganitzacio")) && !"null".equals(filtre.getParametres().get("idorganitzacio")) )        
        criteriaOrg.add(Restrictions.eq("idString",filtre.getParametres().get("idorganitzacio")));
    

    // llistatipus restricts to the listed report-type ids, also $-separated, through a join on
    // tipusInforme.
    if (filtre.getParametres().get("llistatipus")!=null && !"".equals(filtre.getParametres().get("llistatipus")) && !"null".equals(filtre.getParametres().get("llistatipus"))) 
    {
        criteriaTipus=criteria.createCriteria("tipusInforme");    	
    	String[]tipus=filtre.getParametres().get("llistatipus").toString().split("\\$");    	
    	ArrayList idsTipus = new ArrayList();
    	for (int i=0;i<tipus.length;i++)idsTipus.add(tipus[i]);
    	
    	criteriaTipus.add(Restrictions.in("idString", idsTipus));
    }
    
    if (filtre.getParametres().get("llistatipusacord")!=null && !"".equals(filtre.getParametres().get("llistatipusacord")) && !"null".equals(filtre.getParametres().get("llistatipusacord"))) 
    {    
        // Agreement types are reached through the acords collection and then tipusAcord, so an
        // informe matches when any one of its agreements has a listed type.
        criteriaTipus=criteria.createCriteria("acords");      
        Criteria criteriaTipusAcord=criteriaTipus.createCriteria("tipusAcord");    	
    	String[]tipus=filtre.getParametres().get("llistatipusacord").toString().split("\\$");    	
    	ArrayList idsTipus = new ArrayList();
    	for (int i=0;i<tipus.length;i++)idsTipus.add(tipus[i]);
    	
    	criteriaTipusAcord.add(Restrictions.in("idString", idsTipus));
    }

    // Common-theme filter: equality on the theme id; "", "-1" and "null" mean no filter.
    if (filtre.getParametres().get("idtipuscomu")!=null && !"".equals(filtre.getParametres().get("idtipuscomu"))&& !"-1".equals(filtre.getParametres().get("idtipuscomu")) && !"null".equals(filtre.getParametres().get("idtipuscomu"))) 
    {
    	Criteria criteriaTipusComu=criteria.createCriteria("tematicaComuInforme");
    	criteriaTipusComu.add(Restrictions.eq("idString", filtre.getParametres().get("idtipuscomu")));
    }
    
    // Particular themes are a collection; the single id is wrapped in a one-element list for an IN
    // test, matching informes where any of their themes has that id.
    if (filtre.getParametres().get("idtipusparticular")!=null && !"".equals(filtre.getParametres().get("idtipusparticular"))&& !"-1".equals(filtre.getParametres().get("idtipusparticular")) && !"null".equals(filtre.getParametres().get("idtipusparticular"))) 
    {
    	Criteria criteriaTipusParticular=criteria.createCriteria("temesParticularsInforme");
    	ArrayList llistaTipusP=new ArrayList();
    	llistaTipusP.add(filtre.getParametres().get("idtipusparticular"));
    	criteriaTipusParticular.add(Restrictions.in("idString", llistaTipusP));
    }
    
    // The municipality filter goes two levels down, through ambitsInforme to municipi, so an
    // informe matches when any of its scopes lies in that municipality.
    if (filtre.getParametres().get("idmunicipi")!=null && !"".equals(filtre.getParametres().get("idmunicipi"))&& !"-1".equals(filtre.getParametres().get("idmunicipi")) && !"null".equals(filtre.getParametres().get("idmunicipi"))) 
    {
    	Criteria criteriaAmbit=criteria.createCriteria("ambitsInforme");
    	Criteria criteriaMuni=criteriaAmbit.createCriteria("municipi");
    	ArrayList llistaMuni=new ArrayList();
    	llistaMuni.add(filtre.getParametres().get("idmunicipi"));
    	criteriaMuni.add(Restrictions.in("idString", llistaMuni));
    }
    
    // Location and title filters are case-insensitive substring matches; a value that is blank
    // after trimming is ignored, while the pattern itself is built from the untrimmed value, so "
    // riu" becomes % riu%.
    if (filtre.getParametres().get("txtloc")!=null && !"".equals(filtre.getParametres().get("txtloc"))&& !"".equals(filtre.getParametres().get("txtloc").toString().trim())&& !"null".equals(filtre.getParametres().get("txtloc").toString().trim())) 
      criteria.add(Restrictions.ilike("localitzacio","%"+ filtre.getParametres().get("txtloc")+"%"));

    // Sector filter on the sectors collection, with the same one-element IN as the themes.
    if (filtre.getParametres().get("idsector")!=null && !"".equals(filtre.getParametres().get("idsector"))&& !"-1".equals(filtre.getParametres().get("idsector")) && !"null".equals(filtre.getParametres().get("idsector"))) 
    {
    	Criteria criteriaSector=criteria.createCriteria("sectors");
    	ArrayList llistaSector=new ArrayList();
    	llistaSector.add(filtre.getParametres().get("idsector"));
    	criteriaSector.add(Restrictions.in("idString", llistaSector));
    }
    
    if (filtre.getParametres().get("txttit")!=null && !"".equals(filtre.getParametres().get("txttit"))&& !"".equals(filtre.getParametres().get("txttit").toString().trim())&& !"null".equals(filtre.getParametres().get("txttit").toString().trim())) 
      criteria.add(Restrictions.ilike("titol","%"+ filtre.getParametres().get("txttit")+"%"));

    // Promoter and external applicant are single associations, each matched by its idString.
    if (filtre.getParametres().get("idpromotor")!=null && !"".equals(filtre.getParametres().get("idpromotor"))&& !"-1".equals(filtre.getParametres().get("idpromotor")) && !"null".equals(filtre.getParametres().get("idpromotor"))) 
    {
        Criteria critPromotor=criteria.createCriteria("promotor");
        critPromotor.add(Restrictions.eq("idString", filtre.getParametres().get("idpromotor")));
    }

    if (filtre.getParametres().get("idsolicitant")!=null && !"".equals(filtre.getParametres().get("idsolicitant"))&& !"-1".equals(filtre.getParametres().get("idsolicitant")) && !"null".equals(filtre.getParametres().get("idsolicitant"))) 
    {
        Criteria critSolicitant=criteria.createCriteria("solicitantExtern");
        critSolicitant.add(Restrictions.eq("idString", filtre.getParametres().get("idsolicitant")));

    }

    // idtecnic restricts to one technician through a join aliased tecnic; the join is kept so that
    // idtecnic2 and the tecnic sort can reuse it.
    if (filtre.getParametres().get("idtecnic")!=null && !"".equals(filtre.getParametres().get("idtecnic"))&& !"-1".equals(filtre.getParametres().get("idtecnic"))) 
    {
        criteriaTecnic=criteria.createCriteria("tecnic","tecnic");
        criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic")));
    }
    
    // Limitacions d'accés per àrea de gestió (només apareixen els informes que es poden veure)
    if ((filtre.getParametres().get("idorganitzacionsambpermis")!=null && ((List<String>)filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio"))&& !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")))) 
    {
    	// Access limits: when either a permitted-organisation list or an area id is present,
    	// restrictions go onto an areaGestio join, which leaves out informes with no area. orgs
    	// may be null here when only idareagestio was sent, and then only the area id is tested.
    	List<String> orgs=(List<String>)filtre.getParametres().get("idorganitzacionsambpermis");
    	Criterion exp1=null;
    	Criteria criteriaAreaGestio=criteria.createCriteria("areaGestio");
    	
    	// Each permitted organisation yields one condition from getCriteriOrganitzacioArea and
    	// these are OR-chained, so an informe is listed when it passes the condition of at least
    	// one organisation.
    	if (orgs!=null && orgs.size()>1) 
    	{
    		Criterion criterion1=getCriteriOrganitzacioArea(orgs.get(0), filtre);
    		Criterion criterion2=getCriteriOrganitzacioArea(orgs.get(1), filtre);
    		exp1=Restrictions.or(criterion1,criterion2);
    		for (int i = 2; i < orgs.size(); i++) 
    		{
    			criterion2=getCriteriOrganitzacioArea(orgs.get(i), filtre);
    			exp1=Restrictions.or(exp1,criterion2);
    		}
    	} 
    	else if (orgs!=null && !orgs.isEmpty())
    		exp1=getCriteriOrganitzacioArea(orgs.get(0), filtre);
    		
	    // The explicit area id is added next to the organisation chain on the same join, so both
	    // must hold.
	    if (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio"))&& !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio"))) 
	    {
	      criteriaAreaGestio.add(Restrictions.eq("idString", filtre.getParametres().get("idareagestio")));
	    }
	    
		if (exp1!=null) criteriaAreaGestio.add(exp1);
	    
    }
    else 
    {
    	// idtecnic2 is applied only when no permission or area limit was set. If idtecnic already
    	// created the tecnic join, the second id is added to that same join, and both ids must
    	// then match.
    	if (filtre.getParametres().get("idtecnic2")!=null && !"".equals(filtre.getParametres().get("idtecnic2"))&& !"-1".equals(filtre.getParametres().get("idtecnic2")) && !"null".equals(filtre.getParametres().get("idtecnic2"))) 
    	{
    		if (criteriaTecnic==null)criteriaTecnic=criteria.createCriteria("tecnic","tecnic");
    		criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic2")));
    	}
    }
    
    // titolSencer goes to ilike without added % signs, so it must equal the whole title apart from
    // letter case, unless the value carries wildcards itself.
    if (filtre.getParametres().get("titolSencer")!=null && !"".equals(filtre.getParametres().get("titolSencer"))&& !"null".equals(filtre.getParametres().get("titolSencer")) ) criteria.add(Restrictions.ilike("titol",filtre.getParametres().get("titolSencer")));
    
    // parttitol searches title or report code in one OR: for "23" an informe matches when either
    // field contains 23, ignoring case.
    if (filtre.getParametres().get("parttitol")!=null && !"".equals(filtre.getParametres().get("parttitol"))&& !"null".equals(filtre.getParametres().get("parttitol"))) 
    {
      Criterion partTitol=Restrictions.ilike("titol","%"+filtre.getParametres().get("parttitol")+"%");
      Criterion partCodi=Restrictions.ilike("codiInforme","%"+filtre.getParametres().get("parttitol")+"%");
      LogicalExpression exp1=Restrictions.or(partTitol,partCodi);
      criteria.add(exp1);
    }
    
    // Only the value true, in any letter case, selects subsidised informes: a concept other than
    // 'No especificat', a subsidy date, and an amount above zero. Rows whose concepte is null are
    // left out too, because an SQL inequality with null is never true. Any other value leaves the
    // list unrestricted.
    if (filtre.getParametres().get("subv")!=null && !"".equals(filtre.getParametres().get("subv"))&& !"-1".equals(filtre.getParametres().get("subv")) && !"null".equals(filtre.getParametres().get("subv")) &&  filtre.getParametres().get("subv").toString().equalsIgnoreCase("true")) 
    {
    	Criterion concepteS=	Restrictions.ne("concepte","No especificat");
    	Criterion dataRes=		Restrictions.isNotNull("dataSubvencio");
    	Criterion quantNotNul=	Restrictions.isNotNull("quantitat");
    	Criterion quantMesGranZ=Restrictions.gt("quantitat", new Double(0));
      
    	LogicalExpression exp1=Restrictions.and(concepteS,dataRes);
    	LogicalExpression exp2=Restrictions.and(exp1,quantNotNul);
    	LogicalExpression exp3=Restrictions.and(exp2,quantMesGranZ);

        criteria.add(exp3);
    }

    // Status pen keeps only informes with no exit date.
    if (filtre.getParametres().get("estat")!=null && !"".equals(filtre.getParametres().get("estat"))&& !"-1".equals(filtre.getParametres().get("estat")) && !"null".equals(filtre.getParametres().get("estat"))) 
    {
    	String estat=filtre.getParametres().get("estat").toString();
        if (estat.equalsIgnoreCase("pen"))
        	criteria.add(Restrictions.isNull("dataSortidaInforme"));
        else if (estat.equalsIgnoreCase("fdt"))
        	;
    }
    
    // Date range on entry or exit date, added after the other restrictions; see
    // aplicaCriteriFiltreDates.
    aplicaCriteriFiltreDates(criteria,filtre);
    
    // Sort keys: codi, anno and numeroExpedient map to properties of the informe itself; tecnic,
    // tipus and organitzacio sort by a name on the joined entity, reusing a join that already
    // exists. Any other value is used directly as an informe property.
    if (filtre.getOrdenacio()!=null && !"".equals(filtre.getOrdenacio())) 
    {
    	Criteria critOrdre=null;
        String ordenacio=filtre.getOrdenacio();
        if ("codi".equals(ordenacio)) {ordenacio="codiInforme";critOrdre=criteria;}
        else if ("anno".equals(ordenacio)) {ordenacio="annoInteger";critOrdre=criteria;}
        else if ("numeroExpedient".equals(ordenacio)) {ordenacio="numeroInformeInteger";critOrdre=criteria;}
        else if ("tecnic".equals(ordenacio))
        {
        	// Sorting by tecnic orders on the technician's nomUsuari. When no technician filter
        	// created the join, it is created here as an inner join, so informes with no
        	// technician drop out of the list.
        	ordenacio="nomUsuari";
        	if (criteriaTecnic==null)criteriaTecnic=criteria.createCriteria("tecnic");
        	critOrdre=criteriaTecnic;
        }
        else if ("tipus".equals(ordenacio))
        {
        	ordenacio="nom";          
            // The type sort creates its join under alias tipusInfOrdre when no type filter made
            // one earlier.
            if (criteriaTipus==null)criteriaTipus=criteria.createCriteria("tipusInforme","tipusInfOrdre");          
            critOrdre=criteriaTipus;
        }        
        else if ("organitzacio".equals(ordenacio))
        {
        	ordenacio="nom";
        	if (criteriaOrg==null)criteriaOrg=criteria.createCriteria("organitzacio");
        	critOrdre=criteriaOrg;          
        }
        else 
        	critOrdre=criteria;

        // Descending only for desc in any letter case; ascending otherwise.
        if (filtre.getDireccio()!=null && "desc".equals(filtre.getDireccio().toLowerCase()) ) 
          critOrdre.addOrder(Order.desc(ordenacio));          
        else 
          critOrdre.addOrder(Order.asc(ordenacio));          
      }    
    
    // Paging comes last; -1 in either value means no limit.
    if (filtre.getPrimerRegistre()>-1) 
      criteria.setFirstResult(filtre.getPrimerRegistre());
    if (filtre.getNumeroResultats()>-1) 
      criteria.setMaxResults(filtre.getNumeroResultats());
    
    return criteria.list();
  }


	/**
	 * Counts informes for the same filter keys as getInformes, without sort or paging, by putting
	 * a row-count projection on a criteria built the same way.
	 */
	@Override
	public int getNumInformes(Filtre filtre) {
		//CONFIGURAR FILTRES 
		Criteria criteriaOrg = null;
		Criteria criteriaTecnic = null;
		Criteria criteriaTipus = null;
		

		Criteria criteria = null;
		//SELECT
		criteria = this.getSession().createCriteria( Informe.class );
		// The projection is set first, so the single result row read at the end holds the count.
		criteria.setProjection( Projections.rowCount());
		// Same soft-delete rule as the list: only rows flagged N are counted.
		criteria.add(Restrictions.eq("esEliminatString", "N"));

		
		//ANY
		if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any"))){
			criteria.add( Restrictions.eq( "annoInteger", Integer.parseInt((String) filtre.getParametres().get("any"))));
		}
		
		//ANYS
				if (filtre.getParametres().get("llistaanys")!=null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys"))){
					// Same $-separated year list as in getInformes, parsed to integers for the IN
					// test.
					String[] anys = filtre.getParametres().get("llistaanys").toString().split("\\$");
					ArrayList crits = new ArrayList();
					if (anys!=null){
						for (int i=0;i<anys.length;i++){
							crits.add(Integer.parseInt(anys[i]));
						}
					}
					criteria.add(Restrictions.in("annoInteger", crits));
				}
		
		//ORGANITZACIO
		criteriaOrg= criteria.createCriteria("organitzacio","organitzacio");
		// The organisation join is created unconditionally, as in getInformes, so the count leaves
		// out informes without an organisation in the same way the list does.
		if (filtre.getParametres().get("idorganitzacio")!=null && !"".equals(filtre.getParametres().get("idorganitzacio")) && !"null".equals(filtre.getParametres().get("idorganitzacio"))){
			criteriaOrg.add( Restrictions.eq( "idString", filtre.getParametres().get("idorganitzacio")));

		}
		//TIPUS
		if (filtre.getParametres().get("llistatipus")!=null && !"".equals(filtre.getParametres().get("llistatipus")) && !"null".equals(filtre.getParametres().get("llistatipus"))){
			criteriaTipus = criteria.createCriteria("tipusInforme");
			String[] tipus = filtre.getParametres().get("llistatipus").toString().split("\\$");
			ArrayList idsTipus = new ArrayList();
			for (int i=0;i<tipus.length;i++){
				idsTipus.add(tipus[i]);
			}
			criteriaTipus.add(Restrictions.in( "idString",idsTipus));
					
		}
		ArrayList llistaTipusP;
		ArrayList llistaMuni;
		
		// TIPUS D'ACORD
		if (filtre.getParametres().get("llistatipusacord")!=null && !"".equals(filtre.getParametres().get("llistatipusacord")) && !"null".equals(filtre.getParametres().get("llistatipusacord"))){
			criteriaTipus = criteria.createCriteria("acords");
			Criteria criteriaTipusAcord = criteriaTipus.createCriteria("tipusAcord");
			String[] tipus = filtre.getParametres().get("llistatipusacord").toString().split("\\$");
			ArrayList idsTipus = new ArrayList();
			for (int i=0;i<tipus.length;i++){
				idsTipus.add(tipus[i]);
			}
			criteriaTipusAcord.add(Restrictions.in( "idString",idsTipus));
		}
		//TIPUS COMU
		
		if (filtre.getParametres().get("idtipuscomu")!=null && !"".equals(filtre.getParametres().get("idtipuscomu")) && !"-1".equals(filtre.getParametres().get("idtipuscomu")) && !"null".equals(filtre.getParametres().get("idtipuscomu"))){
			Criteria criteriaTipusComu = criteria.createCriteria("tematicaComuInforme");
			criteriaTipusComu.add(Restrictions.eq("idString", filtre.getParametres().get("idtipuscomu")));
		}
		
		//TIPUS PARTICULAR
		if (filtre.getParametres().get("idtipusparticular")!=null && !"".equals(filtre.getParametres().get("idtipusparticular")) && !"-1".equals(filtre.getParametres().get("idtipusparticular")) && !"null".equals(filtre.getParametres().get("idtipusparticular"))){
			Criteria criteriaTipusParticular = criteria.createCriteria("temesParticularsInforme");
			llistaTipusP = new ArrayList();
			llistaTipusP.add(filtre.getParametres().get("idtipusparticular"));
			criteriaTipusParticular.add(Restrictions.in("idString", llistaTipusP));
		}
		//MUNICIPI
		if (filtre.getParametres().get("idmunicipi")!=null && !"".equals(filtre.getParametres().get("idmunicipi")) && !"-1".equals(filtre.getParametres().get("idmunicipi")) && !"null".equals(filtre.getParametres().get("idmunicipi"))){
			Criteria criteriaAmbit = criteria.createCriteria("ambitsInforme");
			Criteria criteriaMuni = criteriaAmbit.createCriteria("municipi");
			llistaMuni = new ArrayList();
			llistaMuni.add(filtre.getParametres().get("idmunicipi"));
			criteriaMuni.add(Restrictions.in("idString", llistaMuni));
		}
		//PROMOTOR
		
		if (filtre.getParametres().get("idpromotor")!=null && !"".equals(filtre.getParametres().get("idpromotor")) && !"-1".equals(filtre.getParametres().get("idpromotor")) && !"null".equals(filtre.getParametres().get("idpromotor"))){
			Criteria critPromotor = criteria.createCriteria("promotor");
			critPromotor.add(Restrictions.eq("idString", filtre.getParametres().get("idpromotor")));
		}
		
		
		//SOLICITANT
		if (filtre.getParametres().get("idsolicitant")!=null && !"".equals(filtre.getParametres().get("idsolicitant")) && !"-1".equals(filtre.getParametres().get("idsolicitant")) && !"null".equals(filtre.getParametres().get("idsolicitant"))){
			Criteria critSolicitant = criteria.createCriteria("solicitantExtern");
			critSolicitant.add(Restrictions.eq("idString", filtre.getParametres().get("idsolicitant")));
		}
		
		
		
		
		//Tecnic tramitador
		if (filtre.getParametres().get("idtecnic")!=null && !"".equals(filtre.getParametres().get("idtecnic")) && !"-1".equals(filtre.getParametres().get("idtecnic")) && !"null".equals(filtre.getParametres().get("idtecnic"))){
			criteriaTecnic= criteria.createCriteria("tecnic");
			criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic")));
		}
		//Tecnic tramitador gestio
		if ((filtre.getParametres().get("idorganitzacionsambpermis")!=null && ((List<String>) filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")))){
			// Same permission and area logic as getInformes: orgs may be null when only the area
			// id was sent, and each permitted organisation adds one OR'd condition on the
			// areaGestio join.
			List<String> orgs =(List<String>)  filtre.getParametres().get("idorganitzacionsambpermis");
			Criteria criteriaAreaGestio= criteria.createCriteria("areaGestio");
			Criterion exp1 = null;
			if (orgs!=null && orgs.size()>1){
				Criterion criterion1 = getCriteriOrganitzacioArea(orgs.get(0),filtre);

				Criterion criterion2 = getCriteriOrganitzacioArea(orgs.get(1),filtre);
				exp1=Restrictions.or(criterion1, criterion2);
				for (int i=2;i<orgs.size();i++){
					criterion2 = getCriteriOrganitzacioArea(orgs.get(i),filtre);
					exp1=Restrictions.or(exp1, criterion2);
				}
			}else if (orgs!=null && !orgs.isEmpty()){
				exp1 = getCriteriOrganitzacioArea(orgs.get(0),filtre);
			}
			//Si hi ha area, es fa un and amb el criteri de les organitzacions
			if (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio"))){
				criteriaAreaGestio.add(Restrictions.eq("idString", filtre.getParametres().get("idareagestio")));
			}
			if (exp1!=null){
				criteriaAreaGestio.add(exp1);
			}
			
		}else if (filtre.getParametres().get("idtecnic2")!=null && !"".equals(filtre.getParametres().get("idtecnic2")) && !"-1".equals(filtre.getParametres().get("idtecnic2")) && !"null".equals(filtre.getParametres().get("idtecnic2"))){
			// idtecnic2 reuses the tecnic join when idtecnic created one; otherwise a new join
			// aliased tecnic is made.
			if (criteriaTecnic==null){
				criteriaTecnic= criteria.createCriteria("tecnic", "tecnic");
			}
			criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic2")));
		}
			
		
		//LOCALITZACIO
		if (filtre.getParametres().get("txtloc")!=null && !"".equals(filtre.getParametres().get("txtloc")) && !"".equals(filtre.getParametres().get("txtloc").toString().trim()) && !"null".equals(filtre.getParametres().get("txtloc").toString().trim())){
			criteria.add(Restrictions.ilike( "localitzacio", "%" + filtre.getParametres().get("txtloc") + "%" ));
		}
		//Sector
		if (filtre.getParametres().get("idsector")!=null && !"".equals(filtre.getParametres().get("idsector")) && !"-1".equals(filtre.getParametres().get("idsector")) && !"null".equals(filtre.getParametres().get("idsector"))){
			Criteria criteriaSector = criteria.createCriteria("sectors");
			ArrayList llistaSector = new ArrayList();
			llistaSector.add(filtre.getParametres().get("idsector"));
			criteriaSector.add(Restrictions.in("idString", llistaSector));
		}
		
		

		//TITOL
		if (filtre.getParametres().get("txttit")!=null && !"".equals(filtre.getParametres().get("txttit")) && !"".equals(filtre.getParametres().get("txttit").toString().trim()) && !"null".equals(filtre.getParametres().get("txttit").toString().trim())){
			criteria.add(Restrictions.ilike( "titol", "%" + filtre.getParametres().get("txttit") + "%" ));
		}
		//TITOL SENCER ... posar el titol sencer.
		if (filtre.getParametres().get("titolSencer")!=null && !"".equals(filtre.getParametres().get("titolSencer")) && !"null".equals(filtre.getParametres().get("titolSencer"))){
			criteria.add(Restrictions.ilike("titol", filtre.getParametres().get("titolSencer")));
		}
		//TITOL
		if (filtre.getParametres().get("parttitol")!=null && !"".equals(filtre.getParametres().get("parttitol")) && !"null".equals(filtre.getParametres().get("parttitol"))){
			Criterion partTitol = Restrictions.ilike( "titol", "%" + filtre.getParametres().get("parttitol") + "%" );
			
			Criterion partCodi = Restrictions.ilike( "codiInforme", "%" + filtre.getParametres().get("parttitol") + "%" );
			//numero d'informe
			LogicalExpression exp1 = Restrictions.or(partTitol, partCodi);
			criteria.add(exp1);
		}
		
		
		
		//SUBV ... alguna especificada com a subv
		if (filtre.getParametres().get("subv")!=null && !"".equals(filtre.getParametres().get("subv")) && !"-1".equals(filtre.getParametres().get("subv")) && !"null".equals(filtre.getParametres().get("subv")) && filtre.getParametres().get("subv").toString().equalsIgnoreCase("true")){
			Criterion concepteS = Restrictions.ne("concepte", "No especificat");
			Criterion dataRes = Restrictions.isNotNull("dataSubvencio");
			Criterion quantNotNul = Restrictions.isNotNull("quantitat");
			Criterion quantMesGranZ = Restrictions.gt("quantitat", new Double(0));
			LogicalExpression exp1 = Restrictions.and(concepteS,dataRes);
			LogicalExpression exp2 = Restrictions.and(exp1,quantNotNul);
			LogicalExpression exp3 = Restrictions.and(exp2,quantMesGranZ);
			criteria.add(exp3);
		}
		
		
		
		
		//ESTAT
		if (filtre.getParametres().get("estat")!=null && !"".equals(filtre.getParametres().get("estat")) && !"-1".equals(filtre.getParametres().get("estat")) && !"null".equals(filtre.getParametres().get("estat"))){
			String estat=filtre.getParametres().get("estat").toString();
			// Pending status: no exit date, as in the list.
			if (estat.equalsIgnoreCase("pen")){
				criteria.add( Restrictions.isNull( "dataSortidaInforme") );//Sempre que no tingui data de sortida ha d'estar pendent
			}else if(estat.equalsIgnoreCase("fdt")){
			}
		}
		
		//DATA SORTIDA / ENTRADA
		this.aplicaCriteriFiltreDates(criteria, filtre);
		
		
		return (Integer) criteria.list().get(0);
	}

	/**
	 * Adds the date-range restriction to an informe criteria. critdata sor picks
	 * dataSortidaInforme, and any other value or none picks dataEntradaInforme. Dates arrive as
	 * dd/MM/yyyy text, are parsed to midnight of that day, and both bounds are inclusive: dataini
	 * 01/03/2012 and datafi 31/03/2012 give date >= 1 March 00:00 and date <= 31 March 00:00.
	 */
	private void aplicaCriteriFiltreDates(Criteria c, Filtre f){

		String critData =null;
		if (f.getParametres().get("critdata")!=null && f.getParametres().get("critdata").toString().equalsIgnoreCase("sor")){
			critData = "dataSortidaInforme";
		}else{
			critData = "dataEntradaInforme";
		}
		// SimpleDateFormat is lenient by default, so a day such as 32/01/2012 rolls over to 1
		// February instead of being rejected.
		SimpleDateFormat spdf = new SimpleDateFormat("dd/MM/yyyy");
		String dataIni = f.getParametres().get("dataini")==null?"":f.getParametres().get("dataini").toString();
		String dataFi = f.getParametres().get("datafi")==null?"":f.getParametres().get("datafi").toString();
		// dataEsNula decides which bounds are present; when both are null-like no restriction is
		// added. The three branches cover lower bound only, upper bound only, and both.
		if (!dataEsNula(dataIni) || !dataEsNula(dataFi)){
			if (!dataEsNula(dataIni) && dataEsNula(dataFi)){
				//DataIni a aplicar
				try {
					c.add( Restrictions.ge(critData, spdf.parse(f.getParametres().get("dataini").toString())));
				} catch (ParseException ex) {
					Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
					// A date that does not parse is logged at SEVERE and rethrown as
					// IllegalArgumentException, so the whole search or count stops instead of
					// running without that bound.
					throw new IllegalArgumentException(ex);
				}
			}else if (dataEsNula(dataIni) && !dataEsNula(dataFi)){
				//DataFi a aplicar
				try {
					c.add( Restrictions.le(critData, spdf.parse(f.getParametres().get("datafi").toString())));
				} catch (ParseException ex) {
					Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
					throw new IllegalArgumentException(ex);
				}
			}else if (!dataEsNula(dataIni) && !dataEsNula(dataFi)){
				//DataIni i DataFi a aplicar
				
					try {
						c.add( Restrictions.ge(critData, spdf.parse(f.getParametres().get("dataini").toString())));
						c.add( Restrictions.le(critData, spdf.parse(f.getParametres().get("datafi").toString())));
					} catch (ParseException ex) {
						Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
						throw new IllegalArgumentException(ex);
					}
				
			}
		}
	}

	/**
	 * Treats a date text as absent when it is null, empty, "-1", "null" or four characters or
	 * fewer; "2012" alone is therefore ignored, while "1/1/2012" is kept and parsed.
	 */
	private boolean dataEsNula(String data){
		if ((data==null) || ("".equals(data)) || ("-1").equals(data) || ("null").equals(data) || data.length()<=4){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Counts requeriments for an optional year and organisation. No soft-delete flag is tested for
	 * requeriments.
	 */
	@Override
	public int getNumRequeriments(Filtre filtre) {
		//CONFIGURAR FILTRES 
			Criteria criteriaOrg = null;

			Criteria criteria = null;
			//SELECT
			criteria = this.getSession().createCriteria( Requeriment.class );
			criteria.setProjection( Projections.rowCount());
			//CRITERI ANY
			if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any"))){
				// any must be a numeric string, since it is parsed with Integer.parseInt.
				criteria.add( Restrictions.eq( "annoInteger", Integer.parseInt((String) filtre.getParametres().get("any"))));
			}
			//CRITERI ORGANITZACIO
			if (filtre.getParametres().get("organitzacio")!=null){
				criteriaOrg= criteria.createCriteria("organitzacio");
				// The organisation arrives as an object and is cast to PersonaJuridica for its id;
				// an object of another type throws ClassCastException.
				criteriaOrg.add(Restrictions.eq("idString",((PersonaJuridica)filtre.getParametres().get("organitzacio")).getIdString()));
			}
			//Si es null, fem el createCriteria igualment
			if (criteriaOrg==null){
				// The join is made even without an organisation filter, so the STGIR exclusion
				// below always applies, and requeriments with no organisation are left out by the
				// inner join.
				criteriaOrg= criteria.createCriteria("organitzacio");
			}
			// Requeriments of organisation STGIR are always excluded, here and in getRequeriments,
			// which keeps the count and the list in step.
			criteriaOrg.add(Restrictions.ne("idString", "STGIR"));
		return (Integer) criteria.list().get(0);
	}

	/**
	 * Lists requeriments with the same year, organisation and STGIR rules as the count, then sort
	 * and paging.
	 */
	@Override
	public List<Requeriment> getRequeriments(Filtre filtre) {
		//CONFIGURAR FILTRES 
		Criteria criteriaOrg = null;

		Criteria criteria = null;
		//SELECT
		criteria = this.getSession().createCriteria( Requeriment.class );

		//CRITERI ANY
		if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any"))){
			criteria.add( Restrictions.eq( "annoInteger", Integer.parseInt((String) filtre.getParametres().get("any"))));
		}
		//CRITERI ORGANITZACIO
		if (filtre.getParametres().get("organitzacio")!=null){
			criteriaOrg= criteria.createCriteria("organitzacio");
			criteriaOrg.add(Restrictions.eq("idString",((PersonaJuridica)filtre.getParametres().get("organitzacio")).getIdString()));
		}
		//Si es null, fem el createCriteria igualment
		if (criteriaOrg==null){
			criteriaOrg= criteria.createCriteria("organitzacio");
		}
		
		criteriaOrg.add(Restrictions.ne("idString", "STGIR"));
		//ORDENAR
		if ((filtre.getOrdenacio()!=null) && !"".equals(filtre.getOrdenacio())){
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			// codi maps to codiRequeriment, anno to annoInteger and organitzacio to the joined
			// organisation's nom; any other value is used unchanged as a Requeriment property.
			if ("codi".equals( ordenacio )) {
				ordenacio = "codiRequeriment";
				critOrdre = criteria;
			}else if ("anno".equals( ordenacio )) {
				ordenacio = "annoInteger";
				critOrdre = criteria;
			}
			else if ("organitzacio".equals( ordenacio )){
				ordenacio = "nom";
				if (criteriaOrg ==null){
					criteriaOrg= criteria.createCriteria("organitzacio");
				}
				critOrdre = criteriaOrg;
				
			}else{
				critOrdre = criteria;
			}
			// equalsIgnoreCase accepts a null direction, which then sorts ascending.
			if ("desc".equalsIgnoreCase(filtre.getDireccio())){
				critOrdre.addOrder( Order.desc( ordenacio ));
			}else{
				critOrdre.addOrder( Order.asc( ordenacio ));
			}
		}
		//PAGINACIO
		if (filtre.getPrimerRegistre()>-1){
			criteria.setFirstResult(filtre.getPrimerRegistre());
		}
		if (filtre.getNumeroResultats()>-1){
			criteria.setMaxResults(filtre.getNumeroResultats());
		}
		return criteria.list();
	}

	@Override
	public Organitzacio getOrganitzacio(String id) {
		Criteria criteria = getSession().createCriteria( Organitzacio.class );
		criteria.add( Restrictions.eq("idString", id));
		List<Organitzacio> llista = criteria.list();
		if (llista!=null && llista.size()>0 ){
			return llista.get(0);
		}
		return null;
	}

	/**
	 * Fixed list of years from 1998 to 2014; the loop bound 2015 is not included.
	 */
	@Override
	public List getAnys() {
		ArrayList retVal = new ArrayList();
		for (int i = 1998;i<2015;i++){
			retVal.add(i);
		}
		return retVal;
	}

	/**
	 * Years from anyInici up to but not including anyFinal: (2010, 2013) gives 2010, 2011 and
	 * 2012, and an end that is not above the start gives an empty list.
	 */
	@Override
	public List getAnys(int anyInici, int anyFinal) {
		ArrayList retVal = new ArrayList();
		for (int i = anyInici;i<anyFinal;i++){
			retVal.add(i);
		}
		return retVal;
	}

	/**
	 * The lookups from here down match the id property rather than idString, returning the first
	 * row or null.
	 */
	@Override
	public AcondicionamentPista getAcondicionamentPista(String idAcondicionament) {
		HashMap parametres = new HashMap();
		parametres.put("id", idAcondicionament);
		String consulta = "SELECT element FROM AcondicionamentPista AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (AcondicionamentPista) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public Acord getAcord(String idAcord) {
		HashMap parametres = new HashMap();
		parametres.put("id", idAcord);
		String consulta = "SELECT element FROM Acord AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (Acord) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public AmbitInforme getAmbitInforme(String id) {
		HashMap parametres = new HashMap();
		parametres.put("id", id);
		String consulta = "SELECT element FROM AmbitInforme AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (AmbitInforme) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public Atorgament getAtorgament(String idAtorgament) {
		HashMap parametres = new HashMap();
		parametres.put("id", idAtorgament);
		String consulta = "SELECT element FROM Atorgament AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (Atorgament) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public AreaOrganitzacio getAreaOrganitzacio(String idArea) {
		HashMap parametres = new HashMap();
		parametres.put("id", idArea);
		String consulta = "SELECT element FROM AreaOrganitzacio AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (AreaOrganitzacio) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public ConjuntCarregat getConjuntCarregat(String idConjunt) {
		HashMap parametres = new HashMap();
		parametres.put("id", idConjunt);
		String consulta = "SELECT element FROM ConjuntCarregat AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (ConjuntCarregat) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public Document getDocument(String idDoc) {
		HashMap parametres = new HashMap();
		parametres.put("id", idDoc);
		String consulta = "SELECT element FROM Document AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (Document) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public ENP getENP(String idEnp) {
		HashMap parametres = new HashMap();
		parametres.put("id", idEnp);
		String consulta = "SELECT element FROM ENP AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (ENP) elements.get(0);
		}else{
			return null;
		}
	}

	@Override
	public Finca getFinca(String idFinca) {
		HashMap parametres = new HashMap();
		parametres.put("id", idFinca);
		String consulta = "SELECT element FROM Finca AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if (elements!=null && elements.size()>0){
			return (Finca) elements.get(0);
		}else{
			return null;
		}
	}


	
	public Foto getFoto (String idFoto){
		HashMap parametres= new HashMap();
		parametres.put("id", idFoto);
		String consulta = "SELECT element FROM Foto AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)){			
			return (Foto)elements.get(0);
		}
		return null;
	}
	
	public GrupPasTramitacio getGrupPasTramitacio (String idGrup){
		HashMap parametres= new HashMap();
		parametres.put("id", idGrup);
		String consulta = "SELECT element FROM GrupPasTramitacio AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)){			
			return (GrupPasTramitacio)elements.get(0);
		}
		return null;
	}

	public InformeForestal getInformeForestal (String idInformeForestal){
		HashMap parametres= new HashMap();
		parametres.put("id", idInformeForestal);
		String consulta = "SELECT element FROM InformeForestal AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)){
			return (InformeForestal)elements.get(0);
		}
		return null;
	}

	/**
	 * AMNGIR forest reports are matched on idString, while getInformeForestal just above matches
	 * id.
	 */
	public InformeForestalAMNGIR getInformeForestalAMNGIR (String idInformeForestal){
		HashMap parametres= new HashMap();
		parametres.put("id", idInformeForestal);
		String consulta = "SELECT element FROM InformeForestalAMNGIR AS element WHERE element.idString = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)){
			return (InformeForestalAMNGIR)elements.get(0);
		}
		return null;
	}
	
	public PasTramitacioInformes getPasTramitacio (String idPasTramitacio){
		HashMap parametres= new HashMap();
		parametres.put("id", idPasTramitacio);
		String consulta = "SELECT element FROM PasTramitacioInformes AS element WHERE element.id = :id ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)){			
			return (PasTramitacioInformes)elements.get(0);
		}
		return null;
	}
	
	/**
	 * Joins the sector names of an informe into one sentence: sectors A and B give "A, B." and a
	 * single sector A gives "A.".
	 */
	public String getSectorsString(Informe informe) {
		StringBuffer retVal = new StringBuffer();
		if (informe.getSectors() != null) {
			Sector e;
			for (int i=0;i<informe.getSectors().size();i++) {
				e = (Sector)informe.getSectors().get(i);
				retVal.append(e.getNom());
				// A comma and space go between names, and a full stop only after the last one.
				if (i!=informe.getSectors().size()-1) retVal.append(", ");
				else retVal.append(".");
			}
		}
		// The fallback is tested on the built text, so it applies both when the list is null and
		// when it is empty.
		if (retVal.length() == 0) retVal.append(bundleInformes.getString("noEspecificat"));
		return retVal.toString();
	}

	/**
	 * Same formatting for the sectors of a requeriment, with the same noEspecificat fallback.
	 */
	public String getSectorsString(Requeriment requeriment) {
		StringBuffer retVal = new StringBuffer();
		if (requeriment.getSectors() != null) {
			Sector e;
			for (int i=0;i<requeriment.getSectors().size();i++) {
				e = (Sector)requeriment.getSectors().get(i);
				retVal.append(e.getNom());
				if (i!=requeriment.getSectors().size()-1) retVal.append(", ");
				else retVal.append(".");
			}
		}
		if (retVal.length() == 0) retVal.append(bundleInformes.getString("noEspecificat"));
		return retVal.toString();
	}

	

	/**
	 * Counts the documents of an informe by joining the documents collection, one row per
	 * document, the same way getNumFotosInforme counts photos.
	 */
	public int getNumDocumentsInforme(String id) {
		Criteria criteria = this.getSession().createCriteria(Informe.class);
		Criteria criteriaDoc = criteria.createCriteria("documents");
		criteriaDoc.setProjection (Projections.rowCount());
		criteria.add(Restrictions.eq("idString", id));
		return ((Integer)criteria.list().get(0)).intValue();
	}

	/**
	 * One page of an informe's documents: the HQL joins the informe to its documents and selects
	 * the documents, with first row and page size passed to the helper.
	 */
	public List<Document> getDocumentsInforme(String id, int primerRegistre, int numRegistresARetornar) {
		HashMap parametres= new HashMap();
		parametres.put("id", id);
		String consulta = "SELECT element FROM Informe AS informe JOIN informe.documents AS element WHERE informe.idString = :id";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres, primerRegistre, numRegistresARetornar);
	}

	/**
	 * Next free report number for a year and organisation: the highest number among non-deleted
	 * informes plus one, so a maximum of 41 gives 42. When the pair has no informes yet, max
	 * returns null and the method returns null rather than a number.
	 */
	public Integer getUltimNumeroInforme(int any, String idOrganitzacio) {
		HashMap parametres= new HashMap();
		parametres.put("IdOrg", idOrganitzacio);
		parametres.put("IdAny", new Integer(any));
		String consulta = "SELECT max(element.numeroInformeInteger) FROM Informe AS element WHERE element.annoInteger = :IdAny AND element.organitzacio.idString = :IdOrg AND element.esEliminatString='N' ";
		List elements = getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		if ((elements != null)&&(elements.size()>0)&&(elements.get(0) !=null)) {
			Integer ultim = (Integer)elements.get(0);
			return new Integer(ultim.intValue() + 1);
		}
		return null;
	}

	/** Sobre una consulta entre TipusInforme, TipusInforme is root */
	public List getTipusInformesMultiplesOrgs(String cadenaOrgs){
		// Distinct (codiTipus, nom) pairs of report types; each row is an Object[] holding those
		// two values in that order.
		HashMap parametres= new HashMap();
		String consulta;		
		// With no organisation string, every type in the table is considered and the pairs are
		// sorted by nom.
		if (cadenaOrgs==null || "".equalsIgnoreCase(cadenaOrgs)){
			consulta = "SELECT DISTINCT element.codiTipus,element.nom FROM TipusInforme AS element ORDER BY element.nom";
			return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		}else {
			// Otherwise the $-separated ids, such as "A$B", are bound as a list parameter for the
			// IN clause; this branch builds its Query on the session directly to bind the array
			// with setParameterList.
			String[] orgs = cadenaOrgs.split("\\$");//separa			
			consulta = "SELECT DISTINCT element.codiTipus,element.nom FROM TipusInforme AS element LEFT JOIN element.organitzacio as org WHERE org.idString in (:IdOrgs)";
			Query query = this.getSession().createQuery(consulta);
			query.setParameterList("IdOrgs", orgs);
			return query.list();
		}
	}

	/** Llistat de tipusInforme */
	public List <TipusInforme> getTipusInforme(String cadenaOrgs, String cadenaCodiTipus){
		// Report types that belong to one of the listed organisations and carry one of the listed
		// codes. Both inputs are $-separated strings; when either is null or empty an empty list
		// comes back without any query.
		HashMap parametres= new HashMap();
		String consulta =  "";		
		//si cadenaOrgs==null retorna llista buida
		if (cadenaOrgs==null || "".equalsIgnoreCase(cadenaOrgs)){
			return (new ArrayList <TipusInforme> ());
		}//end if
		
		//si cadenaCodiTipus==null retorna llista buida
		if (cadenaCodiTipus==null || "".equalsIgnoreCase(cadenaCodiTipus)){
			return (new ArrayList <TipusInforme> ());
		}//end if
			
		String[] orgs = cadenaOrgs.split("\\$");//separa
		
		String[] tips = cadenaCodiTipus.split("\\$");//separa
		
		// The LEFT JOIN is filtered by org.idString in the WHERE clause, so types with no
		// organisation never match.
		consulta = "SELECT element " +
				"FROM TipusInforme AS element " +
				"LEFT JOIN element.organitzacio as org " +
				"WHERE org.idString in (:IdOrgs) " +
						"AND element.codiTipus IN (:CodisTipus)";
		Query query = this.getSession().createQuery(consulta);
		query.setParameterList("IdOrgs", orgs);
		query.setParameterList("CodisTipus", tips);
		return query.list();				
	}
	
	/** Transforma llista de parametres a string entre cometes */
	private String getCadenaEntreCometes(String[] llistaElements) {
		StringBuffer llistaRet = new StringBuffer();
		for (int i=0;i<llistaElements.length;i++) {
			// les cometes simples es dupliquen perquè no tanquin el literal
			llistaRet.append("'"+llistaElements[i].replace("'", "''")+"'");
			if (i!=llistaElements.length-1)
				llistaRet.append(",");
		}
		return llistaRet.toString();			
	}
	
	/**
	 * Particular themes of one organisation, sorted by nom.
	 */
	public List<TematicaParticularInforme> getTematicaParticularOrg(String  idOrganitzacio){
		HashMap parametres= new HashMap();
		parametres.put("id", idOrganitzacio);
		String consulta = "SELECT element FROM TematicaParticularInforme AS element LEFT JOIN element.organitzacio AS org WHERE org.idString = :id ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}	
	
	/**
	 * Distinct municipalities of the organisation's ENPs; rows whose municipality or its name is
	 * missing are removed by the IS NOT NULL test.
	 */
	public List getMunicipisOrganitzacio(String idOrganitzacio){
		HashMap parametres= new HashMap();
		parametres.put("idorg", idOrganitzacio);
		String consulta = "SELECT distinct municipi FROM ENP AS element LEFT JOIN element.organitzacions as orgs LEFT JOIN element.municipis as municipi WHERE orgs.idString = :idorg AND municipi.nom IS NOT NULL ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	 * Total of entry-channel types; the filter-based list below adds no restriction, so this total
	 * matches it.
	 */
	public int getTipusViaEntradaCount() {
		Criteria criteria = this.getSession().createCriteria(TipusViaEntrada.class);
		criteria.setProjection (Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty())
			return llista.get(0).intValue();
		return 0;
	} 
	
	/**
	 * Entry-channel types always sorted by nom, descending only when the direction is desc; the
	 * filter's ordering key and parameters are not read, only direction and paging.
	 */
	public List getTipusViaEntrada(Filtre filtre) {
		Criteria criteria = this.getSession().createCriteria(TipusViaEntrada.class);
		String ordenacio = "nom";
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(Order.desc(ordenacio));
		else criteria.addOrder(Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		List<TipusViaEntrada> llista = criteria.list();
		return llista;
	}

	/** Llistat de sectors sobre l'enp */
	public List<Sector> getSectors(
			Filtre filtre) {
		
		// Sectors of ENPs that belong to the listed organisations, sorted by the filter's property
		// name when one is given.
		Criteria criteria = this.getSession().createCriteria(Sector.class);
		Criteria criteriaEnp = null;
		Criteria criteriaOrg = null;
		
		String ordenacio = filtre.getOrdenacio();
		if (ordenacio != null && !"".equals(ordenacio)) {
			if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(Order.desc(ordenacio));
			else criteria.addOrder(Order.asc(ordenacio));
		}
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		
		// Both joins are inner, so sectors with no ENP, or whose ENP has no organisation, are
		// excluded even when no organisation list is passed.
		criteriaEnp = criteria.createCriteria("enpSector");
		criteriaOrg= criteriaEnp.createCriteria("organitzacions", "organitzacio");	
		// organitzacions holds Organitzacio objects; their ids form an IN list on the joined
		// organisations.
		if (filtre.getParametres().get("organitzacions")!=null) {
			List<Organitzacio> organitzacions = (List)filtre.getParametres().get("organitzacions");
			List<String> idsOrgs = new ArrayList<String>();
			for (int i=0;i<organitzacions.size();i++) {idsOrgs.add(organitzacions.get(i).getIdString());}
			criteriaOrg.add(Restrictions.in("idString", idsOrgs));
		} 

		List<Sector> llista = criteria.list();
		return llista;
	}

	/** Nombre de sectors segons el filtre. */
	public int getSectorsCount(Filtre filtre) {
		// Counts sectors with the same joins and organisation list as getSectors, without sort or
		// paging.
		Criteria criteria = this.getSession().createCriteria(Sector.class);
		Criteria criteriaEnp = null;
		Criteria criteriaOrg = null;
		criteriaEnp = criteria.createCriteria("enpSector");
		criteriaOrg= criteriaEnp.createCriteria("organitzacions");	
		if (filtre.getParametres().get("organitzacions")!=null) {
			List<Organitzacio> organitzacions = (List)filtre.getParametres().get("organitzacions");
			List<String> idsOrgs = new ArrayList<String>();
			for (int i=0;i<organitzacions.size();i++) {idsOrgs.add(organitzacions.get(i).getIdString());}
			criteriaOrg.add(Restrictions.in("idString", idsOrgs));
		} 
		criteria.setProjection (Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty())
			return llista.get(0).intValue();
		return 0;
	}	
	
	/** Llistat de sectors sobre l'enp */
	public List<Sector> getSectorsPerOrganitzacio(String idOrganitzacio) {
		// Sectors whose ENP belongs to the organisation, sorted by name; the left joins are
		// narrowed by the WHERE on org.idString.
		HashMap parametres= new HashMap();
		parametres.put("IdOrg", idOrganitzacio);		
		String consulta = "SELECT element FROM Sector AS element LEFT JOIN element.enpSector AS enp LEFT JOIN enp.organitzacions AS org WHERE org.idString=:IdOrg ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

	/**
	 * Counts PersonaInformes rows whose organitzacio has the given id.
	 */
	public int getPersonesFisiquesPerOrganitzacioCount(String idOrganitzacio) {
		Criteria criteria = this.getSession().createCriteria(PersonaInformes.class);
		Criteria criteriaOrg = criteria.createCriteria("organitzacio");
		criteriaOrg.add(Restrictions.eq("idString", idOrganitzacio));
		criteria.setProjection (Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty())
			return llista.get(0).intValue();
		return 0;
	}
	
	/**
	 * Pages the PersonaInformes of one organisation sorted by nom, with the direction taken from
	 * the filter; the filter's ordering key and parameters are not read.
	 */
	public List getPersonesFisiquesPerOrganitzacio(Filtre filtre, String idOrganitzacio) {
		Criteria criteria = this.getSession().createCriteria(PersonaInformes.class);
		String ordenacio = "nom";
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(Order.desc(ordenacio));
		else criteria.addOrder(Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		criteria.addOrder(Order.asc("nom"));
		Criteria criteriaOrg = criteria.createCriteria("organitzacio");
		criteriaOrg.add(Restrictions.eq("idString", idOrganitzacio));
		List<PersonaInformes> llista = criteria.list();
		return llista;
	}
	
	public List<TipusOrganisme> getTipusOrganismes() {
		HashMap parametres= new HashMap();
		String consulta = "SELECT element FROM TipusOrganisme AS element ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}	
	/**
	 * The link row between a person and an organisation, found through two inner joins; null when
	 * the person is not linked to that organisation.
	 */
	public PersonaPerOrganitzacio getPersonaPerOrganitzacio(String idPersona, String idOrganitzacio) {
		Criteria criteriaOrg= null;
		Criteria criteriaPersona = null;
		Criteria criteria = this.getSession().createCriteria(PersonaPerOrganitzacio.class);
		criteriaOrg= criteria.createCriteria("organitzacio"); //incloc son objecte
		criteriaPersona = criteria.createCriteria("persona");
		criteriaOrg.add(Restrictions.eq("idString", idOrganitzacio));
		criteriaPersona.add(Restrictions.eq("idString", idPersona));
		List elements = criteria.list();
		if ((elements != null)&&(elements.size()>0)) {
			return (PersonaPerOrganitzacio)elements.get(0);	
		}
		return null;
	}
	
	/** Llistat de ENPS que tenen l'organització id idOrganitzacio */
	public List<ENP> getENPsOrganitzacio(String idOrganitzacio){
		// ENPs linked to the organisation, ordered by nomENP; the inner join returns an ENP once
		// for each matching link.
		HashMap parametres= new HashMap();
		parametres.put("IdOrg", idOrganitzacio);
		String consulta = "SELECT element FROM ENP AS element INNER JOIN element.organitzacions AS org WHERE :IdOrg = org.idString ORDER BY element.nomENP";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	/**
	 * Builds the TipusAcondicionament criteria from the filter: name substring, permitted
	 * organisations and sort. The criteria created here is the one returned, and both callers pass
	 * null as the first argument.
	 */
	private Criteria aplicaCriteriTipusAcondicionament (Criteria ret,Filtre filtre) {
		Criteria criteria = this.getSession().createCriteria(TipusAcondicionament.class);
		if (filtre.getParametres().get("partNom")!=null) {
			//tractament especificacions
			criteria.add(Restrictions.ilike("nom", "%"+filtre.getParametres().get("partNom")+"%"));
		}
		// Permitted organisations, OR-chained in the same way as the other helpers.
		if ((filtre.getParametres().get("idorganitzacionsambpermis_v")!=null) && (((List)filtre.getParametres().get("idorganitzacionsambpermis_v")).size()>0)) {
			List<String> orgs = (List)filtre.getParametres().get("idorganitzacionsambpermis_v");
			Criteria criteriOrganitzacio = criteria.createCriteria("organitzacio");
			Criterion exp1;
			if (orgs.size()>1) {
				Criterion criterion1 = Restrictions.eq("idString", orgs.get(0));
				Criterion criterion2 = Restrictions.eq("idString", orgs.get(1));
				exp1 = Restrictions.or(criterion1, criterion2);
				for (int i=2;i<orgs.size();i++) {
					criterion2 = Restrictions.eq("idString", orgs.get(i));
					exp1 = Restrictions.or(exp1, criterion2);	
				}//end for
			} else {
				exp1 = Restrictions.eq("idString", orgs.get(0));
			}//end if
			criteriOrganitzacio.add(exp1);
		}//end if
		// nom or any other property name; ascending unless the direction is desc.
		if ((filtre.getOrdenacio() !=null)&&(!"".equals(filtre.getOrdenacio()))) {
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {ordenacio = "nom";critOrdre = criteria;}
			else critOrdre = criteria;
			if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) 
				critOrdre.addOrder(Order.desc(ordenacio));
			else 
				critOrdre.addOrder(Order.asc(ordenacio));
		}//si filtre.getOrdenacio() !=null
		return criteria;
	}
	
	/**
	 * Count of fitting types for the filter, with the sort removed through filtreSenseOrdenacio.
	 */
	public int getTipusAcondicionamentsPistesCount(Filtre filtre) {
		Criteria criteria = aplicaCriteriTipusAcondicionament(null,filtreSenseOrdenacio(filtre));
		criteria.setProjection (Projections.rowCount());
		return ((Integer)criteria.list().get(0)).intValue();
	}     

	/** Els paràmetres del filtre sense la seva ordenació, que un recompte no admet. */
	private Filtre filtreSenseOrdenacio(Filtre filtre) {
		// Only the parameter entries are copied into the new Filtre; ordering, direction and
		// paging stay as a new Filtre sets them, so count methods can reuse the list helpers
		// without carrying the caller's sort.
		Filtre retVal = new Filtre();
		retVal.getParametres().putAll(filtre.getParametres());
		return retVal;
	}

	
	/**
	 * One page of fitting types with the filter's sort.
	 */
	public List<TipusAcondicionament> getTipusAcondicionamentsPistes(Filtre filtre) {
		Criteria criteria = aplicaCriteriTipusAcondicionament(null,filtre);
		if (filtre.getPrimerRegistre()> -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats()> -1) criteria.setMaxResults(filtre.getNumeroResultats());
		return criteria.list();
	}

	/** Nombre de tècnics segons el filtre. */
	public int getTecnicsCount(Filtre filtre) {
		// Technician count, optionally within one organisation IdOrg and with nomUsuari containing
		// partNom, ignoring case.
		Criteria criteria = this.getSession().createCriteria(Tecnic.class);
		if (filtre.getParametres().get("IdOrg")!=null) {
			Criteria criteriaOrg = criteria.createCriteria("organitzacio");
			criteriaOrg.add(Restrictions.eq("idString", filtre.getParametres().get("IdOrg")));//restrinccio
		}
		if (filtre.getParametres().get("partNom")!=null) {
			//tractament nomUsuari
			criteria.add(Restrictions.ilike("nomUsuari", "%"+filtre.getParametres().get("partNom")+"%"));
		}//end if
		criteria.setProjection (Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty())
			return llista.get(0).intValue();
		return 0;
	}     

	
	/**
	 * Pages technicians with the same restrictions as the count; the sort key nom maps to
	 * nomUsuari, and other keys are used unchanged.
	 */
	public List getTecnics(Filtre filtre) {

		Criteria criteria = this.getSession().createCriteria(Tecnic.class);
		if (filtre.getParametres().get("IdOrg")!=null) {
			Criteria criteriaOrg = criteria.createCriteria("organitzacio");
			criteriaOrg.add(Restrictions.eq("idString", filtre.getParametres().get("IdOrg")));//restrinccio
		}
		if (filtre.getParametres().get("partNom")!=null) {
			//tractament nomUsuari
			criteria.add(Restrictions.ilike("nomUsuari", "%"+filtre.getParametres().get("partNom")+"%"));
		}//end if
		if ((filtre.getOrdenacio() !=null)&&(!"".equals(filtre.getOrdenacio()))) {
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {ordenacio = "nomUsuari";critOrdre = criteria;}
			else critOrdre = criteria;
			if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) 
				critOrdre.addOrder(Order.desc(ordenacio));
			else 
				critOrdre.addOrder(Order.asc(ordenacio));
		}//si filtre.getOrdenacio() !=null
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		return criteria.list();
	}     
	
	/**
	 * Builds a parenthesised chain of field=? tests for a native query and appends one value per
	 * test to valors, in the same order as the markers. tipusCamp string keeps the texts as they
	 * are; any other type turns each trimmed text into an Integer. Example: ["2011", "2012"], OR,
	 * ANNO, Integer gives (ANNO=? OR ANNO=?) and appends 2011 and 2012.
	 */
	private String creaCadenaMultiplesCriterisSQL(String[] parametres, String separador, String nomCamp, String tipusCamp, List valors) {
		StringBuffer clausula = new StringBuffer();
		// The separator is padded with spaces so it sits cleanly between two tests.
		separador = " "+separador+" ";
		// Values are added before the clause text is built; a non-numeric text for an Integer
		// field throws NumberFormatException here.
		for (int i=0;i<parametres.length;i++) valors.add(tipusCamp.equalsIgnoreCase("string") ? parametres[i] : Integer.valueOf(parametres[i].trim()));
		// A single value is written without parentheses, as ANNO=?.
		if(parametres.length > 1) {
			//le dos primeras condiciones
			clausula.append("("+ nomCamp + "=?");
			clausula.append(separador+ nomCamp+"=?");
			for (int i=2;i<parametres.length;i++) {
				clausula.append(separador+ nomCamp+"=?");
			}			
			clausula.append(")");
		} else {
			//una sola condicio
			clausula.append(nomCamp+"=?");
		}
		return clausula.toString();
	}


    /**
     * Builds the informe XLS query as native SQL: each filter key becomes an SQL condition string,
     * the non-empty ones are ANDed into the WHERE clause, and the rows come back as
     * executeNativeSQL returns them. The keys and sentinels mirror getInformes, while the AMNGIR
     * area rule comes from getCriteriOrganitzacioAreaSQL and the idtipus key is read only here.
     */
    public List getInformesXLS(Filtre filtre) {
        // --------------------------------------------------------------------
		// Filtre de la llista d'informes dels informes que NO s'han eliminat
		// --------------------------------------------------------------------
		String clausulaNoEsborrat = "SIPAN_MINFORMES.INFORME.ESELIMINAT='N'";
		// Positional values for the ? markers made by creaCadenaMultiplesCriterisSQL. They are
		// appended for the year list, then the type list, then the agreement-type list, and those
		// three clauses enter the WHERE in the same relative order while every other clause
		// carries literals, so marker i and value i stay matched. Any new marker-based clause must
		// keep that order.
		List valorsLlistes = new ArrayList();
		
        // --------------------------------------------------------------------
        // Filtre de l'any de l'informe
        // --------------------------------------------------------------------
        String clausulaAny = "";
        if( filtre.getParametres().get("any") != null && !"".equals(filtre.getParametres().get("any")) ) {
            // Single values are written as quoted literals with each quote doubled, so a'b becomes
            // 'a''b' and the text stays inside the literal.
            clausulaAny = "SIPAN_MINFORMES.INFORME.ANNO='" + filtre.getParametres().get("any").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Llista anys de l'informe
        // --------------------------------------------------------------------
        String clausulaLlistaAnys = "";
        if( filtre.getParametres().get("llistaanys") != null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys")) ){
            String[] anys = filtre.getParametres().get("llistaanys").toString().split("\\$");
            // Years become numeric ? markers: "2011$2012" gives (SIPAN_MINFORMES.INFORME.ANNO=? OR
            // SIPAN_MINFORMES.INFORME.ANNO=?).
            clausulaLlistaAnys = creaCadenaMultiplesCriterisSQL(anys,"OR",  "SIPAN_MINFORMES.INFORME.ANNO", "Integer", valorsLlistes);
        }

        // --------------------------------------------------------------------
        // Filtre de l'organització de l'informe
        // --------------------------------------------------------------------
        String clausulaOrg = "";
        if( filtre.getParametres().get("idorganitzacio") != null && !"".equals(filtre.getParametres().get("idorganitzacio")) && !"null".equals(filtre.getParametres().get("idorganitzacio")) ) {
            clausulaOrg = "SIPAN_MINFORMES.INFORME.IDORGANITZACIO='" + filtre.getParametres().get("idorganitzacio").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Llista tipus informe de l'informe
        // --------------------------------------------------------------------
        String clausulaLlistaTipus = "";
        if( filtre.getParametres().get("llistatipus") != null && !"".equals(filtre.getParametres().get("llistatipus")) && !"null".equals(filtre.getParametres().get("llistatipus")) ){
            String[] tipus = filtre.getParametres().get("llistatipus").toString().split("\\$");
            // Report-type ids are compared as strings against TIPUSINFORMEORG.ID.
            clausulaLlistaTipus = creaCadenaMultiplesCriterisSQL(tipus,"OR",  "SIPAN_MINFORMES.TIPUSINFORMEORG.ID", "String", valorsLlistes);
        }

        // --------------------------------------------------------------------
        // Llista tipus acord de l'informe
        // --------------------------------------------------------------------
        String clausulaTipusAcords = "";
        if( filtre.getParametres().get("llistatipusacord") != null && !"".equals(filtre.getParametres().get("llistatipusacord")) && !"null".equals(filtre.getParametres().get("llistatipusacord")) ){
            String[] tipus = filtre.getParametres().get("llistatipusacord").toString().split("\\$");
            // Agreement-type ids are matched on the ACORDINFORME link table, so an informe
            // qualifies through any of its agreements.
            clausulaTipusAcords = creaCadenaMultiplesCriterisSQL(tipus,"OR", "SIPAN_MINFORMES.ACORDINFORME.IDTIPUSACORD", "String", valorsLlistes);
        }

        // --------------------------------------------------------------------
        // Filtre del tipus comú/genèric de l'informe
        // --------------------------------------------------------------------
        String clausulaTipusComu = "";
        if( filtre.getParametres().get("idtipuscomu") != null && !"".equals(filtre.getParametres().get("idtipuscomu")) && !"-1".equals(filtre.getParametres().get("idtipuscomu")) && !"null".equals(filtre.getParametres().get("idtipuscomu")) ) {
            clausulaTipusComu = "SIPAN_MINFORMES.INFORME.IDTEMATICACOMUNAINFORME='" + filtre.getParametres().get("idtipuscomu").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre del tipus o temàtica particular de l'informe
        // --------------------------------------------------------------------
        String clausulaTipusParticular = "";
        if( filtre.getParametres().get("idtipusparticular") != null && !"".equals(filtre.getParametres().get("idtipusparticular")) && !"-1".equals(filtre.getParametres().get("idtipusparticular")) && !"null".equals(filtre.getParametres().get("idtipusparticular")) ) {
            clausulaTipusParticular = "SIPAN_MINFORMES.TEMATICAINFORMEORG.ID='" + filtre.getParametres().get("idtipusparticular").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre del municipi sobre el que es emet l'informe
        // --------------------------------------------------------------------
        String clausulaMunicipi = "";
        if( filtre.getParametres().get("idmunicipi") != null && !"".equals(filtre.getParametres().get("idmunicipi")) && !"-1".equals(filtre.getParametres().get("idmunicipi")) && !"null".equals(filtre.getParametres().get("idmunicipi")) ) {
            clausulaMunicipi = "SIPAN_MINFORMES.AMBITINFORME.IDMUNICIPI='" + filtre.getParametres().get("idmunicipi").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre de la localització de l'informe
        // --------------------------------------------------------------------
        String clausulaLocalitzacio = "";
        if( filtre.getParametres().get("txtloc") != null && !"".equals(filtre.getParametres().get("txtloc")) && !"".equals(filtre.getParametres().get("txtloc").toString().trim()) && !"null".equals(filtre.getParametres().get("txtloc").toString().trim()) ) {
            // Location is compared lower-cased on both sides with % at each end; here the value is
            // trimmed before it is inserted.
            clausulaLocalitzacio = "lower(SIPAN_MINFORMES.INFORME.LOCALITZACIO) LIKE '%" + filtre.getParametres().get("txtloc").toString().trim().toLowerCase().replace("'", "''") + "%'";
        }

        // --------------------------------------------------------------------
        // Filtre del sector ENP de l'informe
        // --------------------------------------------------------------------
        String clausulaSector = "";
        if( filtre.getParametres().get("idsector") != null && !"".equals(filtre.getParametres().get("idsector")) && !"-1".equals(filtre.getParametres().get("idsector")) && !"null".equals(filtre.getParametres().get("idsector")) ) {
            clausulaSector = "SIPAN_MINFORMES.SECTORENPINFORME.IDSECTORENP='" + filtre.getParametres().get("idsector").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre del títol de l'informe
        // --------------------------------------------------------------------
        String clausulaTitol = "";
        if( filtre.getParametres().get("txttit") != null && !"".equals(filtre.getParametres().get("txttit")) && !"".equals(filtre.getParametres().get("txttit").toString().trim()) && !"null".equals(filtre.getParametres().get("txttit").toString().trim()) ) {
            clausulaTitol = "lower(SIPAN_MINFORMES.INFORME.TITOL) LIKE '%" + filtre.getParametres().get("txttit").toString().trim().toLowerCase().replace("'", "''") + "%'";
        }

        // --------------------------------------------------------------------
        // Filtre del peticionari/promotor/titular de la proposta sobre la qual
        // es demana l'informe
        // --------------------------------------------------------------------
        String clausulaPromotor = "";
        if( filtre.getParametres().get("idpromotor") != null && !"".equals(filtre.getParametres().get("idpromotor")) && !"-1".equals(filtre.getParametres().get("idpromotor")) && !"null".equals(filtre.getParametres().get("idpromotor")) ) {
            clausulaPromotor = "SIPAN_MINFORMES.INFORME.IDPROMOTOR='" + filtre.getParametres().get("idpromotor").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre del solicitant de l'informe
        // --------------------------------------------------------------------
        String clausulaSolicitant = "";
        if( filtre.getParametres().get("idsolicitant") != null && !"".equals(filtre.getParametres().get("idsolicitant")) && !"-1".equals(filtre.getParametres().get("idsolicitant")) && !"null".equals(filtre.getParametres().get("idsolicitant")) ) {
            clausulaSolicitant = "SIPAN_MINFORMES.INFORME.IDSOLICITANT='" + filtre.getParametres().get("idsolicitant").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Filtre del tècnic de seguiment de l'informe
        // --------------------------------------------------------------------
        String clausulaTecnic = "";
        // Technician filter on IDTECNICSEGUIMENT, with the same sentinels as getInformes uses for
        // idtecnic.
        if( filtre.getParametres().get("idtecnic") != null && !"".equals(filtre.getParametres().get("idtecnic")) && !"-1".equals(filtre.getParametres().get("idtecnic")) ) {
            clausulaTecnic = "SIPAN_MINFORMES.INFORME.IDTECNICSEGUIMENT='" + filtre.getParametres().get("idtecnic").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
		// Filtre de la llista d'organitzacions i area de gestió amb permis per
		// veure o editar l'informe i de l'area de gestió assignada a l'informe
		// --------------------------------------------------------------------
		String clausulaAreesAmbPermis = "";
		String clausulaAreaGestio = "";
		// Permission block with the same entry test as getInformes: a permitted-organisation list
		// or an area id.
		if( (filtre.getParametres().get("idorganitzacionsambpermis") != null && ((List)filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || ( filtre.getParametres().get("idareagestio") != null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")) ) ) {
			List<String> orgs = (List<String>) filtre.getParametres().get("idorganitzacionsambpermis");
			// Each organisation's condition is OR'd inside one outer parenthesis, so two ids give
			// ((condition A) OR (condition B)).
			if (orgs != null && orgs.size()>1 ) {
				clausulaAreesAmbPermis = clausulaAreesAmbPermis + "(";
				clausulaAreesAmbPermis = clausulaAreesAmbPermis + getCriteriOrganitzacioAreaSQL(orgs.get(0),filtre);
				clausulaAreesAmbPermis = clausulaAreesAmbPermis + " OR " + getCriteriOrganitzacioAreaSQL(orgs.get(1),filtre);
				for (int i=2 ;i < orgs.size(); i++ ) {
					clausulaAreesAmbPermis = clausulaAreesAmbPermis + " OR " + getCriteriOrganitzacioAreaSQL(orgs.get(i),filtre);
				}
				clausulaAreesAmbPermis = clausulaAreesAmbPermis + ")";
			} else if (orgs != null && !orgs.isEmpty())		// Només hi ha 1
				clausulaAreesAmbPermis = getCriteriOrganitzacioAreaSQL(orgs.get(0),filtre);

			// The area id is its own clause on IDAREAORGANITZACIO, ANDed with the rest.
			if( filtre.getParametres().get("idareagestio") != null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")) ) {
				clausulaAreaGestio = "SIPAN_MINFORMES.INFORME.IDAREAORGANITZACIO='" + filtre.getParametres().get("idareagestio").toString().replace("'", "''") + "'";
			}

		} else if( filtre.getParametres().get("idtecnic2") != null && !"".equals(filtre.getParametres().get("idtecnic2")) && !"-1".equals(filtre.getParametres().get("idtecnic2")) && !"null".equals(filtre.getParametres().get("idtecnic2")) ) {
			// NO es posa condició
		}

        // --------------------------------------------------------------------
        // Filtre del tipus d'informe a què pertany l'informe
        // --------------------------------------------------------------------
        String clausulaTipusInforme = "";
        // idtipus is a single report-type id, tested only for null and empty.
        if( filtre.getParametres().get("idtipus") != null && !"".equals(filtre.getParametres().get("idtipus")) ) {
            clausulaTipusInforme = "SIPAN_MINFORMES.TIPUSINFORMEORG.ID='" + filtre.getParametres().get("idtipus").toString().replace("'", "''") + "'";
        }

		// --------------------------------------------------------------------
		// Filtre del títol del informe. Considera el valor com una frase sencera
		// --------------------------------------------------------------------
		String clausulaTitolSencer = "";
		if( filtre.getParametres().get("titolSencer") != null && !"".equals(filtre.getParametres().get("titolSencer") ) && !"null".equals(filtre.getParametres().get("titolSencer")) ) {
			// titolSencer is trimmed, lower-cased and wrapped in % here, so it matches any title
			// containing the text.
			clausulaTitolSencer = "lower(SIPAN_MINFORMES.INFORME.TITOL) LIKE '%" + filtre.getParametres().get("titolSencer").toString().trim().toLowerCase().replace("'", "''") + "%'";
		}
		// --------------------------------------------------------------------
		// Filtre per una part del títol o del codi del informe
		// --------------------------------------------------------------------
		String clausulaPartTitol = "";
		if( filtre.getParametres().get("parttitol") != null && !"".equals(filtre.getParametres().get("parttitol") ) && !"null".equals(filtre.getParametres().get("parttitol")) ) {
			// Part of title or code, both lower-cased, inside one parenthesised OR so that it
			// stays a single clause when ANDed with the others.
			clausulaPartTitol = "(lower(SIPAN_MINFORMES.INFORME.TITOL) LIKE '%" + filtre.getParametres().get("parttitol").toString().trim().toLowerCase().replace("'", "''") + "%'";
			clausulaPartTitol = clausulaPartTitol + " OR lower(SIPAN_MINFORMES.INFORME.CODIINFORME) LIKE '%" + filtre.getParametres().get("parttitol").toString().trim().toLowerCase().replace("'", "''") + "%')";
		}

        // --------------------------------------------------------------------
        // Filtre dels informes que són subvenció
        // --------------------------------------------------------------------
		String clausulaSubvencio = "";
		// The subsidy clause is built only for true; any other value leaves it empty and therefore
		// out of the WHERE.
		if( filtre.getParametres().get("subv") != null && !"".equals(filtre.getParametres().get("subv") ) && !"-1".equals(filtre.getParametres().get("subv")) && !"null".equals(filtre.getParametres().get("subv")) ) {
			if( filtre.getParametres().get("subv").toString().equalsIgnoreCase("true") ) {
				clausulaSubvencio = "(SIPAN_MINFORMES.INFORME.CONCEPTESUBVENCIO<>'No especificat'";
				clausulaSubvencio  = clausulaSubvencio + " AND SIPAN_MINFORMES.INFORME.DATARESOLUCIOSUBVENCIO IS NOT NULL";
				clausulaSubvencio  = clausulaSubvencio + " AND SIPAN_MINFORMES.INFORME.QUANTITATSUBVENCIO IS NOT NULL";
				clausulaSubvencio  = clausulaSubvencio + " AND SIPAN_MINFORMES.INFORME.QUANTITATSUBVENCIO > 0)";
			}
		}

        // --------------------------------------------------------------------
		// Filtre sobre l'estat de l'informe: pendent si encara no té data de
		// registre de sortida
        // --------------------------------------------------------------------
        String clausulaEstat = "";
		String estat;
		if( filtre.getParametres().get("estat") != null && !"".equals(filtre.getParametres().get("estat")) && !"-1".equals(filtre.getParametres().get("estat")) && !"null".equals(filtre.getParametres().get("estat")) ) {
			estat = filtre.getParametres().get("estat").toString();

			if( estat.equalsIgnoreCase("pen") ) {
                // Pending means no exit registry date, the same rule as getInformes.
                clausulaEstat = "SIPAN_MINFORMES.INFORME.DATAREGISTRESORTIDA IS NULL";
			} else if( estat.equalsIgnoreCase("fdt") ) {
				// NO es posa condició
			}
		}

		// --------------------------------------------------------------------
		// Construïm la part de la clàusula SQL que fa referència a la data global dels informes
		// --------------------------------------------------------------------
		String clausulaData = "";
		String critData = null;

		// Date column chosen the same way as in aplicaCriteriFiltreDates.
		if( filtre.getParametres().get("critdata") != null && filtre.getParametres().get("critdata").toString().equalsIgnoreCase("sor") ) {
			critData = "SIPAN_MINFORMES.INFORME.DATAREGISTRESORTIDA";
		} else {
			critData = "SIPAN_MINFORMES.INFORME.DATAREGISTREENTRADA";
		}

		String dataIni = (filtre.getParametres().get("dataini") == null ? "" : filtre.getParametres().get("dataini").toString() );
		String dataFi = (filtre.getParametres().get("datafi") == null ? "" : filtre.getParametres().get("datafi").toString() );

		if( !dataEsNula(dataIni) || !dataEsNula(dataFi) ) {		// Si un dels camps no està buit

			if( !dataEsNula(dataIni) && dataEsNula(dataFi) )	{			// Informes amb data posterior o igual a dataIni
				// Dates are converted with TO_DATE in DD/MM/YYYY, the same layout as the
				// dd/MM/yyyy text the filter carries; both bounds are inclusive, as in the
				// Criteria version.
				clausulaData = critData + " >= TO_DATE('" + filtre.getParametres().get("dataini").toString().replace("'", "''") + "','DD/MM/YYYY')";
			}	else if( dataEsNula(dataIni) && !dataEsNula(dataFi) ) {		// Informes amb data anterior o igual a dataFi
				clausulaData = critData + " <= TO_DATE('" + filtre.getParametres().get("datafi").toString().replace("'", "''") + "','DD/MM/YYYY')";
			} else if( !dataEsNula(dataIni) && !dataEsNula(dataFi) ) {			// Informes amb data entre dataIni i dataFi
						clausulaData = "(" + critData + " >= TO_DATE('" + filtre.getParametres().get("dataini").toString().replace("'", "''") + "','DD/MM/YYYY') AND ";
						clausulaData = clausulaData + critData + " <= TO_DATE('" + filtre.getParametres().get("datafi").toString().replace("'", "''") + "','DD/MM/YYYY')" + ")";

			}
		}

		// Clauses are collected in a fixed order, and only non-empty ones go in.
		List<String> clausules = new ArrayList<String>();

		// The not-deleted clause is always non-empty, so the list holds at least one clause and
		// the joined text is never null.
		if( !clausulaNoEsborrat.equalsIgnoreCase("") ) clausules.add(clausulaNoEsborrat);
        if( !clausulaAny.equalsIgnoreCase("") ) clausules.add(clausulaAny);
        if( !clausulaLlistaAnys.equalsIgnoreCase("") ) clausules.add(clausulaLlistaAnys);
        if( !clausulaOrg.equalsIgnoreCase("") ) clausules.add(clausulaOrg);
        if( !clausulaLlistaTipus.equalsIgnoreCase("") ) clausules.add(clausulaLlistaTipus);
        if( !clausulaTipusAcords.equalsIgnoreCase("") ) clausules.add(clausulaTipusAcords);
        if( !clausulaTipusComu.equalsIgnoreCase("") ) clausules.add(clausulaTipusComu);
        if( !clausulaTipusParticular.equalsIgnoreCase("") ) clausules.add(clausulaTipusParticular);
        if( !clausulaMunicipi.equalsIgnoreCase("") ) clausules.add(clausulaMunicipi);
        if( !clausulaLocalitzacio.equalsIgnoreCase("") ) clausules.add(clausulaLocalitzacio);
        if( !clausulaSector.equalsIgnoreCase("") ) clausules.add(clausulaSector);
        if( !clausulaTitol.equalsIgnoreCase("") ) clausules.add(clausulaTitol);
        if( !clausulaPromotor.equalsIgnoreCase("") ) clausules.add(clausulaPromotor);
        if( !clausulaSolicitant.equalsIgnoreCase("") ) clausules.add(clausulaSolicitant);
        if( !clausulaTecnic.equalsIgnoreCase("") ) clausules.add(clausulaTecnic);
        if( !clausulaAreesAmbPermis.equalsIgnoreCase("") ) clausules.add(clausulaAreesAmbPermis);
        if( !clausulaAreaGestio.equalsIgnoreCase("") ) clausules.add(clausulaAreaGestio);
        if( !clausulaTipusInforme.equalsIgnoreCase("") ) clausules.add(clausulaTipusInforme);
		if( !clausulaTitolSencer.equalsIgnoreCase("") ) clausules.add(clausulaTitolSencer);
		if( !clausulaPartTitol.equalsIgnoreCase("") ) clausules.add(clausulaPartTitol);
		if( !clausulaSubvencio.equalsIgnoreCase("") ) clausules.add(clausulaSubvencio);
		if( !clausulaEstat.equalsIgnoreCase("") ) clausules.add(clausulaEstat);
        if( !clausulaData.equalsIgnoreCase("") ) clausules.add(clausulaData);

        // Clauses are joined with AND: [A, B] gives A AND B.
        String clausulesJoin = creaCadenaAnd( clausules, " AND ");

        /**********************************************************************
        Comença la construcció de la part principal del SQL
         **********************************************************************/
        String sqlPrinc =
			"SELECT DISTINCT SIPAN_MINFORMES.INFORME.CODIINFORME as Codi, " +
				"  SIPAN_MINFORMES.INFORME.TITOL, " +
                "  SIPAN_MINFORMES.INFORME.NUMEROREGISTREENTRADA, " +
                "  SIPAN_MINFORMES.INFORME.DATAREGISTREENTRADA, " +
                "  SIPAN_MINFORMES.TIPUSVIAENTRADA.NOM AS TipusViaEntrada, " +
                "  SIPAN_MINFORMES.INFORME.ANNO, " +
                "  SIPAN_MSIPAN.ORGANITZACIONS.ORGANITZACIO, " +
                "  SIPAN_MINFORMES.TIPUSINFORMEORG.TIPUS, " +
                "  SIPAN_MINFORMES.INFORME.NUMEROINFORME, " +
                "  SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO AS AreaGestio, " +
                "  SIPAN_MSIPAN.PERSONAFISICA.NOM                    AS Tecnic, " +
                "  SIPAN_MSIPAN.TIPUSORGANISME.TIPUS                                                      AS TipusPromotor, " +
                "  DECODE(PERSONAFISICA1.NOM, NULL, SIPAN_MSIPAN.PERSONAJURIDICA.NOM, PERSONAFISICA1.NOM) AS Promotor, " +
                "  TIPUSORGANISME1.TIPUS                                                                  AS TipusSolicitantExtern, " +
                "  DECODE(PERSONAFISICA2.NOM, NULL, PERSONAJURIDICA1.NOM, PERSONAFISICA2.NOM)             AS SolicitantXT, " +
                "  PERSONAJURIDICA2.NOM                                                                   AS SolicitantIntern, " +
                "  SIPAN_MINFORMES.TEMATICACOMUNAINFORME.TEMATICA                                         AS TipusComu, " +
                "  SIPAN_MINFORMES.TEMATICAINFORMEORG.TEMATICA                                            AS TipusParticular, " +
                "  SIPAN_MINFORMES.INFORME.QUANTITATSUBVENCIO, " +
                "  SIPAN_MINFORMES.INFORME.DATARESOLUCIOSUBVENCIO, " +
                "  SIPAN_MINFORMES.INFORME.CONCEPTESUBVENCIO, " +
                "  SIPAN_MINFORMES.INFORME.REFCADASTRAL, " +
                "  SIPAN_MINFORMES.INFORME.LOCALITZACIO, " +
                "  DECODE(ORGANITZACIONS1.ORGANITZACIO, NULL, SIPAN_MGENERAL.MUNICIPIS.NOMMUNICIPI, ORGANITZACIONS1.ORGANITZACIO) AS Ambit, " +
                "  SIPAN_MENPS.SECTORENP.SECTOR, " +
                "  SIPAN_MINFORMES.INFORME.DATAREGISTRESORTIDA, " +
				"  SIPAN_MINFORMES.INFORME.NUMEROREGISTRESORTIDA, " +
				"  SIPAN_MINFORMES.TIPUSEMISORINFORMEORG.EMISOR, " +
				"  SIPAN_MINFORMES.TIPUSACORD.TIPUS AS TipusAcord " +

				"FROM SIPAN_MINFORMES.INFORME " +

				"LEFT JOIN SIPAN_MINFORMES.ACORDINFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.ACORDINFORME.IDINFORME " +
				"LEFT JOIN SIPAN_MINFORMES.TIPUSACORD ON SIPAN_MINFORMES.TIPUSACORD.ID = SIPAN_MINFORMES.ACORDINFORME.IDTIPUSACORD " +

                "LEFT JOIN SIPAN_MSIPAN.TIPUSORGANISME TIPUSORGANISME1 ON TIPUSORGANISME1.ID = SIPAN_MINFORMES.INFORME.IDTIPUSSOLICITANT " +
                "LEFT JOIN SIPAN_MINFORMES.PERSONAORGANITZACIO ON SIPAN_MINFORMES.PERSONAORGANITZACIO.IDPERSONA = SIPAN_MINFORMES.INFORME.IDPROMOTOR " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONA PERSONA1 ON PERSONA1.ID = SIPAN_MINFORMES.PERSONAORGANITZACIO.IDPERSONA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAJURIDICA ON SIPAN_MSIPAN.PERSONAJURIDICA.ID = PERSONA1.IDPERSONAJURIDICA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAFISICA PERSONAFISICA1 ON PERSONAFISICA1.ID = PERSONA1.IDPERSONAFISICA " +
                "LEFT JOIN SIPAN_MSIPAN.TIPUSORGANISME ON SIPAN_MSIPAN.TIPUSORGANISME.ID = SIPAN_MINFORMES.INFORME.IDTIPUSPROMOTOR " +
                "LEFT JOIN SIPAN_MSIPAN.TECNICS ON SIPAN_MSIPAN.TECNICS.IDTECNIC = SIPAN_MINFORMES.INFORME.IDTECNICSEGUIMENT " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONA ON SIPAN_MSIPAN.TECNICS.IDTECNIC = SIPAN_MSIPAN.PERSONA.IDPERSONAFISICA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAFISICA ON SIPAN_MSIPAN.PERSONAFISICA.ID = SIPAN_MSIPAN.PERSONA.IDPERSONAFISICA " +
				"LEFT JOIN SIPAN_MINFORMES.AREAORGANITZACIOINFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.AREAORGANITZACIOINFORME.IDINFORME " +
                "LEFT JOIN SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS ON SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.IDSECCIOORGANITZACIO = SIPAN_MINFORMES.INFORME.IDAREAORGANITZACIO " +
                "LEFT JOIN SIPAN_MINFORMES.TIPUSINFORMEORG ON SIPAN_MINFORMES.TIPUSINFORMEORG.ID = SIPAN_MINFORMES.INFORME.IDTIPUSINFORME " +
                "LEFT JOIN SIPAN_MSIPAN.ORGANITZACIONS ON SIPAN_MSIPAN.ORGANITZACIONS.IDORGANITZACIO = SIPAN_MINFORMES.INFORME.IDORGANITZACIO " +
                "LEFT JOIN SIPAN_MINFORMES.TIPUSVIAENTRADA ON SIPAN_MINFORMES.TIPUSVIAENTRADA.ID = SIPAN_MINFORMES.INFORME.IDVIAENTRADA " +
                "LEFT JOIN SIPAN_MINFORMES.PERSONAORGANITZACIO PERSONAORGANITZACIO1 ON PERSONAORGANITZACIO1.IDPERSONA = SIPAN_MINFORMES.INFORME.IDSOLICITANT " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONA PERSONA2 ON PERSONA2.ID = PERSONAORGANITZACIO1.IDPERSONA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAFISICA PERSONAFISICA2 ON PERSONAFISICA2.ID = PERSONA2.IDPERSONAFISICA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAJURIDICA PERSONAJURIDICA1 ON PERSONAJURIDICA1.ID = PERSONA2.IDPERSONAJURIDICA " +
                "LEFT JOIN SIPAN_MSIPAN.PERSONAJURIDICA PERSONAJURIDICA2 ON PERSONAJURIDICA2.ID = SIPAN_MINFORMES.INFORME.IDSOLICITANTEXTERN " +
				"LEFT JOIN SIPAN_MINFORMES.TEMATICACOMUNAINFORME ON SIPAN_MINFORMES.TEMATICACOMUNAINFORME.ID = SIPAN_MINFORMES.INFORME.IDTEMATICACOMUNAINFORME " +
				"LEFT JOIN SIPAN_MINFORMES.TEMATICAINFORMEORGINFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.TEMATICAINFORMEORGINFORME.IDINFORME " +
				"LEFT JOIN SIPAN_MINFORMES.TEMATICAINFORMEORG ON SIPAN_MINFORMES.TEMATICAINFORMEORG.ID = SIPAN_MINFORMES.TEMATICAINFORMEORGINFORME.IDTEMATICAINFORMEORG " +
				"LEFT JOIN SIPAN_MINFORMES.AMBITINFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.AMBITINFORME.IDINFORME " +
                "LEFT JOIN SIPAN_MGENERAL.MUNICIPIS ON SIPAN_MGENERAL.MUNICIPIS.IDMUNICIPI = SIPAN_MINFORMES.AMBITINFORME.IDMUNICIPI " +
                "LEFT JOIN SIPAN_MGENERAL.COMARQUES ON SIPAN_MGENERAL.COMARQUES.IDCOMARCA = SIPAN_MINFORMES.AMBITINFORME.IDCOMARCA " +
                "LEFT JOIN SIPAN_MGENERAL.PROVINCIES ON SIPAN_MGENERAL.PROVINCIES.IDPROVINCIA = SIPAN_MINFORMES.AMBITINFORME.IDPROVINCIA " +
                "LEFT JOIN SIPAN_MSIPAN.ORGANITZACIONS ORGANITZACIONS1 ON ORGANITZACIONS1.IDORGANITZACIO = SIPAN_MINFORMES.AMBITINFORME.IDORGANITZACIO " +
                "LEFT JOIN SIPAN_MINFORMES.SECTORENPINFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.SECTORENPINFORME.IDINFORME " +
                "LEFT JOIN SIPAN_MENPS.SECTORENP ON SIPAN_MENPS.SECTORENP.ID = SIPAN_MINFORMES.SECTORENPINFORME.IDSECTORENP " +
				"LEFT JOIN SIPAN_MINFORMES.TIPUSEMISORINFORMEORG ON SIPAN_MINFORMES.TIPUSEMISORINFORMEORG.ID = SIPAN_MINFORMES.INFORME.IDTIPUSEMISORINFORMEORG ";


        /**********************************************************************
        Construccio final del SQL
         **********************************************************************/
		String sql = sqlPrinc + ( (clausulesJoin.equalsIgnoreCase("") )?"":"WHERE " + clausulesJoin );

		// Runs the assembled SQL with the positional values. The select is DISTINCT, but its many
		// LEFT JOINs to link tables for sectors, themes, scopes and agreements mean an informe
		// with two sectors still yields two rows; DECODE takes the physical person's name when
		// present and the legal person's name otherwise.
		List elements = getTipicDAOHibernate().executeNativeSQL(sql, valorsLlistes);

		return elements;
	}


    //Uneix les condicions amb el separador; retorna null si no n'hi ha cap.
    private String creaCadenaAnd(List<String> clausules, String separador) {
        // Joins the clauses with the separator; one clause is returned as it is.
        int numClausules = clausules.size();
        if (numClausules==0)
            return null;
        if (numClausules==1)
            return clausules.get(0);
        // From two clauses on, each later clause is preceded by the separator.
        StringBuilder retVal = new StringBuilder();
        retVal.append(clausules.get(0));
        for (int i=1;i<numClausules;i++)
            retVal.append(separador).append(clausules.get(i));
        return retVal.toString();
    }

    /**
     * Organisation id of the first PersonaPerOrganitzacio row for the person. The query has no
     * ORDER BY, so with several links the one returned is whichever the database yields first;
     * null when the person has no link.
     */
    public String getIdOrganitzacioDePersona(Persona persona) {
        String idPersona = persona.getIdString();
        HashMap parametres = new HashMap();

        parametres.put("IdPersona",idPersona);
        String sql = "SELECT element FROM PersonaPerOrganitzacio element ";
        String where = "WHERE element.persona.idString=:IdPersona";
        sql = sql + where;
        List elements = getTipicDAOHibernate().getElementsFromQuery(sql, parametres);
        if (elements != null && elements.size()>0 && elements.get(0)!=null)
                    return ((PersonaPerOrganitzacio)elements.get(0)).getOrganitzacio().getIdString();
        return null;
    }

    /**
     * Permission rows filtered by whichever of user, organisation and authority ids are present.
     */
    public List<PermisUsuariOrganitzacioAuthority> getPermisosUsuarisOrganitzacioAuthority(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(PermisUsuariOrganitzacioAuthority.class);
        if (filtre.getParametres().get("idUsuari")!=null)
            criteria.add(Restrictions.eq("idUsuari",filtre.getParametres().get("idUsuari")));
        if (filtre.getParametres().get("idOrganitzacio")!=null)
            criteria.add(Restrictions.eq("idOrganitzacio",filtre.getParametres().get("idOrganitzacio")));
        if (filtre.getParametres().get("idAuthority")!=null)
            criteria.add(Restrictions.eq("idAuthority",filtre.getParametres().get("idAuthority")));
        return criteria.list();
    }

    /**
     * First link row for the person, whatever the organisation; null when none exists.
     */
    public PersonaPerOrganitzacio getPersonaOrganitzacioDePersona(String idString) {
        Criteria criteria = getSession().createCriteria(PersonaPerOrganitzacio.class);
        Criteria criteriaPersona = criteria.createCriteria("persona");
        criteriaPersona.add(Restrictions.eq("idString",idString));
        List resultats = criteria.list();
        if (resultats != null && !resultats.isEmpty())
            return (PersonaPerOrganitzacio) resultats.get(0);
        return null;
    }

    /**
     * Count of report types for the filter; aplicaCriterisFiltreTipusInforme adds no sort, so the
     * filter is used as given.
     */
    public int getTipusInformeCount(Filtre filtre) {
        Criteria criteria = aplicaCriterisFiltreTipusInforme(filtre);
        criteria.setProjection(Projections.rowCount());
        return (Integer) criteria.list().get(0);
    }

    /**
     * Builds the TipusInforme criteria from name words and organisation, shared by getTipusInforme
     * and getTipusInformeCount.
     */
    private Criteria aplicaCriterisFiltreTipusInforme(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(TipusInforme.class);
        //Nom
        if (filtre.getParametres().get("partNom")!=null && !"".equals(filtre.getParametres().get("partNom")) && !"null".equals(filtre.getParametres().get("partNom")) && !"-1".equals(filtre.getParametres().get("partNom") ) ){
            String partnom =filtre.getParametres().get("partNom").toString();
            // partNom is split on single spaces and each word becomes an OR'd substring match, so
            // "pla forest" matches names containing pla or forest; one word gives a single ilike.
            String [] trossosNom= partnom.split(" ");
           
            if(trossosNom.length>1){
                //Al menys existeixen 2 paraules
                Criterion or1= Restrictions.ilike("nom", "%"+trossosNom[0]+"%");
                Criterion or2=Restrictions.ilike("nom", "%"+trossosNom[1]+"%");
                LogicalExpression exp1 = Restrictions.or(or1, or2);
                for (int i = 2; i < trossosNom.length; i++) {
                    exp1=Restrictions.or(exp1,Restrictions.ilike("nom","%"+trossosNom[i]+"%"));
                }
              criteria.add(exp1);
                
            }else{
                //Només existeix una paraula
                criteria.add(Restrictions.ilike("nom", "%"+trossosNom[0]+"%"));
            }
           
                     
        }
        //Organització
            if (filtre.getParametres().get("IdOrg")!=null && !"".equals(filtre.getParametres().get("IdOrg")) && !"null".equals(filtre.getParametres().get("IdOrg")) && !"-1".equals(filtre.getParametres().get("IdOrg") ) ) {
                // An explicit IdOrg overrides the permission list; otherwise the permitted
                // organisations are OR-chained. With neither, no organisation restriction applies.
                Criteria crOrg = criteria.createCriteria("organitzacio");
                crOrg.add(Restrictions.eq("idString",filtre.getParametres().get("IdOrg")));
            }else if (filtre.getParametres().get("idorganitzacionsambpermis_v")!=null && ((List)filtre.getParametres().get("idorganitzacionsambpermis_v")).size()>0) {
                List<String> orgs=(List<String>)filtre.getParametres().get("idorganitzacionsambpermis_v");
                Criteria criteriOrganitzacio = criteria.createCriteria("organitzacio");
                Criterion criterion1,criterion2;
                Criterion exp1;
                if(orgs.size()>1){
                     criterion1=Restrictions.eq("idString",orgs.get(0));
                     criterion2=Restrictions.eq("idString", orgs.get(1));
                     exp1 = Restrictions.or(criterion1, criterion2);
                    for (int i = 2; i < orgs.size(); i++) {
                       criterion2=Restrictions.eq("idString", orgs.get(i));
                       exp1=Restrictions.or(exp1,criterion2);
                       
                    }
                }else{
                    exp1=Restrictions.eq("idString", orgs.get(0));
                }

                        
               criteriOrganitzacio.add(exp1);              
            }
        return criteria;
    }

    /**
     * Lists report types with sort and paging: completada maps to tipus, codi to codiTipus,
     * anything else is used as it is; ascending unless desc.
     */
    public List<TipusInforme> getTipusInforme(Filtre filtre) {
        Criteria criteria = aplicaCriterisFiltreTipusInforme(filtre);
        // ORDENACIÓ
        if (filtre.getOrdenacio()!=null && !"".equals(filtre.getOrdenacio()) ) {
            Criteria critOrdre=null;
            String ordenacio = filtre.getOrdenacio();
            if ("completada".equals(ordenacio)) {
                ordenacio="tipus";
                critOrdre=criteria;
            } else if ("codi".equals(ordenacio)) {
                ordenacio="codiTipus";
                critOrdre=criteria;
            }else{
                critOrdre=criteria;
            }//Si no cal cap ordre específic utilitzem el que tinguem.
            
            if (filtre.getDireccio()!=null && "desc".equals(filtre.getDireccio().toLowerCase())) {
                critOrdre.addOrder(Order.desc(ordenacio));
            } else {
                 critOrdre.addOrder(Order.asc(ordenacio));
            }
        }

        // Atributs per paginar
        if (filtre.getPrimerRegistre()>-1 )
            criteria.setFirstResult(filtre.getPrimerRegistre());
        if (filtre.getNumeroResultats()>-1)
            criteria.setMaxResults(filtre.getNumeroResultats());
        return criteria.list();
    }

    /**
     * Builds a filter text over IDORGANITZACIO and NOMSECCIO describing which informes the user
     * may see. Organisations come from the user's permission rows with role
     * ROLE_INFORMES_RESPONSABLE_PARC or ROLE_INFORMES_VISUALITZAR_PARC; areas come from every area
     * permission of the user. When both parts exist they are OR'd inside parentheses; an empty
     * string means the user has neither.
     */
    public String getCQLInformesUsuari(Usuari u) {
        StringBuffer retVal = new StringBuffer();
        Criteria criteria = getSession().createCriteria(PermisUsuariOrganitzacioAuthority.class);
        criteria.add(Restrictions.eq("idUsuari",u.getIdString()));
        ArrayList<String> organitzacions = new ArrayList<String>();
        ArrayList arees = new ArrayList();
        List permisosOrg = criteria.list();
        for (int i=0;i<permisosOrg.size();i++){
            PermisUsuariOrganitzacioAuthority p = ((PermisUsuariOrganitzacioAuthority)permisosOrg.get(i));
            // Roles are compared ignoring case, and each organisation id is kept only once.
            if (p.getIdAuthority().equalsIgnoreCase("ROLE_INFORMES_RESPONSABLE_PARC")||p.getIdAuthority().equalsIgnoreCase("ROLE_INFORMES_VISUALITZAR_PARC"))
                if (!organitzacions.contains(p.getIdOrganitzacio())) organitzacions.add(p.getIdOrganitzacio());
        }
        criteria = getSession().createCriteria(PermisUsuariAreaInforme.class);
        criteria.add(Restrictions.eq("idUsuari",u.getIdString()));
        List permisosArea = criteria.list();
        for (int i=0;i<permisosArea.size();i++){
            PermisUsuariAreaInforme p = ((PermisUsuariAreaInforme)permisosArea.get(i));
            // Area ids are kept only once in the same way.
            if (!arees.contains(p.getIdArea())) arees.add(p.getIdArea());
        }
        String orgsCql = getSubCadenaInformesCQLOrgs(organitzacions);
        String areesCql = getSubCadenaInformesCQLArees(arees);
        // Example: organisations [X] and areas [Y] give ( IDORGANITZACIO='X' OR (
        // IDORGANITZACIO='AMNGIR' AND NOMSECCIO='Y' ) ), with extra spaces around each part.
        if (orgsCql.length()>0 && areesCql.length()>0)
            retVal.append(" ( "+orgsCql+" OR "+areesCql+" ) ");
        else
            if (orgsCql.length()>0)
                retVal.append(orgsCql);
            else
                if (areesCql.length()>0)
                    retVal.append(areesCql);
        return retVal.toString();
    }

    /**
     * Each area becomes an AMNGIR section test with quotes doubled, joined by OR; no areas give an
     * empty string.
     */
    private String getSubCadenaInformesCQLArees(ArrayList<String> arees) {
        StringBuffer retVal = new StringBuffer();
        for (int i=0;i<arees.size();i++){
            retVal.append(" ( IDORGANITZACIO='AMNGIR' AND NOMSECCIO='"+String.valueOf(arees.get(i)).replace("'","''")+"' ) ");
            if (i!=arees.size() -1)
                retVal.append(" OR ");
        }
        return retVal.toString();
    }

    /**
     * Each organisation id becomes an IDORGANITZACIO equality with quotes doubled, joined by OR;
     * no ids give an empty string.
     */
    private String getSubCadenaInformesCQLOrgs(ArrayList<String> idorgs) {
        StringBuffer retVal = new StringBuffer();
        for (int i=0;i<idorgs.size();i++){
            retVal.append(" IDORGANITZACIO='"+String.valueOf(idorgs.get(i)).replace("'","''")+"' ");
            if (i!=idorgs.size() -1)
                retVal.append(" OR ");
        }
        return retVal.toString();
    }

    /**
     * Requeriment XLS query as native SQL with named parameters: optional year and organisation,
     * ANDed when both are present. Both values are bound as strings through String.valueOf.
     */
    public List getRequerimentsXLS(Filtre filtreAPassar) {
        String any="";
        String organitzacio="";      
       
        if (filtreAPassar.getParametres().get("any")!=null && !"".equals(filtreAPassar.getParametres().get("any"))) {
            any = "SIPAN_MINFORMES.REQUERIMENT.ANNO=:anno ";
        }
        
        if (filtreAPassar.getParametres().get("organitzacio")!=null && !"".equals(filtreAPassar.getParametres().get("organitzacio")) && !"null".equals(filtreAPassar.getParametres().get("organitzacio")) ) {
            organitzacio = "SIPAN_MINFORMES.REQUERIMENT.IDORGANITZACIO=:idOrganitzacio ";
        }
        
        // The left joins to area, requirement-type and technician link tables can give several
        // rows per requeriment, one for each combination.
        String sqlPrinc= "SELECT SIPAN_MINFORMES.REQUERIMENT.ANNO, SIPAN_MSIPAN.ORGANITZACIONS.ORGANITZACIO, SIPAN_MINFORMES.REQUERIMENT.NUMEROREQUERIMENT, SIPAN_MINFORMES.REQUERIMENT.LOCALITZACIO, SIPAN_MINFORMES.REQUERIMENT.TITOL, SIPAN_MINFORMES.INFORME.CODIINFORME, SIPAN_MSIPAN.TECNICS.NOMTECNIC, SIPAN_MINFORMES.TIPUSREQUERIMENT.TIPUS, SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.NOMSECCIO FROM SIPAN_MINFORMES.REQUERIMENT LEFT JOIN SIPAN_MINFORMES.AREAORGANITZACIOREQUERIMENT ON SIPAN_MINFORMES.REQUERIMENT.ID = SIPAN_MINFORMES.AREAORGANITZACIOREQUERIMENT.IDREQUERIMENT LEFT JOIN SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS ON SIPAN_MSIPAN.ORGANIGRAMESORGANITZACIONS.IDSECCIOORGANITZACIO = SIPAN_MINFORMES.AREAORGANITZACIOREQUERIMENT.IDAREAORGANITZACIO LEFT JOIN SIPAN_MINFORMES.TIPUSREQUERIMENTREQUERIMENT ON SIPAN_MINFORMES.REQUERIMENT.ID = SIPAN_MINFORMES.TIPUSREQUERIMENTREQUERIMENT.IDREQUERIMENT LEFT JOIN SIPAN_MINFORMES.TIPUSREQUERIMENT ON SIPAN_MINFORMES.TIPUSREQUERIMENT.ID = SIPAN_MINFORMES.TIPUSREQUERIMENTREQUERIMENT.IDTIPUSREQUERIMENT LEFT JOIN SIPAN_MINFORMES.VIGILANTREQUERIMENT VIGILANTREQUERIMENT1 ON SIPAN_MINFORMES.REQUERIMENT.ID = VIGILANTREQUERIMENT1.IDREQUERIMENT LEFT JOIN SIPAN_MSIPAN.TECNICS ON SIPAN_MSIPAN.TECNICS.IDTECNIC = VIGILANTREQUERIMENT1.IDTECNIC LEFT JOIN SIPAN_MINFORMES.INFORME ON SIPAN_MINFORMES.INFORME.ID = SIPAN_MINFORMES.REQUERIMENT.IDINFORME LEFT JOIN SIPAN_MSIPAN.ORGANITZACIONS ON SIPAN_MSIPAN.ORGANITZACIONS.IDORGANITZACIO = SIPAN_MINFORMES.REQUERIMENT.IDORGANITZACIO ";
        String clausules="";
         if (!any.equalsIgnoreCase("")) {
             clausules+= any;
        }
        if (!organitzacio.equalsIgnoreCase("")) {
            if (any.equalsIgnoreCase(""))
                clausules+= organitzacio;
            else
                clausules+=" AND "+organitzacio;
        }
        String sql = sqlPrinc+ (clausules.equalsIgnoreCase("")? "" : "WHERE " + clausules);                 
        SQLQuery query = getSession().createSQLQuery(sql);
        // Each parameter is bound only when its clause was added, because Hibernate rejects
        // binding a name that does not appear in the SQL.
        if (!any.equalsIgnoreCase(""))
            query.setParameter("anno", String.valueOf(filtreAPassar.getParametres().get("any")));
        if (!organitzacio.equalsIgnoreCase(""))
            query.setParameter("idOrganitzacio", String.valueOf(filtreAPassar.getParametres().get("organitzacio")));
        List elements= query.list();
        return elements;
    }

    /**
     * Names of every entry-channel type, read with native SQL.
     */
    public List getViesEntradaXLS() {
        String sql= "SELECT NOM FROM SIPAN_MINFORMES.TIPUSVIAENTRADA";
        List elements= getTipicDAOHibernate().executeNativeSQL(sql);
        return elements;
    }

    /**
     * Counts the parameters that are non-null and whose text is not empty; getPersonesFisiquesXLS
     * uses it to decide when to write AND.
     */
    private int getParametresNoNuls(HashMap<String, Object> parametres) {
        int countParametresNoNuls=0;
        Iterator<String> claus=parametres.keySet().iterator();
        while(claus.hasNext()){
            String clau=claus.next();
            if (parametres.get(clau)!=null && !"".equalsIgnoreCase(parametres.get(clau).toString())){
                countParametresNoNuls++;
            }
        }
        return countParametresNoNuls;
    }
     
    /**
     * Builds HQL for physical persons from the filter, paged. countParametres starts as the number
     * of non-empty parameters in the whole map and drops by one per clause written, and AND is
     * appended while any remain. Example: {partNom:"pe", IdOrg:""} counts 1, writes the name
     * clause and adds no AND.
     */
    public List getPersonesFisiquesXLS(Filtre filtre) {
        HashMap parametres = new HashMap();
        String where = "";
        int countParametres=getParametresNoNuls(filtre.getParametres());
        if(countParametres>0)
            where +="WHERE ";
        if (filtre.getParametres().get("partNom")!=null && !"".equals(filtre.getParametres().get("partNom"))) {
            where += "(lower(element.nom) LIKE :partNom OR lower(element.cognoms) LIKE :partNom )";
            // partNom is lower-cased and wrapped in %, and the one parameter serves both nom and
            // cognoms.
            parametres.put("partNom","%"+((String)filtre.getParametres().get("partNom")).toLowerCase()+"%");
            countParametres--;
            if(countParametres>0)
                where +="AND ";
        }
         //Filtre persones pel nom sencer, en format cognoms,nom
        if (filtre.getParametres().get("nomSencer")!=null && !"".equals(filtre.getParametres().get("nomSencer"))) {
            // nomSencer has the form "cognoms,nom" and splits at the last comma: "abc,def" gives
            // cognom abc and nom def. Without a comma the surname becomes "-1" and the whole value
            // is the name. No % is added, so LIKE compares whole lower-cased values.
            String valor=(String)filtre.getParametres().get("nomSencer");
            String cognom="-1";
            String nom=valor;
            if (valor.contains(",")){
                cognom= valor.substring(0,valor.lastIndexOf(","));
                nom= valor.substring(valor.lastIndexOf(",")+1,valor.length());
            }
            where+="(lower(element.nom) LIKE :nom OR lower(element.nom) LIKE :valor OR lower(element.cognoms) LIKE :cognom) ";
            parametres.put("nom",nom.toLowerCase());
            parametres.put("valor",valor.toLowerCase());
            parametres.put("cognom",cognom.toLowerCase());
            countParametres--;
            if(countParametres>0){
                where+="AND ";
            }
        }
        //Treballant per una organització específica.
        if (filtre.getParametres().get("IdOrg")!=null && !"".equals(filtre.getParametres().get("IdOrg"))) {
            // Persons linked to IdOrg through PersonaPerOrganitzacio.
            parametres.put("IdOrg", filtre.getParametres().get("IdOrg") );
            where =where + "element.idString IN (SELECT " +
                    "ppo.persona.idString FROM PersonaPerOrganitzacio AS ppo " +
                    "WHERE "+ "ppo.organitzacio.idString=:IdOrg) ";
            countParametres--;
            if(countParametres>0)
                where +="AND ";
         }
        //Treballant per un conjunt d'organitzacions amb permís.
        List<String> organitzacionsPermis_v=(List<String>)filtre.getParametres().get("idorganitzacionsambpermis_v");
        // Permitted organisations become numbered parameters orgPermis0, orgPermis1 and so on
        // inside an IN list, each id passed through String.valueOf.
        if((organitzacionsPermis_v!=null&&organitzacionsPermis_v.size()>0)){
            String idsOrgs="";
            for(int i=0;i<organitzacionsPermis_v.size();i++){
                idsOrgs+=":orgPermis"+i;
                parametres.put("orgPermis"+i, String.valueOf(organitzacionsPermis_v.get(i)));
                if(i+1<organitzacionsPermis_v.size())
                    idsOrgs+=",";
            }

             where =where + "element.idString IN (SELECT " +
                    "ppo.persona.idString FROM PersonaPerOrganitzacio AS ppo " +
                    "WHERE "+ "ppo.organitzacio.idString IN ("+idsOrgs+")) ";
           countParametres--;
            if(countParametres>0)
                where +="AND ";
        }
        //Treballant per un conjunt d'organitzacions tal i com venen
        List<Organitzacio> organitzacions=(List<Organitzacio>)filtre.getParametres().get("organitzacions");
        // The organitzacions list of objects is bound the same way, as org0, org1 and so on.
        if((organitzacions!=null&&organitzacions.size()>0)){
            String idsOrgs="";
            for(int i=0;i<organitzacions.size();i++){
                idsOrgs+=":org"+i;
                parametres.put("org"+i, String.valueOf(organitzacions.get(i).getIdString()));
                if(i+1<organitzacions.size())
                    idsOrgs+=",";
            }
            where =where + "element.idString IN (SELECT " +
                    "ppo.persona.idString FROM PersonaPerOrganitzacio AS ppo " +
                    "WHERE "+ "ppo.organitzacio.idString IN ("+idsOrgs+")) ";
            countParametres--;
            if(countParametres>0)
                where +="AND ";
        }

        // Removes a trailing AND, left when the count included keys this method does not turn into
        // clauses.
        if(where.endsWith("AND "))
            where=where.substring(0,where.lastIndexOf("AND "));
        // With WHERE and no clause after it, the WHERE is dropped.
        if(where.equals("WHERE "))
            where="";

        String consulta = "SELECT element FROM PersonaFisica element " + where;
        // The first row and page size go to the helper together with the parameters.
        return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres, filtre.getPrimerRegistre(), filtre.getNumeroResultats());
    }

    /**
     * All forests sorted by nom.
     */
    public List<Forest> getForests() {
        Criteria criteria = getSession().createCriteria(Forest.class);
        criteria.addOrder(Order.asc("nom"));
        return criteria.list();
    }
    /**
     * Forest by idString, or null.
     */
    public Forest getForest(String id) {
        HashMap parametres = new HashMap();
        parametres.put("Id",id) ;
        String consulta = "SELECT element FROM Forest AS element "+
                        "WHERE element.idString=:Id";
        List elements=getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
        if (elements != null && elements.size()>0)
            return ((Forest)elements.get(0));
        return null;
    }

    /**
     * Concatenates the municipalities of each organisation in list order, keeping duplicates
     * across organisations.
     */
    public List<Municipi> getMunicipisOrganitzacions(List<Organitzacio> orgs) {
        List<Municipi> retVal = new ArrayList<Municipi>();
        for (int i=0;i<orgs.size();i++) retVal.addAll(this.getMunicipisOrganitzacio(orgs.get(i)));
        return retVal;
    }
    /**
     * Pages forests; the filter's ordering text is used directly as the property, ascending unless
     * desc.
     */
    public List<Forest> getForests(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(Forest.class);
         // ORDENACIÓ
        if (filtre.getOrdenacio()!=null && !"".equals(filtre.getOrdenacio()) ) {
            Criteria critOrdre=null;
            String ordenacio = filtre.getOrdenacio();
            critOrdre=criteria;
            if (filtre.getDireccio()!=null && "desc".equals(filtre.getDireccio().toLowerCase())) {
                critOrdre.addOrder(Order.desc(ordenacio));
            } else {
                 critOrdre.addOrder(Order.asc(ordenacio));
            }
        }
        // Atributs per paginar
        if (filtre.getPrimerRegistre()>-1 )
            criteria.setFirstResult(filtre.getPrimerRegistre());
        if (filtre.getNumeroResultats()>-1)
            criteria.setMaxResults(filtre.getNumeroResultats());
        List<Forest> llista=criteria.list();
        return llista;
    }

    /**
     * Total number of forests, with no filter.
     */
    public int getForestsCount() {
        Criteria criteria = getSession().createCriteria(Forest.class);
        criteria.setProjection(Projections.rowCount());
        List<Integer> llista=criteria.list();
        if (llista!=null && !llista.isEmpty())
            return llista.get(0).intValue();
        return 0;
    }

    /**
     * Municipalities whose nom contains partTitol ignoring case, sorted by nom descending, with no
     * paging.
     */
    public List<Municipi> getMunicipis(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(Municipi.class);
        if (filtre.getParametres().get("partTitol")!=null )
            criteria.add(Restrictions.ilike("nom","%" +filtre.getParametres().get("partTitol")+"%"));
        criteria.addOrder(Order.desc("nom"));
        return criteria.list();
    }
}
