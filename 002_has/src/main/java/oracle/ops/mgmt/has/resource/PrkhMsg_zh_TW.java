/*
 * Supplies Traditional Chinese texts for keys 1000 to 1014, which ListResourceBundle reads from
 * getContents and serves by key string.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

public class PrkhMsg_zh_TW extends ListResourceBundle implements
        PrkhMsgID
{
    @Override
    public Object[][] getContents()
    {
        // Returns the static array itself rather than a copy.
        return contents;
    }// end

    /**
     * Keys match the Simplified Chinese bundle, so one key yields either language; {0} to {2} are
     * argument slots.
     */
    static final Object[][] contents = {
    		{"1000", "無法載入 SRVM HAS 共用程式庫"},
        {"1001", "HASContext 內部錯誤"},
        {"1002", "內部 HASContext 錯誤: JNI 自屬呼叫失敗"},
        {"1003",
            "無法在原生層 (native layer) 配置記憶體: "},
    		{"1004",
            "無法執行下列節點的遠端加入叢集別名 {0}: "},
    		{"1005",
            "無法執行下列節點的遠端退出叢集別名 {0}: "},
    		{"1006", "下列節點不在作用中或是尚未設定: "},
      	{"1007", "異常狀況發生原因: "},
		{"1008", "內部 HASContext 錯誤: 必須設定引數 {0}."},
		{"1009", "必須在環境或 Oracle Cluster Registry 中定義 CRS HOME"},
		{"1010", "無法與 CRS 服務通訊."},
		{"1011", "處理作業沒有執行要求之作業的權限. {0}"},
		{"1012", "無法尋找或解析使用者 {0}."},
		{"1013", "Oracle 本位目錄 {0} 不存在."},
		{"1014", "目前的使用者 {0} 不是 Oracle 本位目錄 {2} 的 Oracle 擁有者 {1}."}
	};
}// end
