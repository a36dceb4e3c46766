/*
 * Supplies the Spanish texts of the HAS messages, chosen by ResourceBundle.getBundle for a Spanish
 * locale through the _es suffix. Its keys match the base PrkhMsg one for one, so a caller formats
 * a key the same way whatever the locale.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_es extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * Returns the table itself; ListResourceBundle turns it into a key map when a message is first
     * requested.
     */
    public Object [][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
      { "1000",
        "No se ha podido cargar la biblioteca compartida de SRVM HAS"},
      { "1001",
        "Error interno de HASContext"},
      { "1002",
        "Error interno de HASContext: Fallo al llamar a JNI nativo"},
      { "1003",
        "Fallo al asignar memoria en el nivel nativo: "},
      { "1004",
        "Fallo al ejecutar el alias de cluster de uni\u00f3n remota {0} para los nodos: "},
      { "1005",
        "Fallo al ejecutar el alias de cluster de abandono remoto {0} para los nodos: "},
      { "1006",
        "Los siguientes nodos no est\u00e1n activos ni configurados: "},
      { "1007",
        "Excepci\u00f3n Causada por: "},
      { "1008",
        "Error interno de HASContext: Se debe definir el argumento {0}."},
      { "1009",
        "Se debe definir CRS HOME en el entorno o en Oracle Cluster Registry"},
      { "1010",
        "No se ha podido comunicar con los servicios de CRS."},
      { "1011", 
        "El proceso no tiene suficientes privilegios para realizar la operaci\u00f3n solicitada. {0}"},
      { "1012",
        "No se ha encontrado ni resuelto el usuario {0}."},
      { "1013",
        "El directorio ra\u00edz de Oracle {0} no existe."},
      { "1014",
        "El usuario actual {0} no es el mismo que el propietario de Oracle {1} del directorio ra\u00edz de Oracle {2}."},
    };

}
