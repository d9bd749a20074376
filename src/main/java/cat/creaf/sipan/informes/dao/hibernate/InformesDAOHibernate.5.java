package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import MENPsObj.ENP;
import MInfReq.Informes.Obj.GrupPasTramitacio;
import MInfReq.Informes.Obj.Informe;
import MInfReq.Informes.Obj.InformeForestal;
import MInfReq.Informes.Obj.InformeForestalAMNGIR;
import MInfReq.Informes.Obj.PasTramitacioInformes;
import MInfReq.Informes.Obj.PersonaInformes;
import MInfReq.Informes.Obj.PersonaPerOrganitzacio;
import MInfReq.Informes.Obj.Sector;
import MInfReq.Informes.Obj.TematicaParticularInforme;
import MInfReq.Informes.Obj.TipusAcondicionament;
import MInfReq.Informes.Obj.TipusInforme;
import MInfReq.Informes.Obj.TipusViaEntrada;
import MInfReq.Requeriments.Obj.Requeriment;

import MMediaObj.Document;
import MMediaObj.Foto;
import MSIPANBasicObj.TipusOrganisme;

import MSIPANDAOHibernate.SIPANDAOHibernate;
import MSIPANGeneral.Organitzacio;
import MSIPANGeneral.Tecnic;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {

	private ResourceBundle bundleInformes = ResourceBundle.getBundle("cat.creaf.sipan.informes.literals.Informes");
	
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
	
	public String getSectorsString(Informe informe) {
		StringBuffer retVal = new StringBuffer();
		if (informe.getSectors() != null) {
			Sector e;
			for (int i=0;i<informe.getSectors().size();i++) {
				e = (Sector)informe.getSectors().get(i);
				retVal.append(e.getNom());
				if (i!=informe.getSectors().size()-1) retVal.append(", ");
				else retVal.append(".");
			}
		}
		if (retVal.length() == 0) retVal.append(bundleInformes.getString("noEspecificat"));
		return retVal.toString();
	}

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

	

	public int getNumDocumentsInforme(String id) {
		Criteria criteria = this.getSession().createCriteria(Informe.class);
		Criteria criteriaFot = criteria.createCriteria("documents");
		criteriaFot.setProjection (Projections.rowCount());
		criteria.add(Restrictions.eq("idString", id));
		return ((Integer)criteria.list().get(0)).intValue();
	}

	public List<Document> getDocumentsInforme(String id, int primerRegistre, int numRegistresARetornar) {
		HashMap parametres= new HashMap();
		parametres.put("id", id);
		String consulta = "SELECT element FROM Informe AS informe JOIN informe.documents AS element WHERE informe.idString = :id";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres, primerRegistre, numRegistresARetornar);
	}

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
		HashMap parametres= new HashMap();
		String consulta;		
		if (cadenaOrgs==null || "".equalsIgnoreCase(cadenaOrgs)){
			consulta = "SELECT DISTINCT element.codiTipus,element.nom FROM TipusInforme AS element ORDER BY element.nom";
			return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
		}else {
			String[] orgs = cadenaOrgs.split("\\$");//separa			
			consulta = "SELECT DISTINCT element.codiTipus,element.nom FROM TipusInforme AS element LEFT JOIN element.organitzacio as org WHERE org.idString in (:IdOrgs)";
			Query query = this.getSession().createQuery(consulta);
			query.setParameterList("IdOrgs", orgs);
			return query.list();
		}
	}

	/** Llistat de tipusInforme */
	public List <TipusInforme> getTipusInforme(String cadenaOrgs, String cadenaCodiTipus){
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
	
	public List<TematicaParticularInforme> getTematicaParticularOrg(String  idOrganitzacio){
		HashMap parametres= new HashMap();
		parametres.put("id", idOrganitzacio);
		String consulta = "SELECT element FROM TematicaParticularInforme AS element LEFT JOIN element.organitzacio AS org WHERE org.idString = :id ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}	
	
	public List getMunicipisOrganitzacio(String idOrganitzacio){
		HashMap parametres= new HashMap();
		parametres.put("idorg", idOrganitzacio);
		String consulta = "SELECT distinct municipi FROM ENP AS element LEFT JOIN element.organitzacions as orgs LEFT JOIN element.municipis as municipi WHERE orgs.idString = :idorg AND municipi.nom IS NOT NULL ";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	public int getTipusViaEntradaCount() {
		Criteria criteria = this.getSession().createCriteria(TipusViaEntrada.class);
		criteria.setProjection (Projections.rowCount());
		List<Integer> llista = criteria.list();
		if (llista != null && !llista.isEmpty())
			return llista.get(0).intValue();
		return 0;
	} 
	
	public List getTipusViaEntrada(Filtre filtre) {
		Criteria criteria = this.getSession().createCriteria(TipusViaEntrada.class);
		String ordenacio = "nom";
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		else criteria.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		List<TipusViaEntrada> llista = criteria.list();
		return llista;
	}

	/** Llistat de sectors sobre l'enp */
	public List<Sector> getSectors(
			Filtre filtre) {
		
		Criteria criteria = this.getSession().createCriteria(Sector.class);
		Criteria criteriaEnp = null;
		Criteria criteriaOrg = null;
		
		String ordenacio = filtre.getOrdenacio();
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		else criteria.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		
		criteriaEnp = criteria.createCriteria("enpSector");
		criteriaOrg= criteriaEnp.createCriteria("organitzacions", "organitzacio");	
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
		Criteria criteria = this.getSession().createCriteria(Sector.class);
		Criteria criteriaEnp = null;
		Criteria criteriaOrg = null;
		String ordenacio = filtre.getOrdenacio();
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		else criteria.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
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
		HashMap parametres= new HashMap();
		parametres.put("IdOrg", idOrganitzacio);		
		String consulta = "SELECT element FROM Sector AS element LEFT JOIN element.enpSector AS enp LEFT JOIN enp.organitzacions AS org WHERE org.idString=:IdOrg ORDER BY element.nom";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}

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
	
	public List getPersonesFisiquesPerOrganitzacio(Filtre filtre, String idOrganitzacio) {
		Criteria criteria = this.getSession().createCriteria(PersonaInformes.class);
		String ordenacio = "nom";
		if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) criteria.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		else criteria.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		criteria.addOrder(org.hibernate.criterion.Order.asc("nom"));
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
		HashMap parametres= new HashMap();
		parametres.put("IdOrg", idOrganitzacio);
		String consulta = "SELECT element FROM ENP AS element INNER JOIN element.organitzacions AS org WHERE :IdOrg = org.idString ORDER BY element.nomENP";
		return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres);
	}
	
	private Criteria aplicaCriteriTipusAcondicionament (Criteria ret,Filtre filtre) {
		Criteria criteria;
		criteria = this.getSession().createCriteria(TipusAcondicionament.class);
		if (filtre.getParametres().get("partNom")!=null) {
			//tractament especificacions
			criteria.add(Restrictions.ilike("nom", "%"+filtre.getParametres().get("partNom")+"%"));
		}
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
		if ((filtre.getOrdenacio() !=null)&&(!"".equals(filtre.getOrdenacio()))) {
			Criteria critOrdre = null;
			String ordenacio = filtre.getOrdenacio();
			if ("nom".equals(ordenacio)) {ordenacio = "nom";critOrdre = criteria;}
			else critOrdre = criteria;
			if ((filtre.getDireccio() != null)&&("desc".equals(filtre.getDireccio().toLowerCase()))) 
				critOrdre.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
			else 
				critOrdre.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		}//si filtre.getOrdenacio() !=null
		return criteria;
	}
	
	public int getTipusAcondicionamentsPistesCount(Filtre filtre) {
		Criteria criteria = null;
		criteria = aplicaCriteriTipusAcondicionament(criteria,filtre);
		criteria.setProjection (Projections.rowCount());
		return ((Integer)criteria.list().get(0)).intValue();
	}     

	
	public List<TipusAcondicionament> getTipusAcondicionamentsPistes(Filtre filtre) {
		Criteria criteria = null;
		criteria = aplicaCriteriTipusAcondicionament(criteria,filtre);
		if (filtre.getPrimerRegistre()> -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats()> -1) criteria.setMaxResults(filtre.getNumeroResultats());
		return criteria.list();
	}

	/** Nombre de tècnics segons el filtre. */
	public int getTecnicsCount(Filtre filtre) {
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
				critOrdre.addOrder(org.hibernate.criterion.Order.asc(ordenacio));
			else 
				critOrdre.addOrder(org.hibernate.criterion.Order.desc(ordenacio));
		}//si filtre.getOrdenacio() !=null
		if (filtre.getPrimerRegistre() > -1) criteria.setFirstResult(filtre.getPrimerRegistre());
		if (filtre.getNumeroResultats() > -1) criteria.setMaxResults(filtre.getNumeroResultats());
		return criteria.list();
	}     
	
	private String creaCadenaMultiplesCriterisSQL(String[] parametres, String separador, String nomCamp, String tipusCamp) {
		StringBuffer clausula = new StringBuffer();
		String cometes = "";
		separador = " "+separador+" ";
		if (tipusCamp.equalsIgnoreCase("string")) cometes = "'";
		if(parametres.length > 1) {
			//le dos primeras condiciones
			clausula.append("("+ nomCamp + "=" + cometes + parametres[0] + cometes);
			clausula.append(separador+ nomCamp+"="+ cometes+ parametres[1] + cometes);
			for (int i=2;i<parametres.length;i++) {
				clausula.append(separador+ nomCamp+"="+ cometes+ parametres[i] + cometes);
			}			
			clausula.append(")");
		} else {
			//una sola condicio
			clausula.append(nomCamp+"="+ cometes+ parametres[0] + cometes);
		}
		return clausula.toString();
	}

}
