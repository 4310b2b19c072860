/*
 * Lists the two languages offered for selection, each with a display name returned by getName and
 * a flag object that is null for both constants.
 */
package nordemex.languages;

/**
 Enumeration of available languages
*/

public enum ELanguages
{
   LANG_CZECH("Česky", null),
   LANG_ENGLISH("English", null);
   
   private String languageName;
   private Object flag;

   private ELanguages(String languageName, Object flag) {
      this.languageName = languageName;
      this.flag = flag;
   }
   public String getName() { return languageName; }
   public Object getFlag() { return flag; }
   
}
