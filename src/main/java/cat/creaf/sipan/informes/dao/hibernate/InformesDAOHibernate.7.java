package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import GLimAdmObjOO.Municipi;
import MInfReq.Informes.Obj.Forest;
import MInfReq.Informes.Obj.PermisUsuariAreaInforme;
import MInfReq.Informes.Obj.PersonaPerOrganitzacio;
import MInfReq.Informes.Obj.TipusInforme;

import MSIPANBasicObj.Persona;

import MSIPANDAOHibernate.SIPANDAOHibernate;
import MSIPANGeneral.Organitzacio;

import MSeguretatObj.Usuari;

import cat.creaf.sipan.administracio.model.PermisUsuariOrganitzacioAuthority;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO{

    //Uneix les condicions amb el separador; retorna null si no n'hi ha cap.
    private String creaCadenaAnd(List<String> ands, String separador) {
        int k = ands.size();
        if (k==0)
            return null;
        if (k==1)
            return ands.get(0);
        StringBuilder out = new StringBuilder();
        out.append(ands.get(0));
        for (int x=1;x<k;x++)
            out.append(separador).append(ands.get(x));
        return out.toString();
    }

    public String getIdOrganitzacioDePersona(Persona t) {
        String idPersona = t.getIdString();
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

    public PersonaPerOrganitzacio getPersonaOrganitzacioDePersona(String idString) {
        Criteria criteria = getSession().createCriteria(PersonaPerOrganitzacio.class);
        Criteria criteriaPersona = criteria.createCriteria("persona");
        criteriaPersona.add(Restrictions.eq("idString",idString));
        List resultats = criteria.list();
        if (resultats != null && !resultats.isEmpty())
            return (PersonaPerOrganitzacio) resultats.get(0);
        return null;
    }

    public int getTipusInformeCount(Filtre filtre) {
        Criteria criteria = null;
        criteria = aplicaCriterisFiltreTipusInforme(filtre);
        criteria.setProjection(Projections.rowCount());
        return (Integer) criteria.list().get(0);
    }

    private Criteria aplicaCriterisFiltreTipusInforme(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(TipusInforme.class);
        //Nom
        if (filtre.getParametres().get("partNom")!=null && !"".equals(filtre.getParametres().get("partNom")) && !"null".equals(filtre.getParametres().get("partNom")) && !"-1".equals(filtre.getParametres().get("partNom") ) ){
            String partnom =filtre.getParametres().get("partNom").toString();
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

    public List<TipusInforme> getTipusInforme(Filtre filtre) {
        Criteria criteria =null;
        criteria=aplicaCriterisFiltreTipusInforme(filtre);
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
                critOrdre.addOrder(Order.asc(ordenacio));
            } else {
                 critOrdre.addOrder(Order.desc(ordenacio));
            }
        }

        // Atributs per paginar
        if (filtre.getPrimerRegistre()>-1 )
            criteria.setFirstResult(filtre.getPrimerRegistre());
        if (filtre.getNumeroResultats()>-1)
            criteria.setMaxResults(filtre.getNumeroResultats());
        return criteria.list();
    }

    public String getCQLInformesUsuari(Usuari u) {
        StringBuffer retVal = new StringBuffer();
        Criteria criteria = getSession().createCriteria(PermisUsuariOrganitzacioAuthority.class);
        criteria.add(Restrictions.eq("idUsuari",u.getIdString()));
        ArrayList<String> organitzacions = new ArrayList<String>();
        ArrayList arees = new ArrayList();
        List permisosOrg = criteria.list();
        for (int i=0;i<permisosOrg.size();i++){
            PermisUsuariOrganitzacioAuthority p = ((PermisUsuariOrganitzacioAuthority)permisosOrg.get(i));
            if (p.getIdAuthority().equalsIgnoreCase("ROLE_INFORMES_RESPONSABLE_PARC")||p.getIdAuthority().equalsIgnoreCase("ROLE_INFORMES_VISUALITZAR_PARC"))
                if (!organitzacions.contains(p.getIdOrganitzacio())) organitzacions.add(p.getIdOrganitzacio());
        }
        criteria = getSession().createCriteria(PermisUsuariAreaInforme.class);
        criteria.add(Restrictions.eq("idUsuari",u.getIdString()));
        List permisosArea = criteria.list();
        for (int i=0;i<permisosArea.size();i++){
            PermisUsuariAreaInforme p = ((PermisUsuariAreaInforme)permisosArea.get(i));
            if (!arees.contains(p.getIdArea())) arees.add(p.getIdArea());
        }
        String orgsCql = getSubCadenaInformesCQLOrgs(organitzacions);
        String areesCql = getSubCadenaInformesCQLArees(arees);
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

    private String getSubCadenaInformesCQLArees(ArrayList<String> arees) {
        StringBuffer retVal = new StringBuffer();
        for (int i=0;i<arees.size();i++){
            retVal.append(" ( IDORGANITZACIO='AMNGIR' AND NOMSECCIO='"+String.valueOf(arees.get(i)).replace("'","''")+"' ) ");
            if (i!=arees.size() -1)
                retVal.append(" OR ");
        }
        return retVal.toString();
    }

    private String getSubCadenaInformesCQLOrgs(ArrayList<String> idorgs) {
        StringBuffer retVal = new StringBuffer();
        for (int i=0;i<idorgs.size();i++){
            retVal.append(" IDORGANITZACIO='"+String.valueOf(idorgs.get(i)).replace("'","''")+"' ");
            if (i!=idorgs.size() -1)
                retVal.append(" OR ");
        }
        return retVal.toString();
    }

    public List getRequerimentsXLS(Filtre filtreAPassar) {
        String any="";
        String organitzacio="";      
       
        if (filtreAPassar.getParametres().get("any")!=null && !"".equals(filtreAPassar.getParametres().get("any"))) {
            any = "SIPAN_MINFORMES.REQUERIMENT.ANNO=:anno ";
        }
        
        if (filtreAPassar.getParametres().get("organitzacio")!=null && !"".equals(filtreAPassar.getParametres().get("organitzacio")) && !"null".equals(filtreAPassar.getParametres().get("organitzacio")) ) {
            organitzacio = "SIPAN_MINFORMES.REQUERIMENT.IDORGANITZACIO=:idOrganitzacio ";
        }
        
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
        if (!any.equalsIgnoreCase(""))
            query.setParameter("anno", String.valueOf(filtreAPassar.getParametres().get("any")));
        if (!organitzacio.equalsIgnoreCase(""))
            query.setParameter("idOrganitzacio", String.valueOf(filtreAPassar.getParametres().get("organitzacio")));
        List elements= query.list();
        return elements;
    }

    public List getViesEntradaXLS() {
        String sqlPrinc= "SELECT NOM FROM SIPAN_MINFORMES.TIPUSVIAENTRADA";
        String sql = sqlPrinc;                
        List elements= getTipicDAOHibernate().executeNativeSQL(sql);
        return elements;
    }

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
     
    public List getPersonesFisiquesXLS(Filtre filtre) {
        HashMap parametres = new HashMap();
        String where = "";
        int countParametres=getParametresNoNuls(filtre.getParametres());
        if(countParametres>0)
            where +="WHERE ";
        if (filtre.getParametres().get("partNom")!=null && !"".equals(filtre.getParametres().get("partNom"))) {
            where += "(lower(element.nom) LIKE :partNom OR lower(element.cognoms) LIKE :partNom )";
            parametres.put("partNom","%"+((String)filtre.getParametres().get("partNom")).toLowerCase()+"%");
            countParametres--;
            if(countParametres>0)
                where +="AND ";
        }
         //Filtre persones pel nom sencer, en format cognoms,nom
        if (filtre.getParametres().get("nomSencer")!=null && !"".equals(filtre.getParametres().get("nomSencer"))) {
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

        if(where.endsWith("AND "))
            where=where.substring(0,where.lastIndexOf("AND "));

        String consulta = "SELECT element FROM PersonaFisica element " + where;
        return getTipicDAOHibernate().getElementsFromQuery(consulta, parametres, filtre.getPrimerRegistre(), filtre.getNumeroResultats());
    }

    public List<Forest> getForests() {
        Criteria criteria = getSession().createCriteria(Forest.class);
        criteria.addOrder(Order.asc("nom"));
        return criteria.list();
    }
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

    public List<Municipi> getMunicipisOrganitzacions(List<Organitzacio> orgs) {
        List<Municipi> retVal = new ArrayList<Municipi>();
        for (int i=0;i<orgs.size();i++) retVal.addAll(this.getMunicipisOrganitzacio(orgs.get(i)));
        return retVal;
    }
    public List<Forest> getForests(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(Forest.class);
         // ORDENACIÓ
        if (filtre.getOrdenacio()!=null && !"".equals(filtre.getOrdenacio()) ) {
            Criteria critOrdre=null;
            String ordenacio = filtre.getOrdenacio();
            critOrdre=criteria;
            if (filtre.getDireccio()!=null && "desc".equals(filtre.getDireccio().toLowerCase())) {
                critOrdre.addOrder(Order.asc(ordenacio));
            } else {
                 critOrdre.addOrder(Order.desc(ordenacio));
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

    public int getForestsCount() {
        Criteria criteria = getSession().createCriteria(Forest.class);
        criteria.setProjection(Projections.rowCount());
        List<Integer> llista=criteria.list();
        if (llista!=null && !llista.isEmpty())
            return llista.get(0).intValue();
        return 0;
    }

    public List<Municipi> getMunicipis(Filtre filtre) {
        Criteria criteria = getSession().createCriteria(Municipi.class);
        if (filtre.getParametres().get("partTitol")!=null )
            criteria.add(Restrictions.ilike("nom","%" +filtre.getParametres().get("partTitol")+"%"));
        criteria.addOrder(Order.desc("nom"));
        return criteria.list();
    }
}
