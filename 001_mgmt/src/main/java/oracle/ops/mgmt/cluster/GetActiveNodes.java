package oracle.ops.mgmt.cluster;

import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.daemon.GetCoordinatorCommand;
import oracle.ops.mgmt.command.daemon.GetGSDInfoCommand;
import oracle.ops.mgmt.command.daemon.GetLiveDaemonCommand;
import oracle.ops.mgmt.command.daemon.StartOPSMDaemonCommand;
import oracle.ops.mgmt.command.db.CheckInstanceCommand;
import oracle.ops.mgmt.command.db.CheckOPSCommand;
import oracle.ops.mgmt.daemon.OPSMDaemonI;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.synchronize.BinarySemaphore;
import oracle.ops.mgmt.synchronize.SyncBuffer;
import oracle.ops.mgmt.trace.Trace;

/**
 *  This class provides a interface to the Cluster Manager APIs. This is a 
 *  singleton class.
 *
 *@exception ClusterException      The exception is thrown when there is an error
 *      during database of instance operations. An
 *      error message string is also included in the
 *      exception
 *
 *@see             ClusterException 
 */
public class GetActiveNodes implements Constants
{
    /**
     *  The singleton instance
     **/
    private static GetActiveNodes s_instance = null;

    private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle(
            "Prkc");

    /**
     *  List of node names in cluster
     **/
    private String[] m_nodeList = null;

    /**
     *  List of skgxn internal node names in cluster
     **/
    private String[] m_internalNodeList = null;

    /**
     *  Result string from the execute command
     **/
    private String m_resultString = null;

    /**
     *  localhost name
     **/
    private String m_nodeName = null;

    /**
     *  Cluster installed field
     **/
    private boolean m_isCluster = true;

    /**
     *  Thread that executes the submitted commands
     **/
    private Thread m_clusterWareThread = null;

    /**
     *  This is the buffer provided for receiving requests
     **/
    private SyncBuffer m_commandBuffer = null;

    /**
     *  Resource for synchronizing
     **/
    private BinarySemaphore m_blockingSemaphore = null;

    /**
     *  Stores the nodename and the corresponding remote reference to each daemon
     *  ref in nodes
     **/
    private Hashtable m_remoteReferenceTable = null;

    /**
     *  Name assigned to the groups of daemons when they are registered
     **/
    private String m_gsdGroupName = null;

    /**
     *  skgxn binding class
     **/
    private ClusterUtil m_clusterUtil = null;

    private GetActiveNodes() throws ClusterException
    {
        String clustProperty = System.getProperty("srvm.cluster", "true");

        // Any value other than exactly "true" (case-sensitive) refuses to build the singleton;
        // when the property is unset the default is "true".
        if (clustProperty.compareTo("true") != 0)
        {

            throw new ClusterException(s_msgBundle.getMessage("1021", true));

        }

        m_gsdGroupName = new String(System.getProperty(
                "srvm.daemon.groupname", "opsm"));

        try
        {
            m_clusterUtil = new ClusterUtil();
            // do the first call this call sets up the group list
            m_nodeName = m_clusterUtil.getLocalNodeName();
            m_nodeList = m_clusterUtil.getNodeNames();

        } catch (ClusterUtilException cue)
        {

            // This assignment is never observable through isCluster, because the constructor
            // throws right after it and create never stores the half-built object.
            m_isCluster = false;

            throw new ClusterException(cue.getMessage());
        }

        // Same as the node list, but the local node is named "localnode"
        m_internalNodeList = new String[m_nodeList.length];

        // Builds an array parallel to m_nodeList, same length and order, with only the entry equal
        // to the local node name replaced by "localnode". For example, nodes {a, b} with local
        // node b give {a, localnode}.
        for (int i = 0; i < m_nodeList.length; i++)
        {

            if (m_nodeList[i].equals(m_nodeName))
            {
                m_internalNodeList[i] = "localnode";
            } else
            {
                m_internalNodeList[i] = new String(m_nodeList[i]);
            }

        }

        Trace.out("Inside GetActiveNodes :" + m_nodeName);

        // Capacity 1 together with a semaphore starting at zero means each submitted command must
        // be paired with exactly one release from the worker thread.
        m_commandBuffer = new SyncBuffer(1);
        m_blockingSemaphore = new BinarySemaphore(0);
        m_remoteReferenceTable = new Hashtable();
        // The worker is started last, after the buffer, semaphore and reference table exist,
        // because run reads m_commandBuffer and m_blockingSemaphore as soon as it starts.
        m_clusterWareThread = new Thread(new ClusterWareThread(),
                "GetActiveNodesThread");

        // This is a daemon thread and we should be able to terminate it without
        // the need for the Thread.stop() call.
        m_clusterWareThread.setDaemon(true);

        m_clusterWareThread.start();
        Trace.out("Started clusterware daemon thread");

    }

    /**
     *  Returns the instance of this singleton.
     *
     *@return                       The singleton instance
     *@exception  ClusterException  The exception is thrown when there is an
     *      error during object construction
     */
    public static synchronized GetActiveNodes create()
             throws ClusterException
    {
        // create is synchronized, so only one instance is built even under concurrent first calls.
        // A failed construction leaves s_instance null, so a later call tries again.
        if (GetActiveNodes.s_instance == null)
        {
            Trace.out("Going into GetActiveNodes constructor...");
            GetActiveNodes.s_instance = new GetActiveNodes();
            Trace.out("Out of GetActiveNodes constructor.");
        } else
        {

            Trace.out("Returning an existing instance of GetActiveNodes");
        }

        return GetActiveNodes.s_instance;
    }

    /**
     *  This function returns the remote reference of the daemon running on the
     *  nodeName passed in
     *
     *@param  nodeName                 Name of node on which remote reference is
     *      needed
     *@return                          Remote reference of the daemon to
     *      nodeName
     *@exception  ClusterException     if there is problem in creating a remote
     *      object
     *@exception  ClusterException     error from the skgxn layer
     *
     * 
     */
    public synchronized OPSMDaemonI getReference(String nodeName)
             throws ClusterException
    {
        if (nodeName == null)
        {
            Trace.out("GetActiveNodes:  Error from calling  " +
                    "function...nodeName passed in getReference is null");
            throw new ClusterException();
        }

        // If reference is already in there then return it ; if not then create a new one
        OPSMDaemonI opsmDaemon = (OPSMDaemonI) m_remoteReferenceTable.get(
                nodeName);

        // A missing entry triggers a port lookup and an RMI lookup. On failure createDaemon throws
        // before put, so no entry is cached for that node.
        if (opsmDaemon == null)
        {
            opsmDaemon = this.createDaemon(nodeName);
            m_remoteReferenceTable.put(nodeName, opsmDaemon);
        }

        return opsmDaemon;
    }

    /**
     *  Removes the reference from the Hash table
     *
     *@param  nodeName
     **/
    public synchronized void removeReference(String nodeName)
    {

        /*
         *  Drop the cached reference so that the next getReference call looks
         *  the daemon up again.
         */

        m_remoteReferenceTable.remove(nodeName);

    }

    /**
     *  This is a private method that asks for the daemon's port number and then
     *  looks up the daemon through RMI.
     *
     *@param  nodeName                 Name of node on which remote reference is
     *      needed
     *@return                          Remote reference of the daemon to
     *      nodeName
     *@exception  ClusterException     if there is problem in creating a remote
     *      object
     *@exception  ClusterException     error from the skgxn layer
     *
     * 
     */
    private OPSMDaemonI createDaemon(String nodeName) 
            throws ClusterException
    {
        String location = null;
        OPSMDaemonI opsmDaemon = null;
        Object[] args =
        { nodeName };
        int portNum = 0;

        Trace.out(" Trying to get port number for node " + nodeName);
        GetGSDInfoCommand getGSDInfoCommand = new GetGSDInfoCommand(
                m_gsdGroupName, nodeName, m_clusterUtil);
        // Runs through the worker thread like every other command. This is legal while
        // getReference holds this object's monitor, because submitAndWait takes the same reentrant
        // lock.
        boolean status = submitAndWait(getGSDInfoCommand);

        if (!status)
        {
            Trace.out("Could not get the port number");
            throw new ClusterException(
                    getGSDInfoCommand.getException().getMessage());
        }

        // gets the port num from the previous command
        portNum = getGSDInfoCommand.getPortNum();

        // An RMI URL of the form //host:port/OPSMDaemon. For example, node "n1" with port 7777
        // gives "//n1:7777/OPSMDaemon".
        location = "//" + nodeName + ":" + portNum + "/OPSMDaemon";

        synchronized (this)
        {
            try
            {

                Trace.out("Trying to lookup OPSMDaemon at location " + location);

                opsmDaemon = (OPSMDaemonI) Naming.lookup(location);

                Trace.out("Naming.lookup(" + location + ") returns " +
                        opsmDaemon);

                // Short pause after the lookup
                try
                {

                    Thread.sleep(1);

                } catch (InterruptedException e)
                {

                    Trace.out("RemoteCommand:Caught Interrupted Exception " + "while  sleeping");
                    e.printStackTrace();

                    throw new ClusterException(s_msgBundle.getMessage("1019",
                            true, args), e);

                }
            } catch (ConnectException ce)
            {

                throw new ClusterException(s_msgBundle.getMessage("1019",
                        true, args), ce);

            } catch (NotBoundException nbe)
            {

                Trace.out("RemoteCommand:Could not lookup the name");
                nbe.printStackTrace();

                throw new ClusterException(s_msgBundle.getMessage("1019",
                        true, args), nbe);

            } catch (MalformedURLException me)
            {
                Trace.out("RemoteCommand: MalformedURL Exception");
                me.printStackTrace();
                throw new ClusterException(s_msgBundle.getMessage("1019",
                        true, args), me);
            } catch (RemoteException re)
            {
                Trace.out("RemoteCommand: RemoteException" + " While Creating " +
                        " Handle to Daemon");
                re.printStackTrace();
                throw new ClusterException(s_msgBundle.getMessage("1019",
                        true, args), re);
            } catch (Exception e)
            {
                // Any lookup failure not caught above, including a ClassCastException when the
                // bound object is not an OPSMDaemonI, is reported with the same message 1019 for
                // this node.
                throw new ClusterException(s_msgBundle.getMessage("1019",
                        true, args), e);
            }
        }

        return opsmDaemon;
    }

    /**
     *  Initializes instance variables
     *
     *@exception  ClusterException  throw when there is a initialization problem
     */
    private void initializeCluster() throws ClusterException
    {

        Trace.out("Inside GetActiveNodes.initializeCluster");

        try
        {
            m_clusterUtil = new ClusterUtil();

            // do the first call this call sets up the group list
            m_nodeName = m_clusterUtil.getLocalNodeName();
        } catch (ClusterUtilException cue)
        {
            throw new ClusterException(cue.getMessage());
        }

        Trace.out("Local node name is " + m_nodeName);

    }

    /**
     *  Is a cluster?
     *
     *@return    whether cluster
     **/
    public boolean isCluster()
    {
        return m_isCluster;
    }

    /**
     *  Gets the nodeList attribute of the GetActiveNodes object
     *
     *@return    The nodeList value
     **/
    public String[] getNodeList()
    {
        return m_nodeList;
    }

    /**
     *  Return the node list to the clustermanager to display
     *
     *@return    nodeList to the clustermanager
     **/
    protected String[] getInternalNodeList()
    {
        return m_internalNodeList;
    }

    /**
     *  Get the number of nodes in the cluster
     *
     *@return    number of nodes in the cluster
     **/
    public int getNodeNumber()
    {
        if (m_nodeList == null)
        {
            return 0;
        } else
        {
            return m_nodeList.length;
        }
    }

    /**
     *  Get the local host name
     *
     *@return    local host name
     **/
    public String getNodeName()
    {
        return m_nodeName;
    }

    /**
     * Creates its own ClusterUtil rather than using the singleton, so it can be called without an
     * instance.
     */
    static String getHostName(String nodeName) throws ClusterException
    {
        String hostName = null;
        try
        {
            ClusterUtil clusterUtil = new ClusterUtil();

            hostName = clusterUtil.getHostName(nodeName);
        } catch (ClusterUtilException cue)
        {

            throw new ClusterException(s_msgBundle.getMessage("1056", true,
                    new String[]
                    { nodeName }) + System.getProperty("line.separator") +
                    cue.getMessage());
        }
        Trace.out("hostname = " + hostName);

        return hostName;
    }

    /**
     *  This private function that submits the command and waits for a response
     *
     *@param  command             The command to be executed
     *@return                     The boolean status returned by the private
     *      command executor
     *@exception  ClusterException  if interruption happens while submitting
     *      command or while waiting
     *
     * 
     */
    private synchronized boolean submitAndWait(Command command)
             throws ClusterException
    {
        try
        {
            // The buffer holds one command and the semaphore starts at zero, so put followed by
            // acquire gives a strict one-at-a-time request/response with the worker thread. This
            // method is synchronized, so a second caller cannot queue a command whose release
            // would wake the wrong waiter.
            m_commandBuffer.put(command);
        } catch (InterruptedException e)
        {
            throw new ClusterException(s_msgBundle.getMessage("1001", true));
        }

        try
        {
            // Returns only after the worker has executed this command and released the semaphore.
            // If this wait is interrupted, the command may still run later and its release will
            // remain pending, letting the next submitter's acquire return early.
            m_blockingSemaphore.acquire();
        } catch (InterruptedException e)
        {
            throw new ClusterException(s_msgBundle.getMessage("1003", true));
        }

        // Only the boolean from execute is returned; callers that need details read them from the
        // command object, for example getException or getPortNum.
        return command.getStatus();
    }

    /**
     *  This function will check whether instance "instanceName" belonging to the
     *  database corresponding to group "groupName" is running
     *
     *@param  groupName             name of database
     *@param  instanceName          name of instance
     *@return                       <dl>
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      if instance is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException  when illegal parameters are passed or skgxn
     *      throws an error
     *
     * 
     */
    public synchronized boolean checkInstance(String groupName, String instanceName)
             throws ClusterException
    {

        Trace.out(
                "instance name passed to checkInstance is "
                + instanceName);

        return checkInstance(groupName, instanceName, false);
    }

    /**
     *  This function will check whether instance "instanceName" belonging to the
     *  database corresponding to group "groupName" is running
     *
     *@param  groupName             name of database
     *@param  instanceName          name of instance
     *@param  useSkgxn              whether skgxn is used for the check
     *@return                       <dl>
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      if instance is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException  when illegal parameters are passed or
     *      skgxn throws an error
     *
     * 
     */
    public synchronized boolean checkInstance(String groupName, String instanceName, boolean useSkgxn)
            throws ClusterException
    {
        Trace.out(
                "instance name passed to checkInstance is "
                + instanceName);

        if (instanceName == null)
            throw new ClusterException();

        CheckInstanceCommand checkInstanceCommand = 
                new CheckInstanceCommand(groupName, instanceName, m_clusterUtil, useSkgxn);
        submitAndWait(checkInstanceCommand);
        // A running result takes precedence over any exception recorded on the command. The result
        // of submitAndWait is ignored here; only isRunning and getException decide the outcome.
        if (checkInstanceCommand.isRunning())
        {
            Trace.out("The cluster database instance: " + instanceName +
                    " in group " + groupName + " is still running");
            return true;
        } 
        Exception exception = checkInstanceCommand.getException();
        if (exception != null)
        {
            Trace.out("Exception occurred in calling ClusterUtil");
            throw new ClusterException(exception.getMessage());
        } 
        Trace.out("Instance: " + instanceName + " of " + groupName 
                + " is Not running");
        
        return false;
    }

    /**
     *  This function will check whether database corresponding to "groupName" is
     *  running
     *
     *@param  groupName                            name of database group
     *@return                                      <dl>
     *
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *
     *
     *      if atleast one instance belonging to the database is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException                 when illegal parameters are
     *      passed or skgxn throws an error
     *
     * 
     */
    public synchronized boolean checkOPS(String groupName)
             throws ClusterException
    {
        return checkOPS(groupName, false);
    }

    /**
     *  This function will check whether database corresponding to "groupName" is
     *  running
     *
     *@param  groupName              name of database group
     *@param  useSkgxn               whether skgxn is used for the check
     *@return                        <dl>
     *
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      if atleast one instance belonging to the database is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException  when illegal parameters are passed or
     *      skgxn throws an error
     *
     * 
     */
    public synchronized boolean checkOPS(String groupName, boolean useSkgxn)
             throws ClusterException
    {
        CheckOPSCommand checkOPSCommand = new CheckOPSCommand(groupName, m_clusterUtil, useSkgxn);
        submitAndWait(checkOPSCommand);
        // Same decision order as checkInstance: running wins, then a recorded exception is raised,
        // and otherwise false is returned.
        if (checkOPSCommand.isRunning())
        {
            Trace.out("The cluster database in group " + groupName + " is still running");
            return true;
        } 
        Exception exception = checkOPSCommand.getException();
        if (exception != null)
        {
            Trace.out("Exception occurred in calling ClusterUtil");
            throw new ClusterException(exception.getMessage());
        } 
        Trace.out("No instance of " + groupName + " is running");
        
        return false;
    }

    /**
     *  Returns the name of the node the coordinator is on
     *
     *@return    coordinatorName  name of the coordinator node
     *@exception  ClusterException              when the coordinator name could
     *      not be obtained
     *
     * 
     */
    public synchronized String getCoordinatorName()
             throws ClusterException
    {
        GetCoordinatorCommand getCoordinatorCommand = 
                new GetCoordinatorCommand(m_gsdGroupName);
        boolean status = submitAndWait(getCoordinatorCommand);

        if (!status)
        {
            Trace.out("Could not get the coordinator name");
            throw new ClusterException();
        }

        Trace.out(" Coordinator node is " +
                getCoordinatorCommand.getCoordinatorName());
        return getCoordinatorCommand.getCoordinatorName();
    }

    /**
     *  This function returns the nodes whose daemons are dead .
     *
     *@param  oracleHome            oracle home
     *@return                       list of nodenames on which the daemon is not
     *      running, or null if all daemons are alive
     *@exception  ClusterException  when things are screwy with skgxn
     *
     * 
     */
    public synchronized String[] getAllDeadDaemons(String oracleHome)
             throws ClusterException
    {
        GetLiveDaemonCommand getLiveDaemonCommand = 
                new GetLiveDaemonCommand(m_gsdGroupName, m_clusterUtil, oracleHome);

        // A false status means the worker's command failed; getException is then expected to be
        // non-null for the message in the else branch.
        if (submitAndWait(getLiveDaemonCommand))
        {

            String[] liveDaemons = null;
            liveDaemons = getLiveDaemonCommand.getLiveDaemons();
            // Returns the shared m_nodeList array itself, not a copy, so callers that modify it
            // change the singleton's node list.
            if (liveDaemons == null || liveDaemons.length == 0)
            {
                Trace.out("None of the Daemons are Alive");
                return m_nodeList;
            }

            // All daemons are considered alive by count alone, and null means none are dead. If
            // liveDaemons contained names not in m_nodeList or duplicates, the counts could match
            // or the array below could be too short, and writing past its end would throw
            // ArrayIndexOutOfBoundsException.
            if (liveDaemons.length == m_nodeList.length)
            {
                Trace.out("All the daemons are alive");
                return null;
            }

            Trace.out("nodelist length " + m_nodeList.length);
            Trace.out("liveDaemons length " + liveDaemons.length);

            // just alloc the length needed 
            String[] deadDaemons = new String[m_nodeList.length - liveDaemons.length];

            Trace.out("Number of dead daemons " +
                    deadDaemons.length);

            int k = 0;

            for (int i = 0; i < m_nodeList.length; i++)
            {
                Trace.out("m_nodeList[" + i + "] is " +
                        m_nodeList[i]);

                // compare with all the elements of the live daemon
                String nodeListElem = m_nodeList[i];

                boolean occurs = false;
                for (int j = 0; j < liveDaemons.length; j++)
                {

                    String liveDaemonElem = liveDaemons[j];
                    Trace.out("\n The live daemon " + j + " is " +
                            liveDaemons[j]);

                    // This is an exact, case-sensitive name match; the inner loop keeps scanning
                    // even after a match is found.
                    if (liveDaemonElem.compareTo(nodeListElem) == 0)
                    {
                        Trace.out(liveDaemonElem + "compareTo " + nodeListElem +
                                " returned 0");
                        occurs = true;
                    } else
                    {

                        Trace.out(liveDaemonElem + "compareTo " + nodeListElem +
                                " returned non zero");
                    }

                }

                if (!occurs)
                {
                    deadDaemons[k] = m_nodeList[i];
                    k++;
                }
            }
            return deadDaemons;
        } else
        {

            Trace.out("GetActiveNodes:" + "skgxn problem in getting " + 
                    " name  of live daemons");
            throw new ClusterException(
                    getLiveDaemonCommand.getException().getMessage());
        }

    }

    /**
     *  This function returns the nodes whose daemons are dead
     *
     *@return                       list of nodenames on which the daemon is not
     *      running, or null if all daemons are alive
     *@exception  ClusterException  when things are screwy with skgxn
     *
     * 
     */
    public synchronized String[] getAllDeadDaemons()
             throws ClusterException
    {
        GetLiveDaemonCommand getLiveDaemonCommand = 
                new GetLiveDaemonCommand(m_gsdGroupName, m_clusterUtil);

        if (submitAndWait(getLiveDaemonCommand))
        {

            String[] liveDaemons = null;
            liveDaemons = getLiveDaemonCommand.getLiveDaemons();

            if (liveDaemons == null || liveDaemons.length == 0)
            {
                Trace.out("None of the Daemons are Alive");
                return m_nodeList;
            }

            if (liveDaemons.length == m_nodeList.length)
            {
                Trace.out("All the daemons are alive");
                return null;
            }

            // just alloc the length needed 
            String[] deadDaemons = new String[m_nodeList.length - liveDaemons.length];

            Trace.out("Number of dead daemons " +
                    deadDaemons.length);

            int k = 0;

            for (int i = 0; i < m_nodeList.length; i++)
            {

                // compare with all the elements of the live daemon
                boolean occurs = false;
                for (int j = 0; j < liveDaemons.length; j++)
                {
                    Trace.out("\n The live daemon " + j + " is " +
                            liveDaemons[j]);

                    if (liveDaemons[j].equals(m_nodeList[i]))
                    {
                        occurs = true;
                    }

                }

                if (!occurs)
                {
                    deadDaemons[k++] = m_nodeList[i];

                }
            }
            return deadDaemons;
        } else
        {

            Trace.out("GetActiveNodes:" + "skgxn problem in getting " +
                    " name  of live daemons");
            throw new ClusterException(
                    getLiveDaemonCommand.getException().getMessage());
        }

    }

    /**
     *  This method is used to find out whether the daemon is running on the node
     *  passed in. A method getAllDeadDaemons is called to do this purpose.
     *
     *@param  nodeName                       name of the node on which the daemon
     *      status is required
     *@param  oracleHome                     oracle home
     *@return                                <dl>
     *
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *
     *
     *      if the daemon is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException           when things are screwy with skgxn
     *
     * 
     */
    public boolean isDaemonRunning(String nodeName, String oracleHome)
             throws ClusterException
    {
        String[] deadDaemons = null;

        try
        {
            // A NullPointerException is treated as "no dead daemons", so such a failure makes this
            // method report the daemon as running.
            deadDaemons = getAllDeadDaemons(oracleHome);
        } catch (NullPointerException npe)
        {
            // not an error ; deadDaemons stays null if this condition occurs

        }

        if (deadDaemons == null)
        {
            return true;
        }

        for (int i = 0; i < deadDaemons.length; i++)
        {

            // A null return from getAllDeadDaemons, meaning all alive, was already handled above;
            // an entry matching nodeName exactly means the daemon is not running.
            if (deadDaemons[i].equals(nodeName))
            {
                return false;
            }

        }

        return true;
    }

    /**
     *  This method is used to find out whether the daemon is running on the node
     *  passed in. A method getAllDeadDaemons is called to do this purpose.
     *
     *@param  nodeName                       name of the node on which the daemon
     *      status is required
     *@return                                <dl>
     *
     *      <dt>
     *
     *
     *      true (1)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      if the daemon is running </dd>
     *
     *
     *
     *      <dt>
     *
     *
     *      false (0)</dt>
     *
     *
     *
     *      <dd>
     *
     *
     *      otherwise. </dd>
     *
     * </dl>
     *@exception  ClusterException           when things are screwy with skgxn
     *
     * 
     */
    public boolean isDaemonRunning(String nodeName)
             throws ClusterException
    {
        String[] deadDaemons = null;

        try
        {
            deadDaemons = getAllDeadDaemons();
        } catch (NullPointerException npe)
        {
            // not an error ; deadDaemons stays null if this condition occurs

        }

        if (deadDaemons == null)
        {
            return true;
        }

        for (int i = 0; i < deadDaemons.length; i++)
        {

            if (deadDaemons[i].equals(nodeName))
            {
                return false;
            }

        }

        return true;
    }

    /**
     *  This function starts the OPSMDaemon on a node
     *
     *@param  nodeName  name of the node to start the daemon
     *@param  scriptLocation
     *@return           commandstatus of the start request
     *@exception  ClusterException  exception from the execution of the command
     *
     * 
     */
    public boolean startDaemon(String nodeName, String scriptLocation)
             throws ClusterException
    {

        Trace.out("Trying to start daemon");

        StartOPSMDaemonCommand startOPSMDaemonCommand = 
                new StartOPSMDaemonCommand(nodeName, scriptLocation);

        // This runs directly on the caller's thread, not through the worker queue, and it is not
        // synchronized.
        return startOPSMDaemonCommand.execute();

    }

    // Executes the submitted commands one at a time and wakes up the submitter

    private class ClusterWareThread implements Runnable
    {

        /**
         * This declares ClusterException but throws nothing, so callers still have to handle or
         * declare it.
         */
        ClusterWareThread() throws ClusterException
        {
        }

        public void run()
        {
            Command commandObj = null;

            while (true)
            {

                try
                {

                    // Blocks until a command is queued; a null command ends the loop, which is the
                    // only way this worker thread exits besides JVM shutdown (it is a daemon
                    // thread).
                    commandObj = (Command) m_commandBuffer.get();
                    if (commandObj != null)
                    {
                        // The status is stored on the command itself, and submitAndWait reads it
                        // back with getStatus after the semaphore is released, so setStatus must
                        // happen before the release in the finally block.
                        commandObj.setStatus(commandObj.execute());
                    } else
                    {
                        break;
                    }
                } catch (InterruptedException e)
                {
                    Trace.out(16, "Thread got interrupted");
                } catch (Exception e)
                {
                    Trace.out(e);
                    Trace.out(16, "Exception caught while trying " +
                            "to execute in thread");
                } finally
                {
                    // The finally block decides the handshake: a null command breaks out without
                    // releasing, while any non-null command, even one whose execute threw or was
                    // interrupted, releases the semaphore so the submitter blocked in
                    // submitAndWait wakes up. Skipping the release here would leave that caller
                    // waiting forever.
                    if (commandObj == null)
                    {
                        break;
                    } else if (m_blockingSemaphore == null)
                    {
                        Trace.out(16, "Blocking semaphore null");
                    } else
                    {
                        m_blockingSemaphore.release();
                    }
                }

            }
        }
    }

}
