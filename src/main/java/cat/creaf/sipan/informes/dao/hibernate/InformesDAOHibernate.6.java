package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import MSIPANDAOHibernate.SIPANDAOHibernate;
import cat.creaf.sipan.informes.dao.InformesDAO;
import java.util.ArrayList;
import java.util.List;

public class InformesDAOHibernate extends SIPANDAOHibernate implements InformesDAO {

    public List getInformesXLS(Filtre filtre) {
        // --------------------------------------------------------------------
		// Filtre de la llista d'informes dels informes que NO s'han eliminat
		// --------------------------------------------------------------------
		String clausulaNoEsborrat = "SIPAN_MINFORMES.INFORME.ESELIMINAT='N'";
		
        // --------------------------------------------------------------------
        // Filtre de l'any de l'informe
        // --------------------------------------------------------------------
        String clausulaAny = "";
        if( filtre.getParametres().get("any") != null && !"".equals(filtre.getParametres().get("any")) ) {
            clausulaAny = "SIPAN_MINFORMES.INFORME.ANNO='" + filtre.getParametres().get("any").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
        // Llista anys de l'informe
        // --------------------------------------------------------------------
        String clausulaLlistaAnys = "";
        if( filtre.getParametres().get("llistaanys") != null && !"".equals(filtre.getParametres().get("llistaanys")) && !"null".equals(filtre.getParametres().get("llistaanys")) ){
            String[] anys = filtre.getParametres().get("llistaanys").toString().split("\\$");
            clausulaLlistaAnys = creaCadenaMultiplesCriterisSQL(anys,"OR",  "SIPAN_MINFORMES.INFORME.ANNO", "Integer");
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
            clausulaLlistaTipus = creaCadenaMultiplesCriterisSQL(tipus,"OR",  "SIPAN_MINFORMES.TIPUSINFORMEORG.ID", "String");
        }

        // --------------------------------------------------------------------
        // Llista tipus acord de l'informe
        // --------------------------------------------------------------------
        String clausulaTipusAcords = "";
        if( filtre.getParametres().get("llistatipusacord") != null && !"".equals(filtre.getParametres().get("llistatipusacord")) && !"null".equals(filtre.getParametres().get("llistatipusacord")) ){
            String[] tipus = filtre.getParametres().get("llistatipusacord").toString().split("\\$");
            clausulaTipusAcords = creaCadenaMultiplesCriterisSQL(tipus,"OR", "SIPAN_MINFORMES.ACORDINFORME.IDTIPUSACORD", "String");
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
        if( filtre.getParametres().get("idtecnic") != null && !"".equals(filtre.getParametres().get("idtecnic")) && !"-1".equals(filtre.getParametres().get("idtecnic")) ) {
            clausulaTecnic = "SIPAN_MINFORMES.INFORME.IDTECNICSEGUIMENT='" + filtre.getParametres().get("idtecnic").toString().replace("'", "''") + "'";
        }

        // --------------------------------------------------------------------
		// Filtre de la llista d'organitzacions i area de gestió amb permis per
		// veure o editar l'informe i de l'area de gestió assignada a l'informe
		// --------------------------------------------------------------------
		String clausulaAreesAmbPermis = "";
		String clausulaAreaGestio = "";
		if( (filtre.getParametres().get("idorganitzacionsambpermis") != null && ((List)filtre.getParametres().get("idorganitzacionsambpermis")).size()>0) || ( filtre.getParametres().get("idareagestio") != null && !"".equals(filtre.getParametres().get("idareagestio")) && !"-1".equals(filtre.getParametres().get("idareagestio")) && !"null".equals(filtre.getParametres().get("idareagestio")) ) ) {
			List<String> orgs = (List<String>) filtre.getParametres().get("idorganitzacionsambpermis");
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
        if( filtre.getParametres().get("idtipus") != null && !"".equals(filtre.getParametres().get("idtipus")) ) {
            clausulaTipusInforme = "SIPAN_MINFORMES.TIPUSINFORMEORG.ID='" + filtre.getParametres().get("idtipus").toString().replace("'", "''") + "'";
        }

		// --------------------------------------------------------------------
		// Filtre del títol del informe. Considera el valor com una frase sencera
		// --------------------------------------------------------------------
		String clausulaTitolSencer = "";
		if( filtre.getParametres().get("titolSencer") != null && !"".equals(filtre.getParametres().get("titolSencer") ) && !"null".equals(filtre.getParametres().get("titolSencer")) ) {
			clausulaTitolSencer = "lower(SIPAN_MINFORMES.INFORME.TITOL) LIKE '%" + filtre.getParametres().get("titolSencer").toString().trim().toLowerCase().replace("'", "''") + "%'";
		}
		// --------------------------------------------------------------------
		// Filtre per una part del títol o del codi del informe
		// --------------------------------------------------------------------
		String clausulaPartTitol = "";
		if( filtre.getParametres().get("parttitol") != null && !"".equals(filtre.getParametres().get("parttitol") ) && !"null".equals(filtre.getParametres().get("parttitol")) ) {
			clausulaPartTitol = "(lower(SIPAN_MINFORMES.INFORME.TITOL) LIKE '%" + filtre.getParametres().get("parttitol").toString().trim().toLowerCase().replace("'", "''") + "%'";
			clausulaPartTitol = clausulaPartTitol + " OR lower(SIPAN_MINFORMES.INFORME.CODI) LIKE '%" + filtre.getParametres().get("parttitol").toString().trim().toLowerCase().replace("'", "''") + "%')";
		}

        // --------------------------------------------------------------------
        // Filtre dels informes que són subvenció
        // --------------------------------------------------------------------
		String clausulaSubvencio = "";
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

		if( filtre.getParametres().get("critdata") != null && filtre.getParametres().get("critdata").toString().equalsIgnoreCase("sor") ) {
			critData = "dataSortidaInforme";
		} else {
			critData = "dataEntradaInforme";
		}

		String dataIni = (filtre.getParametres().get("dataini") == null ? "" : filtre.getParametres().get("dataini").toString() );
		String dataFi = (filtre.getParametres().get("datafi") == null ? "" : filtre.getParametres().get("datafi").toString() );

		if( !dataEsNula(dataIni) || !dataEsNula(dataFi) ) {		// Si un dels camps no està buit

			if( !dataEsNula(dataIni) && dataEsNula(dataFi) )	{			// Informes amb data d'entrada posterior o igual a dataIni
				clausulaData = "SIPAN_MINFORMES.INFORME.DATAREGISTREENTRADA >= TO_DATE('" + filtre.getParametres().get("dataini").toString().replace("'", "''") + "','DD/MM/YYYY')";
			}	else if( dataEsNula(dataIni) && !dataEsNula(dataFi) ) {		// Informes amb data de sortida anterior o igual a dataFi
				clausulaData = "SIPAN_MINFORMES.INFORME.DATAREGISTRESORTIDA <= TO_DATE('" + filtre.getParametres().get("datafi").toString().replace("'", "''") + "','DD/MM/YYYY')";
			} else if( !dataEsNula(dataIni) && !dataEsNula(dataFi) ) {			// Informes amb data entre dataIni i dataFi
						clausulaData = "(SIPAN_MINFORMES.INFORME.DATAREGISTREENTRADA >= TO_DATE('" + filtre.getParametres().get("dataini").toString().replace("'", "''") + "','DD/MM/YYYY') AND ";
						clausulaData = clausulaData + "SIPAN_MINFORMES.INFORME.DATAREGISTRESORTIDA <= TO_DATE('" + filtre.getParametres().get("datafi").toString().replace("'", "''") + "','DD/MM/YYYY')" + ")";

			}
		}

		List<String> clausules = new ArrayList<String>();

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

		List elements = getTipicDAOHibernate().executeNativeSQL(sql);

		return elements;
	}

}
