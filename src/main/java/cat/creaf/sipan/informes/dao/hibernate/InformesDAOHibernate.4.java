package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import MENPsObj.ENP;

import MInfReq.Informes.Obj.AcondicionamentPista;
import MInfReq.Informes.Obj.Acord;
import MInfReq.Informes.Obj.AmbitInforme;
import MInfReq.Informes.Obj.Atorgament;
import MInfReq.Informes.Obj.ConjuntCarregat;
import MInfReq.Informes.Obj.Finca;
import MInfReq.Informes.Obj.Informe;
import MInfReq.Requeriments.Obj.Requeriment;

import MMediaObj.Document;
import MSIPANBasicObj.PersonaJuridica;

import MSIPANDAOHibernate.SIPANDAOHibernate;

import MSIPANGeneral.AreaOrganitzacio;
import MSIPANGeneral.Organitzacio;
import cat.creaf.sipan.informes.dao.InformesDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {

	@Override
	public int getNumInformes(Filtre filtre) {
		//CONFIGURAR FILTRES 
		Criteria criteriaOrg = null;
		Criteria criteriaTecnic = null;
		Criteria criteriaTipus = null;
		

		Criteria criteria = null;
		//SELECT
		criteria = this.getSession().createCriteria( Informe.class );
		criteria.setProjection( Projections.rowCount());
		criteria.add(Restrictions.eq("esEliminatString", "N"));

		
		//ANY
		if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any"))){
			criteria.add( Restrictions.eq( "annoInteger", Integer.parseInt((String) filtre.getParametres().get("any"))));
		}
		
		//ANYS
				if (filtre.getParametres().get("llistaanys")!=null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys"))){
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
		criteriaOrg= (Criteria) criteria.createCriteria("organitzacio","organitzacio");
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
			Criteria critPromotor = criteria.createCriteria("solicitantExtern");
			critPromotor.add(Restrictions.eq("idString", filtre.getParametres().get("idsolicitant")));
		}
		
		
		
		
		//Tecnic tramitador
		if (filtre.getParametres().get("idtecnic")!=null && !"".equals(filtre.getParametres().get("idtecnic")) && !"-1".equals(filtre.getParametres().get("idtecnic")) && !"null".equals(filtre.getParametres().get("idtecnic"))){
			criteriaTecnic= (Criteria) criteria.createCriteria("tecnic");
			criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic")));
		}
		//Tecnic tramitador gestio
		if ((filtre.getParametres().get("idorganitzacionsambpermis")!=null && ((List<String>) filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")))){
			List<String> orgs =(List<String>)  filtre.getParametres().get("idorganitzacionsambpermis");
			Criteria criteriaAreaGestio= (Criteria) criteria.createCriteria("areaGestio");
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
			if (criteriaTecnic==null){
				criteriaTecnic= (Criteria) criteria.createCriteria("tecnic", "tecnic");
			}
			criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic2")));
		}
			
		
		//LOCALITZACIO
		if (filtre.getParametres().get("txtloc")!=null && !"".equals(filtre.getParametres().get("txtloc")) && !"".equals(filtre.getParametres().get("txtloc").toString().trim()) && !"null".equals(filtre.getParametres().get("txtloc").toString().trim())){
			criteria.add(Restrictions.ilike( "localitzacio", "%" + filtre.getParametres().get("txtloc") + "%" ));
		}
		//Sector
		if (filtre.getParametres().get("idsector")!=null && !"".equals(filtre.getParametres().get("idsector")) && !"-1".equals(filtre.getParametres().get("idsector")) && !"null".equals(filtre.getParametres().get("idsector"))){
			Criteria criteriaSector = (Criteria) criteria.createCriteria("sectors");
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
			if (estat.equalsIgnoreCase("pen")){
				criteria.add( Restrictions.isNull( "dataSortidaInforme") );//Sempre que no tingui data de sortida ha d'estar pendent
			}else if(estat.equalsIgnoreCase("fdt")){
			}
		}
		
		//DATA SORTIDA / ENTRADA
		this.aplicaCriteriFiltreDates(criteria, filtre);
		
		
		return (Integer) criteria.list().get(0);
	}

	private void aplicaCriteriFiltreDates(Criteria c, Filtre f){

		String critData =null;
		if (f.getParametres().get("critdata")!=null && f.getParametres().get("critdata").toString().equalsIgnoreCase("sor")){
			critData = "dataSortidaInforme";
		}else{
			critData = "dataEntradaInforme";
		}
		SimpleDateFormat spdf = new SimpleDateFormat("dd/MM/yyyy");
		String dataIni = f.getParametres().get("dataini")==null?"":f.getParametres().get("dataini").toString();
		String dataFi = f.getParametres().get("datafi")==null?"":f.getParametres().get("datafi").toString();
		if (!dataEsNula(dataIni) || !dataEsNula(dataFi)){
			if (!dataEsNula(dataIni) && dataEsNula(dataFi)){
				//DataIni a aplicar
				try {
					c.add( Restrictions.ge(critData, spdf.parse((String) f.getParametres().get("dataini").toString())));
				} catch (ParseException ex) {
					Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
				}
			}else if (dataEsNula(dataIni) && !dataEsNula(dataFi)){
				//DataFi a aplicar
				try {
					c.add( Restrictions.le(critData, spdf.parse((String) f.getParametres().get("datafi").toString())));
				} catch (ParseException ex) {
					Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
				}
			}else if (!dataEsNula(dataIni) && !dataEsNula(dataFi)){
				//DataIni i DataFi a aplicar
				
					try {
						c.add( Restrictions.ge(critData, spdf.parse((String) f.getParametres().get("dataini").toString())));
						c.add( Restrictions.le(critData, spdf.parse((String) f.getParametres().get("datafi").toString())));
					} catch (ParseException ex) {
						Logger.getLogger(InformesDAOHibernate.class.getName()).log(Level.SEVERE, null, ex);
					}
				
			}
		}
	}

	private boolean dataEsNula(String data){
		if ((data==null) || ("".equals(data)) || ("-1").equals(data) || ("null").equals(data) || data.length()<=4){
			return true;
		}else{
			return false;
		}
	}
	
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
				criteria.add( Restrictions.eq( "annoInteger", Integer.parseInt((String) filtre.getParametres().get("any"))));
			}
			//CRITERI ORGANITZACIO
			if (filtre.getParametres().get("organitzacio")!=null){
				criteriaOrg= (Criteria) criteria.createCriteria("organitzacio");
				criteriaOrg.add(Restrictions.eq("idString",((PersonaJuridica)filtre.getParametres().get("organitzacio")).getIdString()));
			}
			//Si es null, fem el createCriteria igualment
			if (criteriaOrg==null){
				criteriaOrg= (Criteria) criteria.createCriteria("organitzacio");
			}
			criteriaOrg.add(Restrictions.ne("idString", "STGIR"));
		return (Integer) criteria.list().get(0);
	}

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
			criteriaOrg= (Criteria) criteria.createCriteria("organitzacio");
			criteriaOrg.add(Restrictions.eq("idString",((PersonaJuridica)filtre.getParametres().get("organitzacio")).getIdString()));
		}
		//Si es null, fem el createCriteria igualment
		if (criteriaOrg==null){
			criteriaOrg= (Criteria) criteria.createCriteria("organitzacio");
		}
		
		criteriaOrg.add(Restrictions.ne("idString", "STGIR"));
		//ORDENAR
		if ((filtre.getOrdenacio()!=null) && !"".equals(filtre.getOrdenacio())){
			Criteria critOrdre = null;
			String ordenacio = (String) filtre.getOrdenacio();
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
					criteriaOrg= (Criteria) criteria.createCriteria("organitzacio");
				}
				critOrdre = criteriaOrg;
				
			}else{
				critOrdre = criteria;
			}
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
		List<Organitzacio> llista = (List<Organitzacio>) criteria.list();
		if (llista!=null && llista.size()>0 ){
			return llista.get(0);
		}
		return null;
	}

	@Override
	public List getAnys() {
		ArrayList retVal = new ArrayList();
		for (int i = 1998;i<2015;i++){
			retVal.add(i);
		}
		return retVal;
	}

	@Override
	public List getAnys(int anyInici, int anyFinal) {
		ArrayList retVal = new ArrayList();
		for (int i = anyInici;i<anyFinal;i++){
			retVal.add(i);
		}
		return retVal;
	}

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

}
