package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import GLimAdmObjOO.Municipi;
import MInfReq.Informes.Obj.Atorgament;
import MInfReq.Informes.Obj.Solicitud;
import MInfReq.Informes.Obj.TipusEmisorInforme;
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
import MInfReq.Requeriments.Obj.Requeriment;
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

import MSIPANDAOHibernate.SIPANDAOHibernate;
import MSIPANGeneral.Organitzacio;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class InformesDAOHibernate extends		SIPANDAOHibernate
	implements InformesDAO {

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
	
	private Criteria getCriteriaTipusEmisorsInformes(Filtre filtre, Criteria criteria) {

		criteria = getSession().createCriteria(TipusEmisorInforme.class);

		if (filtre.getParametres().get("orgf") != null && !"".equals(filtre.getParametres().get("orgf")) && !"null".equals(filtre.getParametres().get("orgf")) && !"-1".equals(filtre.getParametres().get("orgf"))) {
			String org1 = filtre.getParametres().get("orgf").toString();
			Criteria critOrg = criteria.createCriteria("organitzacio");
			critOrg.add(Restrictions.eq("idString", org1));
		}
		else {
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

	public int countTipusEmisorsInformes(Filtre filtre) 
	{
		Criteria criteria = null;
		criteria = getCriteriaTipusEmisorsInformes(filtre, criteria);
		criteria.setProjection(Projections.rowCount());
		return (Integer) criteria.list().get(0);
	}
	
	public List<TipusEmisorInforme> getTipusEmisorsInformes(Filtre filtre) 
	{
		Criteria criteria = null;
		criteria = getCriteriaTipusEmisorsInformes(filtre, criteria);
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
	
	public int countTipusPassosTramitacionsInformes(Filtre filtre)
	{
		Criteria criteria = null;
		criteria = aplicaCriterisFiltreTipusPasTramitacio(filtre);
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

	private Criteria aplicaCriterisFiltreTipusPasTramitacio(Filtre filtre){

		Criteria criteria = getSession().createCriteria(TipusPasTramitacioInforme.class);

		if (filtre.getParametres().get("partNom") != null)
			criteria.add(Restrictions.ilike("nom", "%"+filtre.getParametres().get("partNom")+"%"));

		if (filtre.getParametres().get("annof") != null && !"".equals(filtre.getParametres().get("annof")) && !"null".equals(filtre.getParametres().get("annof")) && !"-1".equals(filtre.getParametres().get("annof"))) {
			String anno = filtre.getParametres().get("annof").toString();
			criteria.add(Restrictions.eq("anno", Integer.parseInt(anno)));
		}

		if (filtre.getParametres().get("idTipusInforme") != null && !"".equals(filtre.getParametres().get("idTipusInforme")) && !"null".equals(filtre.getParametres().get("idTipusInforme")) && !"-1".equals(filtre.getParametres().get("idTipusInforme"))) {
			String idTipus = filtre.getParametres().get("idTipusInforme").toString();
			Criteria critOrg = criteria.createCriteria("tipusInforme");
			critOrg.add(Restrictions.eq("idString", idTipus));
		}

		if (filtre.getParametres().get("orgf") != null && !"".equals(filtre.getParametres().get("orgf")) && !"null".equals(filtre.getParametres().get("orgf")) && !"-1".equals(filtre.getParametres().get("orgf"))) {
			String org1 = filtre.getParametres().get("orgf").toString();
			Criteria critOrg = criteria.createCriteria("org");
			critOrg.add(Restrictions.eq("idString", org1));
		}
		else {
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

	 public List<TipusPasTramitacioInforme> getTipusPassosTramitacionsInformes(Filtre filtre)
	{
		Criteria criteria = null;
		criteria = aplicaCriterisFiltreTipusPasTramitacio(filtre);				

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
			if (filtre.getDireccio() != null && "desc".equals(filtre.getDireccio().toLowerCase())) {
				critOrdre.addOrder(Order.desc(ordenacio));
			}
			else {
				critOrdre.addOrder(Order.asc(ordenacio));
			}
		}
		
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

}
