/*
 * Supplies the Brazilian Portuguese texts of the HAS messages. ResourceBundle.getBundle matches
 * the _pt_BR suffix to language pt with country BR, and a lookup that finds no key here moves on
 * to more general bundles, ending at the base PrkhMsg.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_pt_BR extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * ListResourceBundle loads these rows into a map on the first message request.
     */
    public Object [][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
      { "1000",
        "N\u00e3o foi poss\u00edvel carregar a biblioteca compartilhada SRVM HAS"},
      { "1001",
        "Erro Interno de HASContext"},
      { "1002",
        "Erro Interno de HASContext: Falha de Chamada Nativa JNI"},
      { "1003",
        "Falha ao alocar mem\u00f3ria na camada nativa: "},
      { "1004",
        "Falha ao executar apelido{0} de cluster de jun\u00e7\u00e3o remota para os n\u00f3s:"},
      { "1005",
        "Falha ao executar sa\u00edda remota do apelido de cluster {0} para os n\u00f3s: "},
      { "1006",
        "Os seguintes n\u00f3s n\u00e3o est\u00e3o ativos ou configurados:"},
      { "1007",
        "Exce\u00e7\u00e3o Causada por: "},
      { "1008",
        "Erro Interno de HASContext: O argumento {0} deve ser definido."},
      { "1009",
        "CRS HOME deve ser definido no ambiente ou no Oracle Cluster Registry"},
      { "1010",
        "N\u00e3o foi poss\u00edvel comunicar-se com os servi\u00e7os CRS."},
      { "1011", 
        "O processo n\u00e3o tem privil\u00e9gios suficientes para realizar a opera\u00e7\u00e3o solicitada. {0}"},
      { "1012",
        "N\u00e3o foi poss\u00edvel localizar ou resolver o usu\u00e1rio {0}."},
      { "1013",
        "O oracle home {0} n\u00e3o existe."},
      { "1014",
        "O usu\u00e1rio atual {0} \u00e9 diferente do propriet\u00e1rio oracle {1} do oracle home {2}."},
    };

}
