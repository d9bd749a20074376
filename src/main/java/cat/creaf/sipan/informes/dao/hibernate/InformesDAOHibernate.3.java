package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;
import MInfReq.Informes.Obj.Informe;
import MInfReq.Requeriments.Obj.Actor;
import MNormativaObj.TipusNorma;
import MSIPANBasicObj.TipusOrganisme;

import MSIPANDAOHibernate.SIPANDAOHibernate;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public List<TipusNorma> getTipusNormes() 
  {
	    HashMap parametres=new HashMap();
	    String consulta="SELECT element FROM TipusNorma AS element ";
	    return (List)(getTipicDAOHibernate().getElementsFromQuery(consulta,parametres));
  }
  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  public List<Actor> getActors() 
  {
	    HashMap parametres=new HashMap();
	    String consulta="SELECT element FROM Actor AS element ";
	    return (List)(getTipicDAOHibernate().getElementsFromQuery(consulta,parametres));
  }
  /** Gets el tipus {@link TipusOrganisme} indicat */
  public TipusOrganisme getTipusOrganisme(String idOrganisme) 
  {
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
    String consulta="SELECT element FROM TipusOrganisme AS element ORDER BY element.idString ASC ";
    return (List)(getTipicDAOHibernate().getElementsFromQuery(consulta,parametres));
  }
  /** Construir la part del filtre que contempli també l'àrea específica si així s'especifica en el filtre */
	private String getCriteriOrganitzacioAreaSQL(String idOrganitzacio, Filtre filtre) 
	{
		StringBuffer retVal=new StringBuffer();
		if (idOrganitzacio.equalsIgnoreCase("AMNGIR")) 
		{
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
		Criterion criterion1=null;
		Criterion criterion2=null;
		LogicalExpression exp1=null;

		if (idOrganitzacio.equalsIgnoreCase("AMNGIR")) 
		{
			if (filtre.getParametres().get("idareesambpermis")!=null && ((List<String>)filtre.getParametres().get("idareesambpermis")).size()>0) 
			{
				List<String> arees=(List<String>)filtre.getParametres().get("idareesambpermis");
				if (arees.size()>1) 
				{
	
					criterion1=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(0), Hibernate.STRING);
					criterion2=Restrictions.sqlRestriction("({alias}.nomseccio=? AND {alias}.idOrganitzacio='AMNGIR')",arees.get(1), Hibernate.STRING);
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
		
		if (exp1!=null)
			return exp1;
		else
			return criterion1;

	}
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
  public List<Informe> getInformes(Filtre filtre) 
  {
        Criteria criteriaOrg=null;
        Criteria criteriaTecnic=null;
    
    Criteria criteriaTipus=null;
    Criteria criteria=this.getSession().createCriteria(Informe.class);
	criteria.add(Restrictions.eq("esEliminatString", "N"));
    if (filtre.getParametres().get("any")!=null && !"".equals(filtre.getParametres().get("any")))criteria.add(Restrictions.eq("annoInteger", Integer.parseInt((String)filtre.getParametres().get("any"))));
    
    if (filtre.getParametres().get("llistaanys")!=null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys")) )
    {
    	String[]anys=filtre.getParametres().get("llistaanys").toString().split("\\$");
    	ArrayList crits = new ArrayList();
    	if (anys!=null)for (int i=0;i<anys.length;i++)crits.add(Integer.parseInt(anys[i]));
    	criteria.add(Restrictions.in("annoInteger", crits));     	
    }
    criteriaOrg=criteria.createCriteria("organitzacio","organitzacio");
    if (filtre.getParametres().get("idorganitzacio")!=null && !"".equals(filtre.getParametres().get("idorganitzacio")) && !"null".equals(filtre.getParametres().get("idorganitzacio")) )        
        criteriaOrg.add(Restrictions.eq("idString",filtre.getParametres().get("idorganitzacio")));
    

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
        criteriaTipus=criteria.createCriteria("acords");      
        Criteria criteriaTipusAcord=criteriaTipus.createCriteria("tipusAcord");    	
    	String[]tipus=filtre.getParametres().get("llistatipusacord").toString().split("\\$");    	
    	ArrayList idsTipus = new ArrayList();
    	for (int i=0;i<tipus.length;i++)idsTipus.add(tipus[i]);
    	
    	criteriaTipusAcord.add(Restrictions.in("idString", idsTipus));
    }

    if (filtre.getParametres().get("idtipuscomu")!=null && !"".equals(filtre.getParametres().get("idtipuscomu"))&& !"-1".equals(filtre.getParametres().get("idtipuscomu")) && !"null".equals(filtre.getParametres().get("idtipuscomu"))) 
    {
    	Criteria criteriaTipusComu=criteria.createCriteria("tematicaComuInforme");
    	criteriaTipusComu.add(Restrictions.eq("idString", filtre.getParametres().get("idtipuscomu")));
    }
    
    if (filtre.getParametres().get("idtipusparticular")!=null && !"".equals(filtre.getParametres().get("idtipusparticular"))&& !"-1".equals(filtre.getParametres().get("idtipusparticular")) && !"null".equals(filtre.getParametres().get("idtipusparticular"))) 
    {
    	Criteria criteriaTipusParticular=criteria.createCriteria("temesParticularsInforme");
    	ArrayList llistaTipusP=new ArrayList();
    	llistaTipusP.add(filtre.getParametres().get("idtipusparticular"));
    	criteriaTipusParticular.add(Restrictions.in("idString", llistaTipusP));
    }
    
    if (filtre.getParametres().get("idmunicipi")!=null && !"".equals(filtre.getParametres().get("idmunicipi"))&& !"-1".equals(filtre.getParametres().get("idmunicipi")) && !"null".equals(filtre.getParametres().get("idmunicipi"))) 
    {
    	Criteria criteriaAmbit=criteria.createCriteria("ambitsInforme");
    	Criteria criteriaMuni=criteriaAmbit.createCriteria("municipi");
    	ArrayList llistaMuni=new ArrayList();
    	llistaMuni.add(filtre.getParametres().get("idmunicipi"));
    	criteriaMuni.add(Restrictions.in("idString", llistaMuni));
    }
    
    if (filtre.getParametres().get("txtloc")!=null && !"".equals(filtre.getParametres().get("txtloc"))&& !"".equals(filtre.getParametres().get("txtloc").toString().trim())&& !"null".equals(filtre.getParametres().get("txtloc").toString().trim())) 
      criteria.add(Restrictions.ilike("localitzacio","%"+ filtre.getParametres().get("txtloc")+"%"));

    if (filtre.getParametres().get("idsector")!=null && !"".equals(filtre.getParametres().get("idsector"))&& !"-1".equals(filtre.getParametres().get("idsector")) && !"null".equals(filtre.getParametres().get("idsector"))) 
    {
    	Criteria criteriaSector=criteria.createCriteria("sectors");
    	ArrayList llistaSector=new ArrayList();
    	llistaSector.add(filtre.getParametres().get("idsector"));
    	criteriaSector.add(Restrictions.in("idString", llistaSector));
    }
    
    if (filtre.getParametres().get("txttit")!=null && !"".equals(filtre.getParametres().get("txttit"))&& !"".equals(filtre.getParametres().get("txttit").toString().trim())&& !"null".equals(filtre.getParametres().get("txttit").toString().trim())) 
      criteria.add(Restrictions.ilike("titol","%"+ filtre.getParametres().get("txttit")+"%"));

    if (filtre.getParametres().get("idpromotor")!=null && !"".equals(filtre.getParametres().get("idpromotor"))&& !"-1".equals(filtre.getParametres().get("idpromotor")) && !"null".equals(filtre.getParametres().get("idpromotor"))) 
    {
        Criteria critPromotor=criteria.createCriteria("promotor");
        critPromotor.add(Restrictions.eq("idString", filtre.getParametres().get("idpromotor")));
    }

    if (filtre.getParametres().get("idsolicitant")!=null && !"".equals(filtre.getParametres().get("idsolicitant"))&& !"-1".equals(filtre.getParametres().get("idsolicitant")) && !"null".equals(filtre.getParametres().get("idsolicitant"))) 
    {
        Criteria critPromotor=criteria.createCriteria("solicitantExtern");
        critPromotor.add(Restrictions.eq("idString", filtre.getParametres().get("idsolicitant")));

    }

    if (filtre.getParametres().get("idtecnic")!=null && !"".equals(filtre.getParametres().get("idtecnic"))&& !"-1".equals(filtre.getParametres().get("idtecnic"))) 
    {
        criteriaTecnic=criteria.createCriteria("tecnic","tecnic");
        criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic")));
    }
    
    // Limitacions d'accés per àrea de gestió (només apareixen els informes que es poden veure)
    if ((filtre.getParametres().get("idorganitzacionsambpermis")!=null && ((List<String>)filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio"))&& !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")))) 
    {
    	List<String> orgs=(List<String>)filtre.getParametres().get("idorganitzacionsambpermis");
    	Criterion exp1;
    	Criteria criteriaAreaGestio=criteria.createCriteria("areaGestio");
    	
    	if (orgs.size()>1) 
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
    	else
    		exp1=getCriteriOrganitzacioArea(orgs.get(0), filtre);
    		
	    if (filtre.getParametres().get("idareagestio")!=null && !"".equals(filtre.getParametres().get("idareagestio"))&& !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio"))) 
	    {
	      criteriaAreaGestio.add(Restrictions.eq("idString", filtre.getParametres().get("idareagestio")));
	    }
	    
		criteriaAreaGestio.add(exp1);
	    
    }
    else 
    {
    	if (filtre.getParametres().get("idtecnic2")!=null && !"".equals(filtre.getParametres().get("idtecnic2"))&& !"-1".equals(filtre.getParametres().get("idtecnic2")) && !"null".equals(filtre.getParametres().get("idtecnic2"))) 
    	{
    		if (criteriaTecnic==null)criteriaTecnic=criteria.createCriteria("tecnic","tecnic");
    		criteriaTecnic.add(Restrictions.eq("idString", filtre.getParametres().get("idtecnic2")));
    	}
    }
    
    if (filtre.getParametres().get("titolSencer")!=null && !"".equals(filtre.getParametres().get("titolSencer"))&& !"null".equals(filtre.getParametres().get("titolSencer")) ) criteria.add(Restrictions.ilike("titol",filtre.getParametres().get("titolSencer")));
    
    if (filtre.getParametres().get("parttitol")!=null && !"".equals(filtre.getParametres().get("parttitol"))&& !"null".equals(filtre.getParametres().get("parttitol"))) 
    {
      Criterion partTitol=Restrictions.ilike("titol","%"+filtre.getParametres().get("parttitol")+"%");
      Criterion partCodi=Restrictions.ilike("codiInforme","%"+filtre.getParametres().get("parttitol")+"%");
      LogicalExpression exp1=Restrictions.or(partTitol,partCodi);
      criteria.add(exp1);
    }
    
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

    if (filtre.getParametres().get("estat")!=null && !"".equals(filtre.getParametres().get("estat"))&& !"-1".equals(filtre.getParametres().get("estat")) && !"null".equals(filtre.getParametres().get("estat"))) 
    {
    	String estat=filtre.getParametres().get("estat").toString();
        if (estat.equalsIgnoreCase("pen"))
        	criteria.add(Restrictions.isNull("dataSortidaInforme"));
        else if (estat.equalsIgnoreCase("fdt"))
        	;
    }
    
    aplicaCriteriFiltreDates(criteria,filtre);
    
    if (filtre.getOrdenacio()!=null && !"".equals(filtre.getOrdenacio())) 
    {
    	Criteria critOrdre=null;
        String ordenacio=filtre.getOrdenacio();
        if ("codi".equals(ordenacio)) {ordenacio="codiInforme";critOrdre=criteria;}
        else if ("anno".equals(ordenacio)) {ordenacio="annoInteger";critOrdre=criteria;}
        else if ("numeroExpedient".equals(ordenacio)) {ordenacio="numeroInformeInteger";critOrdre=criteria;}
        else if ("tecnic".equals(ordenacio))
        {
        	ordenacio="nomUsuari";
        	if (criteriaTecnic==null)criteriaTecnic=criteria.createCriteria("tecnic");
        	critOrdre=criteriaTecnic;
        }
        else if ("tipus".equals(ordenacio))
        {
        	ordenacio="nom";          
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

        if (filtre.getDireccio()!=null && "desc".equals(filtre.getDireccio().toLowerCase()) ) 
          critOrdre.addOrder(Order.desc(ordenacio));          
        else 
          critOrdre.addOrder(Order.asc(ordenacio));          
      }    
    
    if (filtre.getPrimerRegistre()>-1) 
      criteria.setFirstResult(filtre.getPrimerRegistre());
    if (filtre.getNumeroResultats()>-1) 
      criteria.setMaxResults(filtre.getNumeroResultats());
    
    return (List)criteria.list();
  }
  
}
