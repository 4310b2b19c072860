/*
 * Defines the fixed set of device error codes, each constant pairing a numeric id with a
 * description text that callers read through the two getters.
 */
package nordemex.languages;

/**
 Enumeration of identifier and descriptions of errors 
*/

public enum EErrors
{
   /**
    * Ids run from 0 to 11 and equal each constant's ordinal, so error 7 here lines up with the
    * ETexts key ERR_MSG_7 that Languages.getErrorMessage(7) builds.
    */
   ERROR_0(0, "Není chyba"),
   ERROR_1(1, "Chyba displaye, neodpověděl včas"),
   ERROR_2(2, "Chyba čtení z FRAM"),
   ERROR_3(3, "Chyba zápisu do FRAM"),
   ERROR_4(4, "Chyba pozadavku od pc, pozadovano vyssi cislo predvolby nez je dostupne v pameti FRAM"),
   ERROR_5(5, "Nelegalni parametr predvolby. Pretekl ti parametr predvolby nad maximalni pocet predvoleb."),
   ERROR_6(6, "Nelegalni parametr cisla reci. Pozadovana jina rec nez je k dispozici."),
   ERROR_7(7, "Pozadovany rozsah kury je mimo povoleny fyzicky rozsah zarizeni, kura nemuze byt spustena"),
   ERROR_8(8, "Nelze zastavit kuru, protoze neni spustena"),
   ERROR_9(9, "Kura nebezi, nelze odeslat vystupni frekvenci ta je 0"),
   ERROR_10(10, "Nelze vykonat prikaz, protoze probiha kura"),
   ERROR_11(11, "V Rife byl uzivatelem proveden reset");
    
   private int id;
   private String description;

   private EErrors(int id, String description) {
      this.id = id;
      this.description = description;
   }
   public int getId() { return id; }
   public String getDescription() { return description; }
   
}
