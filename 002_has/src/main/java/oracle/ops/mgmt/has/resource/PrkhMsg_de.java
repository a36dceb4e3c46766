/*
 * Supplies the German texts of the HAS messages; ResourceBundle.getBundle picks this class for a
 * German locale because of the _de suffix. It carries the same fifteen keys as the base PrkhMsg,
 * so none of those keys falls back to the English text.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_de extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * ListResourceBundle reads this once and copies the rows into its lookup map on first use.
     */
    public Object [][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
      { "1000",
        "Shared Library SRVM HAS kann nicht geladen werden"},
      { "1001",
        "Interner HASContext-Fehler"},
      { "1002",
        "Interner HASContext-Fehler: Fehler bei JNI Native Call"},
      { "1003",
        "Speicher in Native Layer konnte nicht zugewiesen werden:"},
      { "1004",
        "Knoten konnten Verkn\u00fcpfung mit dem Cluster-Alias {0} nicht vornehmen: "},
      { "1005",
        "Knoten konnten Cluster-Alias {0} nicht verlassen: "},
      { "1006",
        "Die folgenden Knoten sind nicht aktiv oder nicht konfiguriert:"},
      { "1007",
        "Exception verursacht durch: "},
      { "1008",
        "Interner HASContext-Fehler: Argument {0} muss festgelegt werden."},
      { "1009",
        "CRS HOME muss in der Umgebung oder in Oracle Cluster Registry definiert sein"},
      { "1010",
        "Kommunikation mit CRS-Services nicht m\u00f6glich."},
      { "1011", 
        "Prozess verf\u00fcgt nicht \u00fcber ausreichende Berechtigungen zur Ausf\u00fchrung des angeforderten Vorgangs. {0}"},
      { "1012",
        "Benutzer {0} kann nicht gefunden oder entschl\u00fcsselt werden."},
      { "1013",
        "Das Oracle-Standardverzeichnis {0} ist nicht vorhanden."},
      { "1014",
        "Aktueller Benutzer {0} ist nicht identisch mit Oracle-Eigent\u00fcmer {1} des Oracle-Standardverzeichnisses {2}."},
    };

}
