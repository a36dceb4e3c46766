package oracle.ops.verification.framework.storage;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.GenericUtil;

/**
 * This concrete class provides functionality for obtaining information about
 * vx disk group storage.
*/
class sVXDGInfo extends StorageInfo implements StorageConstants {
    
    private static final String VXDG_LOC = "/usr/sbin/";

    private String m_dgid = null;
    
    /**
     * dgid is kept as the signature that getSignature returns.
     */
    sVXDGInfo(String dgName, String node, String dgid) {
        super(dgName, node, StorageConstants.TYPE_VXDISKGROUP);
        m_dgid = dgid;
    }
    
    /**
     * {@inheritDoc}
     */
    public void getDetails(Vector stList) {
        // don't need to get details for Diskgroups
    }
    
    /**
     * {@inheritDoc}
     */
    public String getSignature() {
        return m_dgid;
    }
    
    /**
     * Returns the disk group that a volume resides on.  
     * The method can get here in two situations:
     * <ol>
     *   <li> The first is that the user passed in a disk
     *        that is part of a dg and wants to make sure that 
     *        the disk is shared. 
     *        In this scenario, even though a user has specifed a 
     *        disk, that means that our type immediately becomes
     *        vxdiskgroup because we need to make sure that the 
     *        group is first cluster visible.  <br>
     *        (stInfo type is vxdiskgroup and the name is a disk, 
     *        i.e. sdlb).
     *   </li>
     *   <br>
     *   <li> The second is that the user specified a volume that
     *        they want us to Discover/Share.
     *   </li>
     * </ol>
     * 
     * @param stInfo The StorageInfo for a vxdiskgroup or vxvolume
     * @return the dg the stInfo resides on.
     * @throws StorageException
     *             Probably linked to a system command expected to be executed by
     *             this class that was not executed successfully.
     */
    public static sVXDGInfo getDGByVolume(StorageInfo stInfo) throws StorageException {
        // Get the basename of the volume.  
        // We need this because vxprint juctions up
        // the entire path.
        String name = stInfo.getName();
        // Works with or without a path: "/dev/vx/dsk/dg1/vol1" gives "vol1", and "vol1" stays
        // "vol1" because lastIndexOf returns -1.
        String basename = name.substring(name.lastIndexOf('/')+1,name.length());
        // The inner vxprint finds the "Disk group:" line for the volume and cut keeps the text
        // after the first colon; the outer vxprint -qtG then lists that group. Only the basename
        // is quoted, since it is the only user-supplied part.
        String cmdStr = VXDG_LOC+"vxprint -qtG `"+VXDG_LOC+"vxprint "+quoteShellArg(basename)+" | grep 'Disk group:' | cut -d ':' -f 2` ";    	
        String[] args = { "" };
        String localHost = sStorageUtil.getLocalHost ();
        // Runs on the local host only, so the group lookup reflects this node's view.
        RemoteExecCommand cmd = new RemoteExecCommand(cmdStr, args, null, localHost, null, null, null);
        boolean cmdSucc = false;
        Command[] cmdArray = { cmd };
        Trace.out("_st_:about to get enclosing dg");
        try {
            cmdSucc = new ClusterCmd().submit(cmdArray);
        } catch (ClusterException e) {
            Trace.out(">>ClusterException[Thread:"+Thread.currentThread().getName()+"]: "+e);
            throw new StorageException("7001", e);
        }
        if (!cmdSucc) {
            Trace.out("ClusterCmd.submit failed ");
            throw new StorageException("Failed to get shared disk groups");
        }
        // A result that is not exactly one line throws from the parser before this null check is
        // reached.
        sVXDGInfo foundDg = parseGetDGByVolume(cmd, stInfo);
        if (foundDg == null) {
            Trace.out("_st_: No DiskGroups found for "+stInfo.getName());
            throw new StorageException("7008");
        }
        return foundDg;
    }

    /**
     * Wraps a value in single quotes so the shell passes it as one literal argument.
     */
    static String quoteShellArg(String value) {
        // Each embedded quote becomes '\'' so that it closes, escapes and reopens: ab'c becomes
        // 'ab'\''c'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Parses Command object results expected to come from getDGByVolume().
     * @param cmd The Command that was expected to have run by getDGByVolume().
     * @param stInfo The StorageInfo that is being used as a disk(lvol).
     * @return The StorageInfo object that was the vxdg found
     *         given stInfo.
     * @throws StorageException
     *             Probably linked to a system command expected to be executed by
     *             this class that was not executed successfully.
     */
    private static sVXDGInfo parseGetDGByVolume(RemoteExecCommand cmd, StorageInfo stInfo) throws StorageException  {
        String result[] = cmd.getCommandResult().getResultString();
        String currLine = null;
        String name = null;
        String dgid = null;

        Trace.out("parseGetDGByVolume "+stInfo.getName());
        
        // Zero lines is also rejected here, though the trace text speaks only of more than one.
        if (result.length != 1) {
            Trace.out("_st_: More than one VG found for LV ::");
            for (int i = 0; i < result.length; i++){
            	Trace.out("_st_:"+result[i]);
            }            
            throw new StorageException();
        }

        currLine = result[0];
        // Fields are split on whitespace; a line with fewer than seven tokens throws
        // NoSuchElementException, which is not converted to StorageException.
        StringTokenizer stLine = new StringTokenizer(currLine);
        // skip dg String
        stLine.nextToken();
        // The second token is taken as the group name and the seventh as its dgid.
        name = stLine.nextToken();
        // skip the next four fields
        stLine.nextToken();
        stLine.nextToken();
        stLine.nextToken();
        stLine.nextToken();
        dgid = stLine.nextToken();
        
        return new sVXDGInfo(name, stInfo.getNode(), dgid);
    }    
    
	/**
	 * Obtains a vector of vxDGInfo objects as seen by the local system.
     *
	 * @return Vector of vxDGInfo objects as seen on the local system.
     * @exception StorageException as a tag for other exceptions during processing. 
	 */
    public static Vector getSharedOnLocal() throws StorageException  {
        String cmdStr = VXDG_LOC+"vxprint -l | egrep -i '(Disk group:|activation:|dgid=)'";
        String[] args = { "" };
        String localNode = sStorageUtil.getLocalHost();
        RemoteExecCommand cmd = new RemoteExecCommand(cmdStr, args, null, localNode, null, null, null);
        boolean cmdSucc = false;
        Command[] cmdArray = { cmd };
        Trace.out("_st_:about to get the list of shared dgs");

        try {
            cmdSucc = new ClusterCmd().submit(cmdArray);
        } catch (ClusterException e) {
            Trace.out(">>ClusterException[Thread:"+Thread.currentThread().getName()+"]: "+e);
            throw new StorageException("Failed to get shared disk groups", e);
        }
        if (!cmdSucc) {
            Trace.out("ClusterCmd.submit failed ");
            throw new StorageException("Failed to get shared disk groups");
        }
        return parseVXDGList(cmd);
    }

    /**
     * Gets a vector of types sVXDGInfo that can be seen by the local node.
     *
     * @param cmd A RemoteExecCommand that was expected to have returned results
     *             from the vxprint -l command on the local node.
     */
     private static Vector parseVXDGList(RemoteExecCommand cmd) throws StorageException {
        Vector retVector = new Vector();
        boolean isEnabled = false;
        boolean isShared = false;
        String currLine = null;
        String result[] = cmd.getCommandResult().getResultString();
        String name = null;
        String state = null;
        String dgid = null;
        sVXDGInfo dgInfo = null;

        try {  
            // Output is read as triples of Disk group, dgid and activation lines, advancing i
            // inside the loop; an incomplete last group overruns the array and surfaces as
            // StorageException 7001.
            for (int i = 0; i < result.length; i++) {
                name = GenericUtil.getNextStrNoCase(result[i], "Disk group:", null);
            
                i++;
                dgid = GenericUtil.getNextStrNoCase(result[i], "dgid=", null);
            
                i++;
                state = GenericUtil.getNextStrNoCase(result[i], "activation:", null);
            
                // With no activation line, the third line may already belong to the next group, so
                // i steps back and that line is read again as a "Disk group:" line.
                if (state == null) {
                    Trace.out("_st_: vxprint -l gave unshared dg! "+name);
                    i--;
                }
                else if (state.indexOf("shared") != -1) { 
                    dgInfo = new sVXDGInfo(name, cmd.getNode(), dgid);
                    Trace.out("_st_:added "+dgInfo);
                    retVector.add(dgInfo);
                }
            }
        }
        catch(Exception e) {
            // currLine is never assigned, so this trace always prints null.
            Trace.out("The last line caused an exception: "+ currLine);
            throw new StorageException("7001", e);
        }
        Trace.out("_st_: Num shared local dgs found "+retVector.size());
    
        // Trace only; the counter i is not used afterwards.
        Enumeration stEnum = retVector.elements();
        int i = 0;
        while (stEnum.hasMoreElements()) {
            Trace.out("in retVector"+stEnum.nextElement());
            i++;
        }
    
        return retVector;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return getNode()+":"+getName()+":"+m_dgid;
    }
}
