/*
 * Maps each predefined text to a string id used as a translation key and to a built-in
 * description, with both values fixed in the constructor and read through getters. Menu and column
 * entries carry an empty description, while the version, status and error entries carry a default
 * message text.
 */
package nordemex.languages;

/**
 Enumeration of identifier of predefined translation texts
*/

public enum ETexts
{
   /**
    * Deeper-indented constants are items of the menu constant listed just above them; the
    * indentation is layout only and adds no nesting to the enum.
    */
   mnuDatabase("mnuDatabase", ""),
      mnuDatabaseConnect("mnuDatabaseConnect", ""),
      mnuDatabaseNew("mnuDatabaseNew", ""),
      mnuDatabaseExport("mnuDatabaseExport", ""),
      mnuDatabaseImport("mnuDatabaseImport", ""),
   mnuPatogens("mnuPatogens", ""),
      mnuPatogensList("mnuPatogensList", ""),
      mnuPatogensUpdateFromFile("mnuPatogensUpdateFromFile", ""),
      mnuPatogensExportToFile("mnuPatogensExportToFile", ""),
   mnuPatients("mnuPatients", ""),
      mnuPatientsList("mnuPatientsList", ""),
   /**
    * Column keys follow the COL_ naming that Languages uses for its table column-name lists.
    */
   COL_CURENAME("COL_CURENAME", ""),
   COL_CONSTFREQ("COL_CONSTFREQ", ""),
   COL_FREQFROM("COL_FREQFROM", ""),
   COL_FREQTO("COL_FREQTO", ""),
   COL_SHIFTSPEED("COL_SHIFTSPEED", ""),
   COL_UNIT("COL_UNIT", ""),
   COL_HOURS("COL_HOURS", ""),  
   COL_MINUTES("COL_CURENAME", ""), 
   
   TXT_VERSION("TXT_VERSION", "Verze"),
   TXT_DB_CONN("TXT_DB_CONN", ""),
   TXT_FREQUENCY("TXT_FREQUENCY", ""),
   
   FRAM_OK("FRAM_OK", "Data záznamu z FRAM OK."),
   FRAM_CURE_LENGTH_ERROR("FRAM_CURE_LENGTH_ERROR", "Chybná délka kůry."),
   FRAM_FROM_TO_ERROR("FRAM_FROM_TO_ERROR", "Frekvence od musí být stejná jako frekvence do."),
   FRAM_FROM_TO_ERROR_2("FRAM_FROM_TO_ERROR", "Frekvence od musí být <= frekvence do."),
   FRAM_SHIFT_SPEED_ERROR("FRAM_SHIFT_SPEED", "Rychlost posunu musí být nulová."),
   FRAM_SHIFT_SPEED_ZERO("FRAM_SHIFT_ZERO", "Rychlost posunu nesmí být nulová."),
   
   /**
    * Ids here differ from the constant names, so lookups must use getId rather than name().
    */
   TEXT_MESSAGE_RC_1("MSG_RC_1", "Nelze zastavit kůru, protože není spuštěna."),
   TEXT_MESSAGE_RC_2("MSG_RC_2", "Nelze provést příkaz, je spuštěna kůra."),
   TEXT_MESSAGE_RC_3("MSG_RC_3", "Neplatný příkaz."),
   TEXT_MESSAGE_RC_4("MSG_RC_4", "Chyba komunikace."),   
   TEXT_COMP_PACKETS_OK("MSG_CP_OK", "Shodný obsahu packetu příkazu a potvrzení,"),
   TEXT_COMP_PACKETS_FAIL("MSG_CP_OK", "Různý obsahu packetu příkazu a potvrzení,"),
   
   TEXT_DEV_ERR_OPEN("MSG_DEV_CAN_NOT_OPEN", "Nelze otevřít zařízení RIFE"),
   TEXT_DEV_ERR_GET_INFO("MSG_DEV_ERR_GET_INFO", "Chyba čtení informací o zařízení RIFE"),
   TEXT_DEV_NOT_CONNECTED("MSG_DEV_NOT_CONNECTED", "Odpojeno"),
   TEXT_DEV_NOT_FOUND("MSG_DEV_NOT_FOUND", "Zařízení nebylo nalezeno"),
   
   /**
    * The description holds an embedded newline escape that splits the message into two lines.
    */
   ERR_MSG_7("ERR_MSG_7", "Požadovaný rozsah kůry je mimo povolený \nfyzický rozsah zařízení, kůra nemůže být spuštěna"),
   DB_NOT_CONNECTED("MSG_DB_NOT_CONNECTED", "Nepřipojeno k databázi");
   
   /**
    * Neither field is final, but only the constructor assigns them.
    */
   private String id;
   private String description;

   private ETexts(String id, String description) {
      this.id = id;
      this.description = description;
   }
   public String getId() { return id; }
   public String getDescription() { return description; }
   
}
