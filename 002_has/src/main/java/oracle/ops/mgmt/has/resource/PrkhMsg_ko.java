/*
 * Supplies the Korean texts of the HAS messages, chosen by ResourceBundle.getBundle for a Korean
 * locale through the _ko suffix, under the same fifteen keys as the base PrkhMsg.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_ko extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * Returns the static table; ListResourceBundle builds its lookup map from it on first use.
     */
    public Object [][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
      { "1000",
        "SRVM HAS \uacf5\uc720 \ub77c\uc774\ube0c\ub7ec\ub9ac\ub97c \ub85c\ub4dc\ud560 \uc218 \uc5c6\uc74c"},
      { "1001",
        "HASContext \ub0b4\ubd80 \uc624\ub958"},
      { "1002",
        "\ub0b4\ubd80 HASContext \uc624\ub958: JNI \uc6d0\uc2dc \ud638\ucd9c \uc2e4\ud328"},
      { "1003",
        "\uc6d0\uc2dc \uce35\uc5d0 \uba54\ubaa8\ub9ac \ud560\ub2f9 \uc2e4\ud328: "},
      { "1004",
        "\ub178\ub4dc\uc5d0 \ub300\ud55c \ud074\ub7ec\uc2a4\ud130 \ubcc4\uce6d {0}\uc758 \uc6d0\uaca9 \uc870\uc778 \uc2e4\ud589 \uc2e4\ud328: "},
      { "1005",
        "\ub178\ub4dc\uc5d0 \ub300\ud55c \ud074\ub7ec\uc2a4\ud130 \ubcc4\uce6d {0}\uc758 \uc6d0\uaca9 \uc885\ub8cc \uc2e4\ud589 \uc2e4\ud328: "},
      { "1006",
        "\ub2e4\uc74c \ub178\ub4dc\uac00 \ud65c\uc131\ud654\ub418\uc9c0 \uc54a\uc558\uac70\ub098 \uad6c\uc131\ub418\uc9c0 \uc54a\uc74c: "},
      { "1007",
        "\uc608\uc678 \uc0ac\ud56d \ubc1c\uc0dd \uc6d0\uc778: "},
      { "1008",
        "\ub0b4\ubd80 HASContext \uc624\ub958: {0} \uc778\uc218\uac00 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4."},
      { "1009",
        "CRS HOME\uc740 \ud658\uacbd \ub610\ub294 Oracle Cluster Registry\uc5d0\uc11c \uc815\uc758\ud574\uc57c \ud568"},
      { "1010",
        "CRS \uc11c\ube44\uc2a4\uc640 \ud1b5\uc2e0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
      { "1011", 
        "\ud504\ub85c\uc138\uc2a4\uc5d0 \uc694\uccad \uc791\uc5c5\uc744 \uc218\ud589\ud560 \uc218 \uc788\ub294 \uad8c\ud55c\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4. {0}"},
      { "1012",
        "{0} \uc0ac\uc6a9\uc790\ub97c \ucc3e\uac70\ub098 \ubd84\uc11d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
      { "1013",
        "Oracle \ud648 {0}\uc774(\uac00) \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},
      { "1014",
        "\ud604\uc7ac \uc0ac\uc6a9\uc790 {0}\uc774(\uac00) Oracle \ud648 {2}\uc758 Oracle \uc18c\uc720\uc790 {1}\uacfc(\uc640) \ub2e4\ub985\ub2c8\ub2e4."},
    };

}
