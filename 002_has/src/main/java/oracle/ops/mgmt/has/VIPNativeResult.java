package oracle.ops.mgmt.has;

/**
 * Native result of the VIP calls of VIPNative.
 */
public class VIPNativeResult extends HASNativeResult
{
}
