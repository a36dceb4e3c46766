/*
 * Remote daemon for one cluster node: it runs operations that clients send over RMI and takes part
 * in a cluster group. main reads an optional home path, applies the group name and tracing
 * settings and installs a security manager before constructing the daemon. The constructor needs
 * s_oracleHome and s_proxyServerLocation to be set already by initProxyServerLocation. main then
 * binds the object in an RMI registry on the first usable port from 2006, registers in the group,
 * prints READY and starts CoordinatorChecker. The checker polls the group and stops the daemons
 * reported by get9iDaemons every 10 seconds. m_stopDaemonSignal is set by either stopDaemon, after
 * which execute refuses new work until the process exits.
 */
package oracle.ops.mgmt.daemon;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.GetActiveNodes;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.monitor.MonitorFactory;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.operation.Operation;
import oracle.ops.mgmt.operation.OperationResult;
import oracle.ops.mgmt.rawdevice.OCRException;
import oracle.ops.mgmt.rawdevice.OCRTree;
import oracle.ops.mgmt.security.DaemonSecurityManager;
import oracle.ops.mgmt.security.NullSecurityManager;
import oracle.ops.mgmt.security.SecurityHelper;
import oracle.ops.mgmt.synchronize.BinarySemaphore;
import oracle.ops.mgmt.trace.Trace;

class OPSMDaemon extends UnicastRemoteObject implements OPSMDaemonI {
  public static String s_nodeName = null;
  /**
   * Base port of 2006. main raises it to the port actually bound, and initializeWithCluster
   * registers that value in the group.
   */
  public static int s_portNum = java.lang.Integer.parseInt("2006");
 
  private static final int    CHECKING_INTERVAL = 10000;
  private static final int    CHECKER_TIMEOUT   = 1000;
  private static final int    BIND_RETRY_ATTEMPTS = 10;
  /**
   * getGSDEnv rejects group names of this length or longer, so at most 12 characters pass.
   */
  private static final int    MAX_GROUPNAME_LEN = 13;
  private static String       s_traceFileName = null;
  private static String       s_groupName = "opsm";
  private static String       s_9coordGroupName = "opsmCoord";
  private static String       s_bindString = null;
  private static boolean      s_tracingOn = false;  
  private static MessageBundle s_msgBundle = MessageBundle.getMessageBundle("Prkn");

  private Version  m_myVersion = Version.get92Version();

  /**
   * Its values are Thread objects, as isAnyRunningExecutorAlive casts them.
   */
  private Hashtable m_executorThreadTable;
  private ClusterUtil m_clusterUtil;
  private MonitorFactory m_monitorFactory = null;
  /**
   * Set by both stopDaemon variants before shutdown; once it is true, execute throws instead of
   * running operations.
   */
  private boolean m_stopDaemonSignal = false;
  private GetActiveNodes m_activeNodes = null;
  private static String s_proxyServerLocation = null;
  private static String s_oracleHome = null;
  private  Thread m_coordinatorChecker;
  private OCRTree m_ocrTree = null;

  /**
   * Order matters here: the local node name must be known before the proxy address file name is
   * built from it, and stop9iDaemons runs before the OCR tree is initialized. A failed native
   * library load is only traced. Failures in cluster setup or in starting the proxy become
   * RemoteException, and an OCR failure exits the process with status 1.
   */
  public OPSMDaemon() throws RemoteException {
    m_executorThreadTable = new Hashtable();

    try{
      m_clusterUtil = new ClusterUtil();
    }
    catch(ClusterUtilException cue) {
       throw new RemoteException(cue.getMessage());   
    } 

    try {
       m_activeNodes = GetActiveNodes.create();
    }
    catch(ClusterException ce) {
       Trace.out(ce.getMessage());
       throw new RemoteException(ce.getMessage());
    }

   try {
     s_nodeName = m_clusterUtil.getLocalNodeName();
    }
    catch (ClusterUtilException cue) {
       throw new RemoteException(cue.getMessage());
    }

    NativeSystem nativeSystem = (new SystemFactory()).CreateSystem();  
    Trace.out("loading srvm has native library");

    try {
    	nativeSystem.loadSRVMHASNativeLibrary();
    }
    catch(NativeException ne) {
	Trace.out("Exception while loading has native lib" + ne.getMessage());
    }

    String serverConnectString=null;
	try {
          serverConnectString = m_clusterUtil.initializeGSDProxy(s_proxyServerLocation);
	} catch (ClusterUtilException cue) {
          throw new RemoteException(cue.getMessage());
	}

        // A non-null connect string is saved so that a later stopDaemon can find the proxy. For
        // node "node1" it goes to <home>/srvm/admin/.gsdProxyAddressnode1, and a failed write
        // aborts construction.
        if (serverConnectString != null )
        {
          try {

          	String fileLocation = s_oracleHome + "/srvm/admin/.gsdProxyAddress" + 
                             s_nodeName ;
          	BufferedWriter out = new BufferedWriter (new FileWriter (fileLocation));
                Trace.out("writing " + serverConnectString + " to " + fileLocation );
          	out.write(serverConnectString);
          	out.close();
          	}
          	catch (IOException ex) {
               throw new RemoteException("Could not write server address to file Expect issues going forward");
          }
        }

        stop9iDaemons();

        try {
            m_ocrTree = OCRTree.init(m_myVersion);       
        }catch ( OCRException oe)
        {
            Trace.out("\n Could not initialize with OCR..This  is a fatal error");
            System.exit(1); 
        }

    Trace.out("\n node name obtained is " +s_nodeName);
   }

   /**
    * Must run before startCoordinator, which starts the thread created here. Registration uses
    * s_portNum, so main calls this only after binding has fixed the port.
    */
   public void initializeWithCluster() throws ClusterException {  
    try {
       m_clusterUtil.regInGroup(s_groupName,s_portNum);
    }
    catch(ClusterUtilException cue) {
       throw  new ClusterException(cue.getMessage());
    }
    m_coordinatorChecker = new Thread(new CoordinatorChecker(),
                                                "coordinator checker thread");
    m_coordinatorChecker.setDaemon(true);
   }

   public void startCoordinator(){
      m_coordinatorChecker.start(); 
   }

   public void createMonitor(){
      Trace.out("Creating Monitors");
      m_monitorFactory = new MonitorFactory();
   }

   public void startMonitor(String monitorName){
       if(monitorName == null){
          Trace.out("The monitorName is Null");
       }
       m_monitorFactory.startMonitor(monitorName);
   }

   /**
    * Returns this node's own name without consulting the group.
    */
   public String getCoordinator() throws RemoteException {
      return s_nodeName;
   }

   /**
    * Returns null when the local host name cannot be resolved.
    */
   public String getHostName() throws RemoteException{
     Trace.out ("Received a getHostName request from client");
     String hostName = null;
     try{
         hostName = (InetAddress.getLocalHost()).getHostName();
         Trace.out ("Got hostname as "+hostName);
     }
     catch(Exception e){
        Trace.out("Got exception "+e+" while trying to get local host name");
     }
     return hostName;
   }

   /**
    * Reads the proxy address from the file named after the given home and this node, asks
    * ClusterUtil to terminate that proxy, deletes the file and exits with status 1. An unreadable
    * file leaves serverAddress null. A ClusterUtilException from termination is only traced, and
    * any error from deleting the file is ignored.
    */
   public void stopDaemon(String oracleHome) throws RemoteException {
      String serverAddress = null;
      String serverAddressLocation = oracleHome + "/srvm/admin/.gsdProxyAddress" + 
                                s_nodeName; 
      m_stopDaemonSignal = true;
      try {
        BufferedReader reader = new BufferedReader(new FileReader(serverAddressLocation));
        serverAddress = reader.readLine();
        reader.close();
      }
      catch(IOException ex) {
          Trace.out("IOException while getting server address " + ex.getMessage());
      }
      try {
        m_clusterUtil.terminateProxy(serverAddress);
      } catch (ClusterUtilException ex) { 
          Trace.out("ClusterUtilException while terminating proxy " + ex.getMessage());
      } 

      try {
          (new File(serverAddressLocation)).delete();
      } 
      catch (Exception ex) { }
      
      Trace.out ("Killing self");
      System.exit(1);
   }

   /**
    * Does the same shutdown as stopDaemon(String) but uses the home path that main recorded in
    * s_oracleHome. stop9iDaemons calls this variant through OPSMDaemonI.
    */
   public void stopDaemon() throws RemoteException {
      String serverAddress = null;
      Trace.out("oracle home is " + s_oracleHome);
      String serverAddressLocation = s_oracleHome + "/srvm/admin/.gsdProxyAddress" + 
                                s_nodeName; 
      m_stopDaemonSignal = true;
      try {
        BufferedReader reader = new BufferedReader(new FileReader(serverAddressLocation));
        serverAddress = reader.readLine();
        reader.close();
      }
      catch(IOException ex) {
          Trace.out("IOException while getting server address " + ex.getMessage());
      }
      try {
        m_clusterUtil.terminateProxy(serverAddress);
      } catch (ClusterUtilException ex) { 
          Trace.out("ClusterUtilException while terminating proxy " + ex.getMessage());
      } 

      try {
          (new File(serverAddressLocation)).delete();
      } 
      catch (Exception ex) { }
      
      Trace.out ("Killing self");
      System.exit(1);
   }

   /**
    * Runs the operation on the calling RMI thread. Versions are traced but not compared, and any
    * exception from run() reaches the client as the cause of a RemoteException.
    */
   public OperationResult execute(Operation op) throws RemoteException, InterruptedException{
     String opName = op.getClass().getName();
     Trace.out("Execute Called");
     Trace.out("Executing the operation " + opName);
     OperationResult operationResult=null;
     
     Trace.out("My Version is :"+m_myVersion.toString());
     Trace.out("Version of the Operation is"+op.getVersion().toString());
     
     // Once a stop has been requested, no new operation starts, even though the process has not
     // exited yet.
     if (m_stopDaemonSignal) {
         operationResult =  new OperationResult(2);
         Trace.out ("Daemon is stopping. Could not run the operation");
         throw new RemoteException("Daemon is stopping.  Cannot execute the operation now");
     }

     //Run the operation
     try {
        operationResult = op.run();
     }
     catch (Exception e) {
        operationResult =  new OperationResult(2);
        operationResult.setException(e);
        Trace.out ("Could not run the operation");
        Trace.out (e);
        throw  new RemoteException("Exception occurred" 
                 + " while  trying to execute operation", e);
     }
     
     return operationResult;      
  }


   /**
    * Returns true at the first live thread in m_executorThreadTable, and false when no thread is
    * alive or the table is empty.
    */
   private boolean isAnyRunningExecutorAlive() {
      Enumeration e = m_executorThreadTable.elements();
      while (e.hasMoreElements()) {
          Thread t = (Thread)e.nextElement();
          if (t.isAlive()) { 
              Trace.out("In isAlive: " + t.getName());
              return true;
          }
          else
             Trace.out(t.getName()+" IS DEAD");
      }
      return false;
   }


  /**
   * Both acquire overloads trace an InterruptedException instead of rethrowing it, so after an
   * interrupt the caller continues as it would after a normal return.
   */
  private void acquire(BinarySemaphore s) {
        try {
             s.acquire();
        }
        catch (InterruptedException e) {
             Trace.out("\n Interrupted Exception caught in checker " +
                   "thread while trying to acquire semaphore");  
        }
    }

 private void acquire(BinarySemaphore s, long msec) {
        try {
             s.acquire(msec);
        }
        catch (InterruptedException e) {
            Trace.out("\n Interrupted Exception caught in checker " +
                   " thread while trying to acquire semaphore");
      
        }
    }

  private void release(BinarySemaphore s) {
         s.release(); 
    }

   /**
    * Asks ClusterUtil for the daemons registered under s_9coordGroupName, sends each one a
    * stopDaemon call and then drops its cached reference. Errors for a single daemon are swallowed
    * so the remaining ones are still tried. A failure of the listing itself exits the process with
    * status 1.
    */
   private void stop9iDaemons() {
   Trace.out("Detecting and stopping 9i daemons");   
   try {
   String[] old_daemons = m_clusterUtil.get9iDaemons(s_9coordGroupName);
   if (old_daemons != null) {
      for (int i=0;i<old_daemons.length; i++) {
         Trace.out("FOUND LIVE 9i DAEMON" + old_daemons[i]);
         OPSMDaemonI  opsmDaemon = m_activeNodes.getReference(old_daemons[i]);
         Trace.out("OPSMDaemonStopper: handle to 9i daemon"+old_daemons[i]);
         try{
             if (opsmDaemon != null){
                 Trace.out("OPSMDaemonStopper: going to send stop signal " +
                      " to daemon");
                 opsmDaemon.stopDaemon();
                 m_activeNodes.removeReference(old_daemons[i]);
                 Trace.out("OPSMDaemonStopper: Stopped OPSM daemon");
             }
          }
          catch(Exception e){
          }
       } 
      }
   } catch (Exception cue) {
       Trace.out(cue);
       System.exit(1); 
   }
 }

 /**
  * Background watcher that initializeWithCluster creates as a daemon thread, so it does not by
  * itself keep the JVM running.
  */
 private class CoordinatorChecker implements Runnable {
    CoordinatorChecker(){
    }

    public void run() {
      boolean loopForever = true;
      try {
         // The group is polled once before the loop, and any poll failure, here or later, ends the
         // process with status 1. Each cycle then calls stop9iDaemons, sleeps for
         // CHECKING_INTERVAL (10 seconds) and polls again; an interrupt only cuts a sleep short.
         m_clusterUtil.pollCSSGroup(s_groupName); 
      }
      catch (ClusterUtilException cue) {
        Trace.out(cue);
        System.exit(1);
      }
      while (loopForever) {

        stop9iDaemons(); 
        try
        {
           Thread.sleep(CHECKING_INTERVAL);
        }
        catch(InterruptedException e)
        {
           Trace.out("Caught Interrupted Exception while sleeping");
        }
         
        try {
           m_clusterUtil.pollCSSGroup(s_groupName);
        }
        catch (ClusterUtilException cue) {
           Trace.out(cue);
           System.exit(1);
        }
      }
   }
  }
    /**
     * Reads srvm.daemon.groupname, with "opsm" as the default. A 13-character name, for example,
     * reaches MAX_GROUPNAME_LEN and exits with status 1 before any tracing or binding.
     */
    private static void getGSDEnv()  {
      s_groupName =  new String(System.getProperty("srvm.daemon.groupname", "opsm"));
      if (s_groupName.length() >= MAX_GROUPNAME_LEN) {
         Trace.out(s_msgBundle.getMessage("1001",false));
         Trace.out("The groupname can have maximum of 11 characters, currently it has "+ s_groupName.length() + " characters.");
         System.exit(1);
      }
    }

    /**
     * Must run before the constructor, which passes s_proxyServerLocation to initializeGSDProxy
     * and builds the proxy address file path from s_oracleHome.
     */
    private static void initProxyServerLocation(String oracleHome) {
    	s_proxyServerLocation =  oracleHome + "/bin/gsdproxy";
        s_oracleHome =  oracleHome;
    }


    /**
     * Reads TRACING.ENABLED, TRACING.LEVEL (base 10, default 16) and TRACING.PACKAGE. The default
     * trace file is <home>/TRACE_FILE_LOC/gsdaemon_<host>.log, and a host that cannot be resolved
     * appears as "null" in that name. When tracing is on and configuring that file fails,
     * /tmp/gsdaemon is tried instead, built with the platform separator.
     */
    private static void setTracing(String oracleHome){
         s_tracingOn = Boolean.getBoolean("TRACING.ENABLED");
         int tracingLvl = Integer.parseInt(System.getProperty("TRACING.LEVEL", "16"), 10);
         String netNodeName = null;
         try{
            netNodeName = (InetAddress.getLocalHost()).getHostName();
         }
         catch(UnknownHostException e){}   
         Trace.out("got node name from the network: "+ netNodeName);
         s_traceFileName = 
               new String(System.getProperty("srvm.daemon.tracefile", 
                          oracleHome + java.io.File.separator +TRACE_FILE_LOC + 
                          java.io.File.separator +
                          "gsdaemon" +  "_" + netNodeName + ".log")); 
         
         String packageNames = System.getProperty("TRACING.PACKAGE");
           
         Trace.out("tracing is "+ s_tracingOn + "; at level " + tracingLvl);
         Trace.enableDebugTracing();
         if (s_tracingOn ) {
            Trace.out("trace file is "+ s_traceFileName);   
            boolean succ = 
              Trace.configure(true, true, false, true, s_traceFileName, true);
            if (!succ){
               String fallBackTraceFile = 
                              java.io.File.separator + "tmp" + 
                              java.io.File.separator + "gsdaemon";
               Trace.out("fallback trace file is " +fallBackTraceFile); 
               Trace.configure(true,true,false,true,fallBackTraceFile, true);
            } 
         }
         Trace.traceEnabled(s_tracingOn);
         Trace.setTraceLevel(tracingLvl);

         boolean packageTracing = false;
         // Package filtering is enabled only when TRACING.PACKAGE is set.
         if(packageNames != null) {
	         System.out.println("Package name is not null");
                 packageTracing = true;
         }
         Trace.setPackageTracing(packageNames, packageTracing);
    }
 
   public static void main(String args[]) {
     OPSMDaemon opsmDaemon = null;
     String oracleHome = null;
     boolean bound = false;

     // Only a single argument is taken as the home path. With any other count, oracleHome stays
     // null and is still used in the paths below.
     if (args.length == 1) {
        Trace.out("Daemon: argument is " + args[0]);
        oracleHome = args[0];
      }
    
     getGSDEnv();
     setTracing(oracleHome);
     initProxyServerLocation(oracleHome);
     Trace.out ("Setting the security manager to Daemon Security manager");     
     // Non-Unix systems get NullSecurityManager, and Unix gets DaemonSecurityManager backed by a
     // SecurityHelper for the home path.
     if (!(new SystemFactory()).CreateSystem().isUnixSystem()) {
          NullSecurityManager daemonSecurity = new NullSecurityManager();
          System.setSecurityManager(daemonSecurity);
     } else {
       SecurityHelper securityHelper = new SecurityHelper(oracleHome);
       DaemonSecurityManager daemonSecurity = new DaemonSecurityManager();
    
       daemonSecurity.setSecurityHelper(securityHelper);

       System.setSecurityManager(daemonSecurity);
     }
    
     try {
       opsmDaemon = new OPSMDaemon();
     }
     catch (Exception e) {
       Trace.out(e);
       Trace.out("Exiting from main..no point trying to start the daemon");
        System.exit(1);
     }

     Trace.out("Trying to bind the object now ");
     if (opsmDaemon != null) {

     Trace.out (" Object is not null");
        // Tries ports basePort through basePort + 9 and creates a registry on each. If attempts 0
        // and 1 fail, attempt 2 binds //<node>:2008/OPSMDaemon and s_portNum keeps 2008. A failed
        // attempt is traced and the next port is tried.
        int basePort = s_portNum;
        for(int i=0;i<BIND_RETRY_ATTEMPTS;i++) {
           Trace.out(" Attempt no " + i);
           s_portNum = basePort + i;
           s_bindString = "//"+s_nodeName + ":" + s_portNum + "/OPSMDaemon";
           try {
               Trace.out("Binding: "+s_bindString);
               Trace.out("Locating local registry server");
               LocateRegistry.createRegistry(s_portNum);
               Trace.out("\n  Created local registry ");
            
               if (s_nodeName != null) {
                   Naming.bind(s_bindString, opsmDaemon);
               }
               Trace.out("\n Bound to local registry ");
               bound = true;
           }
           catch (Exception e) {
              Trace.out(e);
           }
           // After binding, a failed group registration unbinds the name, tracing any unbind
           // error, and exits with status 1.
           if (bound) {
              try {
                 Trace.out("Calling initializeWithCluster");
                 opsmDaemon.initializeWithCluster();
              }
              catch (ClusterException ce) {
                 try {
                    Naming.unbind(s_bindString);
                 }
                 catch (NotBoundException nb) {
                    Trace.out("could not unbind the object");
                 }
                 catch(RemoteException rex) {        
                    Trace.out("could not unbind the object");
                 }
                 catch(MalformedURLException me) {
                    Trace.out("could not unbind the object");
                 }
                 System.exit(1);
              }
              // READY and a line separator go to standard output only after binding and
              // registration have succeeded, just before the checker thread starts.
              Trace.traceToStdOut("READY");
              Trace.traceToStdOut(System.getProperty("line.separator"));
              opsmDaemon.startCoordinator();
              Trace.out("Ready to receive client requests");
              // The first successful bind ends the loop; if all ten attempts fail, the loop ends
              // without starting the checker.
              break;
	      }
              }
           }
           else {
	   System.exit(1);  
        }
   }

}
