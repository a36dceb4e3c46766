/*
 * Supplies the Japanese texts of the HAS messages, chosen by ResourceBundle.getBundle for a
 * Japanese locale through the _ja suffix. Its fifteen keys, "1000" to "1014", match the base
 * PrkhMsg, so callers format a message the same way in any locale and only the returned text
 * differs.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

/**
 * The resource for routine input/process messages.
 */
public class PrkhMsg_ja extends ListResourceBundle
implements oracle.ops.mgmt.has.resource.PrkhMsgID
{
    /**
     * ListResourceBundle calls this lazily, on the first message request, and keeps the pairs in
     * its own map for later lookups.
     */
    public Object [][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
      { "1000",
        "SRVM HAS\u5171\u6709\u30e9\u30a4\u30d6\u30e9\u30ea\u3092\u30ed\u30fc\u30c9\u3067\u304d\u307e\u305b\u3093\u3002"},
      { "1001",
        "\u5185\u90e8\u30a8\u30e9\u30fcHASContext"},
      { "1002",
        "\u5185\u90e8\u30a8\u30e9\u30fcHASContext: JNI\u30cd\u30a4\u30c6\u30a3\u30d6\u30fb\u30b3\u30fc\u30eb\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"},
      { "1003",
        "\u30cd\u30a4\u30c6\u30a3\u30d6\u30fb\u30ec\u30a4\u30e4\u30fc\u3078\u306e\u30e1\u30e2\u30ea\u30fc\u306e\u5272\u5f53\u3066\u306b\u5931\u6557\u3057\u307e\u3057\u305f: "},
      { "1004",
        "\u30ce\u30fc\u30c9\u306e\u30ea\u30e2\u30fc\u30c8\u7d50\u5408\u30af\u30e9\u30b9\u30bf\u5225\u540d{0}\u306e\u5b9f\u884c\u306b\u5931\u6557\u3057\u307e\u3057\u305f: "},
      { "1005",
        "\u30ce\u30fc\u30c9\u306e\u30ea\u30e2\u30fc\u30c8\u30fb\u30ea\u30fc\u30d6\u30fb\u30af\u30e9\u30b9\u30bf\u5225\u540d{0}\u306e\u5b9f\u884c\u306b\u5931\u6557\u3057\u307e\u3057\u305f: "},
      { "1006",
        "\u6b21\u306e\u30ce\u30fc\u30c9\u306f\u30a2\u30af\u30c6\u30a3\u30d6\u3067\u306a\u3044\u304b\u3001\u69cb\u6210\u3055\u308c\u3066\u3044\u306a\u3044\u304b\u306e\u3044\u305a\u308c\u304b\u3067\u3059: "},
      { "1007",
        "\u6b21\u306e\u539f\u56e0\u306b\u3088\u308b\u4f8b\u5916: "},
      { "1008",
        "\u5185\u90e8\u30a8\u30e9\u30fcHASContext: \u5f15\u6570{0}\u3092\u8a2d\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002 "},
      { "1009",
        "CRS\u30db\u30fc\u30e0\u306f\u3001\u305d\u306e\u74b0\u5883\u307e\u305f\u306fOracle Cluster Registry\u3067\u5b9a\u7fa9\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059"},
      { "1010",
        "CRS\u30b5\u30fc\u30d3\u30b9\u3068\u901a\u4fe1\u3067\u304d\u307e\u305b\u3093\u3002"},
      { "1011", 
        "\u30d7\u30ed\u30bb\u30b9\u306b\u3001\u30ea\u30af\u30a8\u30b9\u30c8\u3055\u308c\u305f\u64cd\u4f5c\u3092\u5b9f\u884c\u3059\u308b\u305f\u3081\u306e\u5341\u5206\u306a\u6a29\u9650\u304c\u3042\u308a\u307e\u305b\u3093\u3002 {0}"},
      { "1012",
        "\u30e6\u30fc\u30b6\u30fc{0}\u3092\u691c\u7d22\u307e\u305f\u306f\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\u3002"},
      { "1013",
        "Oracle\u30db\u30fc\u30e0\u306b\u306f{0}\u306f\u5b58\u5728\u3057\u307e\u305b\u3093\u3002"},
      { "1014",
        "\u73fe\u5728\u306e\u30e6\u30fc\u30b6\u30fc{0}\u306f\u3001Oracle\u30db\u30fc\u30e0{2}\u306eOracle\u6240\u6709\u8005{1}\u3068\u306f\u7570\u306a\u308a\u307e\u3059\u3002"},
    };

}
