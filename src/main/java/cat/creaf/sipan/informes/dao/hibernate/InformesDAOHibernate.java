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

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {
	private ResourceBundle bundleInformes = ResourceBundle
			.getBundle("cat.creaf.sipan.informes.literals.Informes");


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
		Criteria criteria = getSession().createCriteria(Finca.class);
		aplicaCriteriFiltreFinques(criteria, filtre);
		criteria.setProjection(Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty()) {
			return llista.get(0);
		}
		return 0;
	}

	private void aplicaCriteriFiltreFinques(Criteria criteria, Filtre filtre) {
		// Aplico els criteris del filtre a les finques
		if (filtre.getParametres().get("partNom") != null) {
			criteria.add(Restrictions.ilike("nom", "%"
					+ filtre.getParametres().get("partNom") + "%"));
		}
		// Nomnomes s'han d'obtenir les finques amb organitzacions visibles pel
		// criteri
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
			} else if ("refc".equals(ordenacio)) {
				ordenacio = "refCadastral";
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

	}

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

	public List<Finca> getFinques() {
		Criteria criteria = getSession().createCriteria(Finca.class);
		criteria.addOrder(Order.asc("nom"));
		return criteria.list();
	}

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

	public Taxon getTaxon(String idInforme) {
		HashMap parametres = new HashMap();
		parametres.put("id", idInforme);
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

	public List<PersonaFisica> getPersonesFisiquesPerOrganitzacio(String idOrg) {
		HashMap parametres = new HashMap();
		parametres.put("IdOrg", idOrg);
		String consulta = "SELECT element FROM " + PersonaFisica.class.getSimpleName()
				+ " element WHERE element.idString IN (SELECT ppo.idString FROM PersonaPerOrganitzacio AS ppo WHERE ppo.organitzacio.idString=:IdOrg) ORDER BY element.cognoms ASC, element.nom ASC";
	return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	
	}
	
	public List<PersonaJuridica> getPersonesJuridiquesPerOrganitzacio(String idOrg) {
		HashMap parametres = new HashMap();
		parametres.put("IdOrg", idOrg);
		String consulta = "SELECT element FROM " + PersonaJuridica.class.getSimpleName()
				+ " element WHERE element.idString IN (SELECT ppo.idString FROM PersonaPerOrganitzacio AS ppo WHERE ppo.organitzacio.idString=:IdOrg) ORDER BY element.nom ASC";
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

	private Criteria getCriteriaTematiquesParticularsInformes(Filtre filtre, Criteria criteria) {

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

	public int countTematiquesParticularsInformes(Filtre filtre) {
		Criteria criteria = getSession().createCriteria(TematicaParticularInforme.class);
		criteria.setProjection(Projections.rowCount());
		getCriteriaTematiquesParticularsInformes(filtre, criteria);
		int numResults = 0;
		List result = criteria.list();
		if (result != null && result.size() > 0) {
			numResults = (Integer) result.get(0);
		}
		return numResults;
	}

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

	public TipusAcondicionament getTipusAcondicionament(String id) {
		HashMap parametres = new HashMap();
		parametres.put("Id", id);
		String consulta = "SELECT element FROM " + TipusAcondicionament.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List<TipusAcondicionament> elements = getTipicDAOHibernate().getElementsFromQuery(consulta,
				parametres);
		if (elements != null && elements.size() > 0) {
			return (TipusAcondicionament) elements.get(0);
		}
		return null;

	}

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
			return (TipusAcord) elements.get(0);
		}
		return null;

	}

	public List<TipusAcord> getTipusAcords() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName()
				+ " AS element ORDER BY nom";

		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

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

	public List<TipusAcord> getTipusAcords(Filtre filtre) {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusAcord.class.getSimpleName() + " AS element ";
		// L'ordenacio es concatena a la consulta: nomes s'accepten noms de propietat
		if (filtre.getOrdenacio() != null && !"".equals(filtre.getOrdenacio())
				&& filtre.getOrdenacio().matches("[\\w.]+")) {
			consulta += " ORDER BY " + filtre.getOrdenacio();
			if ("desc".equals(filtre.getDireccio())) {
				consulta += " DESC ";
			} else {
				consulta += " ASC ";
			}
		}
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres,
				filtre.getPrimerRegistre(), filtre.getNumeroResultats());

	}

	public TipusEmisorInforme getTipusEmisor(String idTipusEmisor) {
		HashMap parametres = new HashMap();
		parametres.put("Id", idTipusEmisor);
		String consulta = "SELECT element FROM " + TipusEmisorInforme.class.getSimpleName()
				+ " AS element WHERE element.idString=:Id";
		List<TipusEmisorInforme> elements = getTipicDAOHibernate().getElementsFromQuery(consulta,
				parametres);
		if (elements != null && elements.size() > 0) {
			return (TipusEmisorInforme) elements.get(0);
		}
		return null;

	}

	public List<TipusEmisorInforme> getTipusEmisorsInformes() {
		HashMap parametres = new HashMap();
		String consulta = "SELECT element FROM " + TipusEmisorInforme.class.getSimpleName()
				+ " AS element ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);

	}

}
