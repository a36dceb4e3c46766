/*
 * Supplies Simplified Chinese texts for message keys 1000 to 1014; ListResourceBundle reads the
 * pairs from getContents and serves them by key string.
 */
package oracle.ops.mgmt.has.resource;

import java.util.ListResourceBundle;

public class PrkhMsg_zh_CN extends ListResourceBundle implements
        PrkhMsgID
{
    @Override
    public Object[][] getContents()
    {
        return contents;
    }// end

    /**
     * Each row pairs a key with its text; {0} to {2} mark argument slots, and texts ending in a
     * colon expect detail appended after them.
     */
    static final Object[][] contents = {
    		{"1000", "无法加载 SRVM HAS 共享库"},
    		{"1001", "HASContext 内部错误"},
    		{"1002", "内部 HASContext 错误: JNI 本机呼叫失败"},
    		{"1003",
            "无法在本机层中分配内存: "},
    		{"1004",
            "无法为以下节点执行远程联接集群别名 {0}: "},
    		{"1005",
            "无法为以下节点执行远程退出集群别名 {0}: "},
    		{"1006", "以下节点不活动或尚未配置: "},    		
    		{"1007", "引起异常错误的原因: "},
		{"1008", "内部 HASContext 错误: 参数 {0} 必须设置。"},
		{"1009", "必须在此环境或 Oracle Cluster Registry 中定义 CRS HOME"},
		{"1010", "无法与 CRS 服务通信。"},
		{"1011", "进程没有足够的权限执行所请求的操作。{0}"},
		{"1012", "无法查找或解析用户 {0}。"},
		{"1013", "Oracle 主目录 {0} 不存在。"},
		{"1014", "当前用户 {0} 不是 Oracle 主目录 {2} 的 oracle 所有者 {1}。"}
	};
}// end
