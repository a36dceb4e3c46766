/*
 * Supplies the Italian texts of the HAS messages, picked by ResourceBundle.getBundle for an
 * Italian locale through the _it suffix and keyed the same as the base PrkhMsg.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_it extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * Returns the static rows, which ListResourceBundle loads into its map on the first lookup.
     */
    public Object [][] getContents() {
        return contents;
    }

    /**
     * Texts with argument slots double their apostrophes, as in all''alias, because MessageFormat
     * reads two single quotes as one; "1014" keeps {0}, {1} and {2} in the base order.
     */
    static final Object[][] contents = {
      { "1000",
        "Impossibile caricare la libreria condivisa SRVM HAS"},
      { "1001",
        "Errore HASContext interno"},
      { "1002",
        "Errore HASContext interno: chiamata nativa JNI non riuscita."},
      { "1003",
        "Allocazione della memoria nel layer nativo non riuscita: "},
      { "1004",
        "Connessione remota all''alias cluster {0} non riuscita per i nodi: "},
      { "1005",
        "Disconnessione remota dall''alias cluster {0} non riuscita per i nodi: "},
      { "1006",
        "I seguenti nodi non sono attivi o non sono configurati: "},
      { "1007",
        "Eccezione causata da: "},
      { "1008",
        "Errore HASContext interno: l''argomento {0} deve essere impostato."},
      { "1009",
        "CRS HOME deve essere definita nell'ambiente o nell'Oracle Cluster Registry"},
      { "1010",
        "Impossibile comunicare con i servizi CRS."},
      { "1011", 
        "Il processo non dispone dei privilegi sufficienti per eseguire l''operazione richiesta. {0}"},
      { "1012",
        "Impossibile trovare o risolvere l''utente {0}."},
      { "1013",
        "La Oracle home {0} non esiste."},
      { "1014",
        "L''utente corrente {0} non \u00e8 uguale al proprietario Oracle {1} della Oracle home {2}."},
    };

}
