/*
 * Builds remote ping commands run on a source node and judges their outcome by exit code.
 * genReachCmd pings a destination host, and genIPConCmd pings a destination IP from a given source
 * IP. Each puts "-runexe" first and the whole ping command line second in a VerificationCommand
 * for srcNode, and parseConCmd then decides success from the finished command.
 */
package oracle.ops.verification.framework.network;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;

/*
** Class      : sCommandHandler.java
**
** PURPOSE    : Responsible for network command generation and parsing
**
**
** COMMENTS   : inherits from CommandHandler
**
**
*/
class sCommandHandler extends CommandHandler implements NetworkConstants 
{
  private static final String PING = "/usr/sbin/ping";
  private static final String PING_OPT_SRC = "-i";

  protected VerificationCommand  genReachCmd(String srcNode, String destNode)
  {
    String[] arg = new String[2];
    String[] env = null;
    arg[0] = "-runexe";
    // For destination host1 this yields " /usr/sbin/ping host1  3", with the timeout value last.
    arg[1] = " " + PING + " " + destNode + " " + " "+ getTimeOut();
    
    return new VerificationCommand(srcNode, arg, env);
  }

  protected VerificationCommand genIPConCmd(String srcNode, String srcIP, String destIP)
  {
    String[] arg = new String[2];
    String[] env = null;
    arg[0] = "-runexe";
    arg[1] = " " + PING + " " + PING_OPT_SRC + " " + srcIP + " " + destIP + " "+ getTimeOut();
    
    return new VerificationCommand(srcNode, arg, env);
  }
  
  protected boolean parseConCmd(VerificationCommand vfyCmd)
  {
    final int expectedExitCode = 0;
    boolean succ=true;
    // Any exit code other than 0 counts as failure, and both the code and the output are traced.
    if(expectedExitCode!=vfyCmd.getVfyCode())
    {
      succ=false;
      Trace.out("vfyCmd returned: " + vfyCmd.getVfyCode());
      Trace.out("vfyCmd output: " + vfyCmd.getOutput());
    }
    return succ;
  }

  /**
   * Timeout argument passed to ping.
   */
  private static int getTimeOut()
  {
    return 3;
  } 

}
