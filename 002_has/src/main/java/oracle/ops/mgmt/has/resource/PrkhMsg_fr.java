/*
 * Supplies the French texts of the HAS messages, picked by ResourceBundle.getBundle for a French
 * locale through the _fr suffix, under the same fifteen keys as the base PrkhMsg.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_fr extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * ListResourceBundle reads this array once and keeps the rows in its own lookup map.
     */
    public Object [][] getContents() {
        return contents;
    }

    /**
     * In MessageFormat syntax two single quotes print one apostrophe, which is why texts with
     * argument slots, such as "1008" and "1013", write l''argument and n''existe; a lone quote
     * there would open quoted text and leave the {0} slot unfilled.
     */
    static final Object[][] contents = {
      { "1000",
        "Impossible de charger la biblioth\u00e8que partag\u00e9e SRVM HAS"},
      { "1001",
        "Erreur interne de contexte HAS"},
      { "1002",
        "Erreur interne de contexte HAS : \u00e9chec de l'appel natif JNI"},
      { "1003",
        "Echec de l'allocation de m\u00e9moire dans la couche native :"},
      { "1004",
        "Les noeuds suivants n''ont pas pu devenir membres de l''alias de cluster {0} :"},
      { "1005",
        "Les noeuds suivants n''ont pas pu quitter l''alias de cluster {0} :"},
      { "1006",
        "Les noeuds suivants sont inactifs ou non configur\u00e9s : "},
      { "1007",
        "Exception provoqu\u00e9e par : "},
      { "1008",
        "Erreur interne de contexte HAS : l''argument {0} doit \u00eatre d\u00e9fini."},
      { "1009",
        "CRS HOME doit \u00eatre d\u00e9fini dans l'environnement ou dans Oracle Cluster Registry (OCR)"},
      { "1010",
        "Communication avec les services CRS impossible."},
      { "1011", 
        "Les privil\u00e8ges du processus sont insuffisants pour effectuer l''op\u00e9ration demand\u00e9e. {0}"},
      { "1012",
        "Impossible de trouver ou de r\u00e9soudre l''utilisateur {0}."},
      { "1013",
        "Le r\u00e9pertoire d''origine Oracle Home {0} n''existe pas."},
      { "1014",
        "L''utilisateur en cours ({0}) n''est pas le propri\u00e9taire Oracle ({1}) du r\u00e9pertoire d''origine Oracle Home {2}."},
    };

}
