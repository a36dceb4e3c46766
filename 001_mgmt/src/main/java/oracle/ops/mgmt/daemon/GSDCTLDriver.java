/*
 * Starts, stops or reports the status of the local node's daemon for a given home path, and turns
 * the outcome into the process exit status. main first builds the driver, which obtains a
 * GetActiveNodes handle. It then runs validateArgs, which fills the static s_command and
 * s_oracleHome, and only after that calls execute, which depends on both. Start and stop first
 * check the current state, then send the request and poll through checkStartStop until the state
 * changes or the retries run out. Failures print a bundle message and exit with status 1, and a
 * completed run exits with 0.
 */
package oracle.ops.mgmt.daemon;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.GetActiveNodes;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nativesystem.WindowsSystem;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.DaemonException;
import oracle.ops.mgmt.security.NullSecurityManager;
import oracle.ops.mgmt.trace.Trace;

public class GSDCTLDriver implements Constants {
  /**
   * Pause in milliseconds between status polls in checkStartStop; with RETRY_ATTEMPTS = 30 a start
   * or stop is awaited for roughly 30 seconds before it counts as failed.
   */
  private static final int STOP_SLEEP_TIME = 1000;
  private static final int RETRY_ATTEMPTS = 30;
  private static MessageBundle   s_msgBundle   =
        MessageBundle.getMessageBundle("Prke");

  /**
   * Set only by validateArgs: s_command holds the lowercase verb and s_oracleHome the second
   * argument, and both stay null until then.
   */
  private static String s_command;
  private static String s_oracleHome;
  private static final String GSDSERVICE = "OracleGSDService";


  GetActiveNodes m_activeNodes = null;


  /**
   * A security manager is installed only when none is present, so an existing one is kept. A
   * ClusterException from GetActiveNodes.create is printed with message 1008 and rethrown as
   * DaemonException, which main turns into exit status 1.
   */
  public GSDCTLDriver() throws DaemonException {
     if (System.getSecurityManager() == null) { 
       	System.setSecurityManager(new NullSecurityManager());
       	Trace.out("NullSecurityManager is set");
     }

    try {
       m_activeNodes = GetActiveNodes.create();
    } catch(ClusterException ce) {
       Trace.out(ce.getMessage());
       System.out.println(ce.getMessage());
       System.out.println(s_msgBundle.getMessage("1008",false));
       throw new DaemonException(ce.getMessage());
    }
   
  }

  private void execute() throws DaemonException {
    boolean retVal = true; 
    if (s_command.equalsIgnoreCase("start")) {
       Trace.out("Going to start Daemon");
       try {
          // If the daemon already runs, message 1006 is printed and execute returns normally, so
          // main still exits with status 0.
          if (m_activeNodes.isDaemonRunning(m_activeNodes.getNodeName(),s_oracleHome) ) {
                 System.out.println(s_msgBundle.getMessage("1006",false));
                 return;
          }
       }
       catch(ClusterException ce) {
           Trace.out(ce);
           throw new DaemonException(ce.getMessage());
       }
          
          
       // startDaemon throws on a failed request, and a request that succeeds is still confirmed by
       // polling; an unconfirmed start exits with status 1 here rather than through main.
       startDaemon();
       retVal = checkStartStop(true);
       if (retVal)
	System.out.println(s_msgBundle.getMessage("1004",false));
       else {
	 System.out.println(s_msgBundle.getMessage("1009",false));          
	 System.exit(1);
       }    
    } else if (s_command.equalsIgnoreCase("stop")) {
       try {
          if (!m_activeNodes.isDaemonRunning(m_activeNodes.getNodeName(),s_oracleHome)) {
             System.out.println(s_msgBundle.getMessage("1007",false));
             return;
          }
       }
       catch(ClusterException ce) {
          Trace.out(ce);
          throw new DaemonException(ce.getMessage());
       }
       stopDaemon();
       retVal = checkStartStop(false);
       if (!retVal) {
        System.out.println(s_msgBundle.getMessage("1010",false));
        System.exit(1);        
       }
       else {
        System.out.println(s_msgBundle.getMessage("1005",false));
       }

    } else if (s_command.equalsIgnoreCase("stat")) {
       // stat exits with status 1 when the daemon is not running, so the exit code alone reports
       // the state.
       retVal = statDaemon();
       if (retVal)
         System.out.println(s_msgBundle.getMessage("1006",false));
       else {
         System.out.println(s_msgBundle.getMessage("1007",false));         
	 System.exit(1);        
     }
    }
  }

  private void startDaemon() throws DaemonException {
     try {
        m_activeNodes.startDaemon("localnode",s_oracleHome);
     }
     catch(ClusterException ce) {
	Trace.out("Could not start the daemon on localnode");
        Trace.out(ce.getMessage());
        System.out.println(ce.getMessage());
        System.out.println(s_msgBundle.getMessage("1009",false));
        throw new DaemonException(ce.getMessage());
     }
  }

  private void stopDaemon() throws DaemonException {
     NativeSystem nativeSystem = (new SystemFactory()).CreateSystem();

     // On non-Unix systems the daemon is stopped as a Windows service on this node. A failed
     // result only prints message 1010 and does not throw, which leaves checkStartStop to notice
     // that the daemon is still up.
     if (!nativeSystem.isUnixSystem()) {
      /* Win NT driver */
       Trace.out("\n Attempting to stop OracleGSDService on node "  + m_activeNodes.getNodeName());
       WindowsSystem windowsSystem= (WindowsSystem) nativeSystem;
       NativeResult nativeResult;
       String result =  windowsSystem.stopService(GSDSERVICE,m_activeNodes.getNodeName());
       nativeResult =new NativeResult(result);
       Trace.out("Attempted to stop Oracle GSDService");
       if (!nativeResult.getStatus())
         System.out.println(s_msgBundle.getMessage("1010",false));
    }     
    else {
	     OPSMDaemonStopper daemonStopper = null;
	     try {
	        // On Unix the only step is constructing OPSMDaemonStopper with the home path, and only
	        // a ClusterException from that constructor is reported and rethrown.
	        daemonStopper = new OPSMDaemonStopper(s_oracleHome);
	     }
	     catch(ClusterException ce) {
	        Trace.out("Could not stop the daemon");
	        Trace.out(ce.getMessage());
	        System.out.println(ce.getMessage());
	        System.out.println(s_msgBundle.getMessage("1010",
	                                                            false));
	        throw new DaemonException(ce.getMessage());
	     }
	  }
  }

  /**
   * Returns the running state that GetActiveNodes reports for this node and home; a lookup failure
   * prints message 1011 and becomes a DaemonException.
   */
  private boolean statDaemon() throws DaemonException {
    boolean  retVal = false;
    String nodeName = m_activeNodes.getNodeName();
    try {
       retVal = m_activeNodes.isDaemonRunning(nodeName,s_oracleHome);
    }
    catch(ClusterException ce) {
	Trace.out("Could not check the status of the daemon on "+nodeName);
        Trace.out(ce.getMessage());
        System.out.println(ce.getMessage());
        System.out.println(s_msgBundle.getMessage("1011",false));
        throw new DaemonException(ce.getMessage());
    }
    return retVal;
  }

  /**
   * Requires exactly two arguments, a verb and a home path; e.g. {"START", "/u01/home"} sets
   * s_command to "start". A wrong count or an unknown verb prints message 1001 and throws with
   * message 1002 or 1003.
   */
  private static void validateArgs(String[] args)
    throws IllegalArgumentException {
    Trace.out("validateArgs");
    if (args.length != 2) {
      Trace.out("Incorrect number of arguments: " +args.length);
      System.out.println(s_msgBundle.getMessage("1001",
                                                            false));
      throw new IllegalArgumentException(s_msgBundle
                                           .getMessage("1002",
                                                       true,
                                                       args));
    }

    if (args[0].equalsIgnoreCase("start"))
      s_command = "start";
    else if (args[0].equalsIgnoreCase("stop"))
      s_command = "stop";
    else if (args[0].equalsIgnoreCase("stat"))
      s_command = "stat";
    else {       
      Trace.out("Incorrect argument passed: " +args[0]);
      System.out.println(s_msgBundle.getMessage("1001",
                                                            false));
        String[] msgArgs = {args[0]};
      throw new IllegalArgumentException(s_msgBundle.getMessage("1003",
                                                                             true,msgArgs));      
    }

    s_oracleHome = args[1];
  }

  /**
   * Polls statDaemon up to RETRY_ATTEMPTS times and sleeps after each miss. If a start shows up on
   * the third poll, the loop breaks at i = 2 and returns true; if it never shows up, all 30 polls
   * pass and false is returned.
   */
  private boolean checkStartStop(boolean start) throws DaemonException {
    boolean retVal = false;
    for (int i=0; i<RETRY_ATTEMPTS; i++) {
      retVal = statDaemon();
      Trace.out("stopDaemon: RETRY_ATTEMPTS="+i);
      // The nested conditional reduces to start ? retVal : !retVal, so the loop stops as soon as
      // the requested state is seen.
      if(!start?!retVal:start?retVal:true)
        break;
      try
      {
         Thread.sleep(STOP_SLEEP_TIME);
      }
      catch(Exception e)
      {
         Trace.out("Caught Interrupted Exception while sleeping");
      }
    }
    if((start && retVal)||(!start && !retVal))
      return true;
    else
      return false;
  }

  /**
   * Construction comes before the argument check, so a cluster lookup failure exits with status 1
   * even when the arguments are bad. Each later stage also exits with 1 on failure, and a
   * completed execute exits with 0.
   */
  public static void main(String[] args) {
    GSDCTLDriver gsdctl = null;
    try {
       gsdctl = new GSDCTLDriver();
    }
    catch(DaemonException e) {
       Trace.out(e.getMessage());
       System.exit(1);
    }
    try {
       validateArgs(args);
    } catch (IllegalArgumentException e) {
      Trace.out(e.getMessage());
      Trace.out("exiting abnormally due to DaemonException");
      System.exit(1);
    }
    try {
      gsdctl.execute();
    } catch (DaemonException e) {
      Trace.out(e.getMessage());
      Trace.out("exiting abnormally due to FrameworkException");
      System.exit(1);
    }
    System.exit(0);
  }
}
