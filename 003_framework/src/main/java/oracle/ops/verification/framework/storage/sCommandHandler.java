package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.util.AccessDeniedException;
import oracle.ops.verification.util.ExecutableNotFoundException;
import oracle.ops.verification.util.GenericUtil;
import oracle.ops.verification.util.ParsingException;

/**
 * Class  : sCommandHandler
 *
 * <br> Responsible for generating the correct remote Verification Commands and parsing their 
 *     results.
 * 
 */

class sCommandHandler extends CommandHandler 
{
  /**
   * Supplies the texts for messages 7017 and 7021 thrown by the disk parsers.
   */
  private static MessageBundle s_msgBundle =
        VerificationUtil.getMessageBundle("Prvf");

  static final String VXDG_LOC = "/usr/sbin/";
  static final String MOUNT_LOC = "/usr/sbin/";
  static final String IOSTAT_LOC = "/usr/bin/";
  static final String EGREP_LOC = "/usr/local/bin/";
  static final String GREP_LOC = "/usr/local/bin/";
  static final String GREP = "/bin/grep";
  static final String MTAB_LOC = "/etc/mtab";

  /**
   * Build String that prepares the environment for command execution
   */    
  static String makeEnglishUnixCmd(String cmd)
  {
    // Forces the C locale so tool output keeps the English keywords the parsers below look for,
    // such as "dg", "vol" and "guid=".
    String LANG_VARS = "LC_ALL=C; export LC_ALL; LANG=en;export LANG;";
    // Two quoting layers: the single quotes hold the whole line for the outer shell, and the
    // double quotes hold the command for the inner sh -c. A cmd containing an unescaped " or '
    // breaks this, so values must go through quoteEnglishUnixArg. Example: "vxprint -tqG" becomes
    // '/bin/sh -c "LC_ALL=C; ...;vxprint -tqG"'.
    return "'/bin/sh -c \""+LANG_VARS+cmd+"\"" +"'";
  }

  /**
   * Quotes value as one literal word of a command given to makeEnglishUnixCmd:
   * for the inner shell, then inside its double quotes, then inside the outer
   * single quotes.
   */
  static String quoteEnglishUnixArg(String value)
  {
    // The steps go from the innermost layer outward and must stay in this order: each later step
    // escapes the characters that the earlier ones added.
    String word = sVXDGInfo.quoteShellArg(value);
    // Backslash-escapes \ " $ and ` for the double-quoted layer, e.g. x"y becomes x\"y.
    word = word.replaceAll("([\\\\\"$`])", "\\\\$1");
    // Each single quote closes, escapes and reopens the outer quoting, e.g. it's becomes it'\''s.
    return word.replace("'", "'\\''");
  }

  /**
   * parses the results of the GetTypeCmd and returns an instantiation of
   * StorageInfo object. (See StorageInfo.java)
   * @param cmd the command that ran for info about the storage and its type
   * @param path the path to the storage
   * @return a workable storageInfo
   * @throws StorageException if the command returned an unsuccessful code
   * or its output couldn't be parsed
   * @see StorageInfo
   */
  StorageInfo parseTypeResult(VerificationCommand cmd, String path)
    throws StorageException
  {
    int exitCode = cmd.getVfyCode();      
    // Exit code 18 marks a non-shared file system. It must be tested before the general non-zero
    // branch, or it would be reported as 7009.
    if(18 == exitCode)
    {
      if(Trace.isTraceEnabled()) 
        Trace.out("_st_:exitcode wasn't zero:"+String.valueOf(exitCode));
      throw new NonSharedFileSystemException("7015");
    }
    else if(0 != exitCode)
    {
      if(Trace.isTraceEnabled()) 
        Trace.out("_st_:exitcode wasn't zero:"+String.valueOf(exitCode));
      throw new StorageException("7009");
    }
    else
    {
      try{
        String storageStr=cmd.getOutput();
        // The output is read as key/value pairs REALPATH, PREFNAME and STTYPE. Any failure in
        // lookup, type mapping or construction is rethrown as StorageException.
        String realPath=GenericUtil.getValueByKey(storageStr,"REALPATH");

        String prefName=GenericUtil.getValueByKey(storageStr,"PREFNAME");
        String typeStr=GenericUtil.getValueByKey(storageStr,"STTYPE");

        int type=sStorageUtil.getTypeByStr(typeStr);

        StorageInfo stInfo=new StorageInfo(prefName,cmd.getNode(),realPath,type);
        if(Trace.isTraceEnabled())
          Trace.out("_st_:type is --> "+stInfo);
        return stInfo;

      } catch (Exception e) 
        {
          if(Trace.isTraceEnabled()) Trace.out("_st_:parsing gettype failed");
          throw new StorageException(e);
        }
    }
  }

  /**
   * generates the correct command to execute the -getInfo binary on node
   * Should return null if this type doesn't need a getInfo calll
   * @param node the node to execute this command on
   * @param type the type of the storage (See StorageDriver for types)
   * @return a remoteExecCommand ready to be executed.
   * @see Command
   * @see RemoteExecCommand
   */
  RemoteExecCommand genInfoCmd(String node, int type)
    throws StorageException
  {
    switch(type)
    {
    case StorageConstants.TYPE_DISK:
      return genDiskInfoCmd(node);
    case StorageConstants.TYPE_NFS:
      return genNFSInfoCmd(node);
    case StorageConstants.TYPE_VXDISKGROUP:
      return genVXDGInfoCmd(node);
    case StorageConstants.TYPE_VXVOLUME:
      return genVXVLInfoCmd(node);
    case StorageConstants.TYPE_FILESYSTEM:
      // File systems need no info command, so callers must accept null here.
      return null;
    default:
      if(Trace.isTraceEnabled()) Trace.out("_st_:genInfoCmd: Can't handle "+
                                           sStorageUtil.getTypeStr(type));
      // Thrown without a message id for any type not listed above.
      throw new StorageException();
    }
  }

  /**
   * generates the correct command to execute the -getInfo binary on node
   * @param node the node to execute this command on
   * @param type the type of the storage (See StorageDriver for types)
   * @param path the path to the storage that was found
   * @return a remoteExecCommand ready to be executed.
   * see Command
   * see RemoteExecCommand
   */
  RemoteExecCommand genInfoCmd(String node, int type, String path)
    throws StorageException
  {
    switch(type)
    {
    case StorageConstants.TYPE_DISK:
      return genDiskInfoCmd(node,path);
    case StorageConstants.TYPE_NFS:
      return genNFSInfoCmd(node,path);
    case StorageConstants.TYPE_VXDISKGROUP:
      return genVXDGInfoCmd(node, path);
    case StorageConstants.TYPE_VXVOLUME:
      return genVXVLInfoCmd(node, path);
    case StorageConstants.TYPE_FILESYSTEM:
      return null;
    default:
      if(Trace.isTraceEnabled()) Trace.out("_st_:Don't know how to handle storage type "+
                                        sStorageUtil.getTypeStr(type));
      throw new StorageException();
    }
  }

  /**
   * Generate command to get information about all Veritas DiskGroups
   * @param String node on which command should be executed.
   */
  RemoteExecCommand genVXDGInfoCmd(String node)
  {
    String cmd ="/usr/sbin/vxprint -tqG";
    cmd = makeEnglishUnixCmd(cmd);
    String[] args = {""};
    
    return new RemoteExecCommand(cmd,args,null,node,null,null,null);

  }

  /**
   * Generate command to get information about a particular Veritas Diskgroup
   * @param String node on which command should be executed.
   */
  RemoteExecCommand genVXDGInfoCmd(String node, String diskgroup)
  {
    // The disk group name is embedded in the makeEnglishUnixCmd string, so it is quoted for all
    // three layers.
    String cmd ="/usr/sbin/vxprint -qtG "+quoteEnglishUnixArg(diskgroup);
    cmd = makeEnglishUnixCmd(cmd);
    String[] args = {""};
      
    return new RemoteExecCommand(cmd,args,null,node,null,null,null);
  }

  /**
   * Generate command to get information about a Veritas Volumes
   * @param String node on which command should be executed.
   */
  RemoteExecCommand genVXVLInfoCmd(String node)
  {
    // Each \" reaches the inner shell as a literal quote, so grep gets ^vol as its pattern. Only
    // volume records carrying a guid are kept, which parseVXVLInfo relies on.
    String cmd ="/usr/sbin/vxprint -a | /bin/grep guid | /bin/grep \\\"^vol\\\" " ;
    cmd = makeEnglishUnixCmd(cmd);

    String[] args = {""};
      
    if(Trace.isTraceEnabled()) Trace.out("_st_:genVXVLInfoCmd called on "+node);
    return new RemoteExecCommand(cmd,args,null,node,null,null,null);

  }

  /**
   * Generate command to get information about a particular Veritas Volumes
   * @param String node on which command should be executed.
   */
  RemoteExecCommand genVXVLInfoCmd(String node, String vxvolume)
  {
    // The \$ survives the outer single quotes and runs basename in the inner shell, inside double
    // quotes, so the volume stays one word. Example: /dev/vx/dsk/dg1/vol1 is queried as vol1.
    String cmd ="/usr/sbin/vxprint -a \\\"\\$(basename " + quoteEnglishUnixArg(vxvolume)
      + ")\\\" | grep guid | grep \\\"^vol\\\" ";
    cmd = makeEnglishUnixCmd(cmd);
      
    String[] args = {""};

    return new RemoteExecCommand(cmd,args,null,node,null,null,null);
  }

  /**
   * Should return a command that will be executed on node and print out
   * all known NFS mounts on that node. 
   * @param node the node to execute this command on
   * @return a workable VerificationCommand
   */
  RemoteExecCommand genNFSInfoCmd(String node)
  {
    String[] args ={"-getstinfo", "-getnfsinfo"};
    // Returned as a VerificationCommand; parseNFSInfo casts back to that class, so this type must
    // not change.
    return new VerificationCommand(node,args,null);
  }

  /**
   * Should return a command that will be executed on node and print out
   * the NFS mount for path on that node. 
   * @param node the node to execute this command on
   * @param path the path to the mountpoint
   * @return a workable VerificationCommand
   */
  RemoteExecCommand genNFSInfoCmd(String node, String path)
  {
    String[] args ={"-getstinfo", "-getnfsinfo", path};
    return new VerificationCommand(node,args,null);
  }

  /**
   * generate one VerificationCommand to be executed on node that will assemble
   * all disk infomation for that system.
   * 
   * @param node the node 
   * @return a single Verification command
   * @see VerificationCommand
   */
  RemoteExecCommand genDiskInfoCmd(String node)
  {
    String[] args = {"-getstinfo","-getdiskinfo"};
    // Returned as a VerificationCommand; parseDiskByName and parseDiskInfo cast back to that
    // class, so this type must not change.
    return new VerificationCommand(node,args,null);
  }

  /**
   * generate one VerificationCommand to be executed on node that will assemble
   * all disk infomation for that system. search for path only 
   * 
   * @param node the node 
   * @param path the path to look for
   * @return a single Verification command
   * @see VerificationCommand
   */
  RemoteExecCommand genDiskInfoCmd(String node, String path)
  {
    String[] args = {"-getstinfo","-getdiskinfo", path};
    return new VerificationCommand(node,args,null);
  }
    
  /**
   * Takes a storage command and actually parses the output into StorageInfo
   * objects for later use.
   * @param remCmd the command that has been run
   * @param type the type of storage that this is
   * @return a vector of StorageInfo objects all of the correct type and
   * having data according to this type, or null if the command had no result
   */
  Vector parseInfoResult(RemoteExecCommand remCmd, int type)
    throws StorageException
  {
    Vector retVector=new Vector();
    String[] resultLines = remCmd.getCommandResult().getResultString();
    String node=remCmd.getNode();
    // A null result array returns null rather than an empty vector, so callers can tell "no
    // output" from "nothing found".
    if(null==resultLines)
    {
      if(Trace.isTraceEnabled()) Trace.out("_st_:remoteExecCmd"+remCmd+" on node "+node
                                        +" contained no resulting strings");
      return null;
    }

    switch(type)
    {
    case StorageConstants.TYPE_DISK:
      parseDiskInfo(remCmd, node, retVector);
      break;
    case StorageConstants.TYPE_NFS:
      parseNFSInfo(remCmd, node, retVector);
      break;
    case StorageConstants.TYPE_VXDISKGROUP:
      parseVXDGInfo(remCmd, node, retVector);
      break;
    case StorageConstants.TYPE_VXVOLUME:
      parseVXVLInfo(remCmd, node, retVector);
      break;
    // TYPE_FILESYSTEM has no parser and also lands here.
    default:
      if(Trace.isTraceEnabled()) Trace.out("_st_:parseInfoResult: Can't handle "+
                                           sStorageUtil.getTypeStr(type));
      throw new StorageException();            
    }
    
    return retVector;
  }

  
  /**
   * Searches the resulting Output for a particular path, and if found creates
   * a StorageInfo Object representing that path.
   * @param remCmd the command that has been run
   */
  StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
    throws StorageException
  {
    String node = remCmd.getNode();
    String[] resultLines = remCmd.getCommandResult().getResultString();
    if(null==resultLines)
    {
      if(Trace.isTraceEnabled()) Trace.out("_st_:remExecCmd"+remCmd+" on "+node
                                + " had no result str");
      return null;
    }

    StorageInfo st;
    switch(type)
    {
    case StorageConstants.TYPE_DISK:
      st = parseDiskByName(remCmd, node, path);
      break;
    case StorageConstants.TYPE_NFS:
      st = parseNFSInfo(remCmd, node, path);
      break;
    case StorageConstants.TYPE_VXDISKGROUP:
      st = parseVXDGInfo(remCmd, node, path);
      break;
    case StorageConstants.TYPE_VXVOLUME:
      st = parseVXVLInfo(remCmd, node, path);
      break;
    default:
      if(Trace.isTraceEnabled()) Trace.out("_st_:parseInfoResult: Can't handle "+
                                           sStorageUtil.getTypeStr(type));
      throw new StorageException();            
    }

    // A path that is not found is only traced; null is still returned to the caller.
    if(null == st)
    {
      if(Trace.isTraceEnabled()) Trace.out("_st_:_st_:couldn't find "+path+" in lines: ");
      for(int i=0; i<resultLines.length; i++)
      {
        if(Trace.isTraceEnabled()) Trace.out("_st_:" + resultLines[i]);
      }
    }
    return st;
  }

  /**
   * parses out the result of the vxprint disk group command on a node
   * and adds an sVXDGInfo object for each line to retSet.
   * @param cmd the command that has been run and contains the results
   * @param node the node that this command was executed on
   * @param retSet the vector the parsed disk groups are added to
   * @throws StorageException if a line couldn't be parsed
   */
  private void parseVXDGInfo(RemoteExecCommand cmd, String node, Vector retSet)
    throws StorageException
  {
    String[] resultLines = cmd.getCommandResult().getResultString();
    String currLine=null;
    String name = null;
    String dgid = null;    
    sVXDGInfo dginfo = null;

    if(Trace.isTraceEnabled()) Trace.out("parseVXDGInfo "+node);
    try {
      for(int i=0;i<resultLines.length;i++)
      {
        // Each line starts with the dg token followed by the disk group name
        currLine = resultLines[i];

        StringTokenizer stLine = new StringTokenizer(currLine);
        // Expected layout: dg, name, four skipped fields, then the disk group id. Example: "dg
        // data a b c d 123.45" gives name data and dgid 123.45. A shorter line throws and fails
        // the whole call with 7001, but earlier lines are already in retSet.
        stLine.nextToken();  // skip dg String
   
        name=stLine.nextToken();
        // skip the next four fields
        stLine.nextToken();
        stLine.nextToken();
        stLine.nextToken();
        stLine.nextToken();
        dgid = stLine.nextToken(); 
        dginfo = new sVXDGInfo(name, node, dgid);
        if(Trace.isTraceEnabled()) Trace.out("_st_:added "+dginfo);
        retSet.add(dginfo);
      }
    } catch (Exception e) 
      {
        // name holds the last name read, which may belong to the line before the failing one.
        if(Trace.isTraceEnabled()) Trace.out("The last line caused an exception: "+name);
        throw new StorageException("7001", e);
      }  
  }

  /**
   * parses out the result of the vxprint command for a particular disk group.
   * @param cmd the command that has been run and contains the results
   * @param node the node that this command was executed on
   * @param name the name of the disk group
   * @return the sVXDGInfo for the disk group, or null if none was found
   * @throws StorageException if the output couldn't be parsed
   */
  private sVXDGInfo parseVXDGInfo(RemoteExecCommand cmd, String node, String name)
    throws StorageException
  {
    Vector retSet = new Vector();
    String[] resultLines = cmd.getCommandResult().getResultString();
    sVXDGInfo dginfo = null;

    if(Trace.isTraceEnabled()) Trace.out("parseVXDGInfo : node="+node+ "name="+name);
    // Lines are not filtered by name; the command must already be limited to this disk group.
    parseVXDGInfo(cmd, node, retSet);

    if((retSet.size() > 1) && Trace.isTraceEnabled())
    {
      Trace.out("ERROR : More than 1 DG found with name = " + name);
    }

    // If several disk groups are listed, the last one wins.
    dginfo = retSet.isEmpty() ? null : (sVXDGInfo) retSet.lastElement();
    if(dginfo == null && Trace.isTraceEnabled())
    {
      Trace.out("_st_:Could not find "+name+" in resultLines: ");
      for(int j=0; j< resultLines.length; j++)
      {
        Trace.out("_st_:" + resultLines[j]);
      }
    }

    return dginfo;
  }


  /**
   * Parses out the result of the vxprint volume command on a node
   * and adds an sVXVLInfo object for each line to retSet.
   * @param cmd the command that has been run and contains the results
   * @param node the node that this command was executed on
   * @param retSet the vector the parsed volumes are added to
   * @throws StorageException if a line couldn't be parsed
   */
  private void parseVXVLInfo(RemoteExecCommand cmd, String node, Vector retSet)
    throws StorageException
  {
    String[] resultLines = cmd.getCommandResult().getResultString();
    String currLine=null;
    String name = null;
    String vlid = null;
    sVXVLInfo vlinfo = null;

    if(Trace.isTraceEnabled()) Trace.out("parseVXVLInfo "+node);
    try{ 

      for(int i=0;i<resultLines.length;i++)
      {
        // Each line starts with the vol token followed by the volume name
        // and holds the volume id after guid=
        currLine = resultLines[i];
        // Only the first two tokens are used, for the vol marker and the name.
        StringTokenizer stLine = new StringTokenizer(currLine);
        stLine.nextToken(); // skip vol String token

        name=stLine.nextToken();
        // The id is searched in the whole line after "guid=", independent of the tokenizer
        // position.
        vlid = GenericUtil.getNextStrNoCase(resultLines[i],"guid=",null);
        vlinfo = new sVXVLInfo(name, node, vlid);
        if(Trace.isTraceEnabled())  Trace.out("_st_:added "+vlinfo);
        retSet.add(vlinfo);      
      }
    } catch (Exception e) 
     {
       if(Trace.isTraceEnabled()) Trace.out("The last line caused an exception: "+name);
       throw new StorageException("7001", e);
     }  
  }

  /**
   * Parses out the result of the vxprint command for a particular volume.
   * @param cmd the command that has been run and contains the results
   * @param node the node that this command was executed on
   * @param name the name of the volume
   * @return the sVXVLInfo for the volume, or null if none was found
   * @throws StorageException if the output couldn't be parsed
   */
  private sVXVLInfo parseVXVLInfo(RemoteExecCommand cmd, String node, String name)
    throws StorageException
  {
    Vector retSet = new Vector();
    String[] resultLines = cmd.getCommandResult().getResultString();
    sVXVLInfo vlinfo = null;

    if(Trace.isTraceEnabled()) Trace.out("parseVXVLInfo by name: node="+node+ ", name="+name);
    // As with disk groups, lines are not filtered by name and the last entry wins.
    parseVXVLInfo(cmd, node, retSet);
    if((retSet.size() > 1) && Trace.isTraceEnabled())
    {
      Trace.out("ERROR : Found more than one entry for "+ name);
    }
    vlinfo = retSet.isEmpty() ? null : (sVXVLInfo) retSet.lastElement();      
    if(vlinfo == null && Trace.isTraceEnabled())
    {    
      Trace.out("_st:could not find "+ name +" in lines : ");
      for(int j=0; j< resultLines.length; j++ )
        Trace.out("_st:" + resultLines[j]);
    }
    return vlinfo;
  }

  /**
   * parses out the result of executing the nfsinfo command on a node
   * and adds an NFSInfo object for each mount point to retSet.
   * Nothing is added if the command didn't succeed.
   * @param cmd the command that has been run, should contain the 
   * nfsinfo call.
   * @param node the node that this mount is valid for
   * @param retSet the vector the parsed mount points are added to
   * @throws StorageException if the output couldn't be parsed
   */
  private void parseNFSInfo(RemoteExecCommand cmd, String node, Vector retSet)
    throws StorageException
  {
    // Throws ClassCastException unless the command came from genNFSInfoCmd.
    VerificationCommand vfyCmd = (VerificationCommand)cmd;
    int vfyCode=vfyCmd.getVfyCode();
    Vector nfsStrings;
    
    // A non-zero code adds nothing and raises no error; only the trace count shows it.
    if(0 == vfyCode)
    {
      String output = vfyCmd.getOutput();
      try
      {
        nfsStrings = GenericUtil.getAllStrByTags(output, "mount");
      }
      catch (ParsingException pe)
      {
        if(Trace.isTraceEnabled())
        {
          Trace.out("Problem parsing the string "+output);
          Trace.out(pe);
        }
        throw new StorageException();
      }

      NFSInfo nfsInfo;
      Iterator nfsIter = nfsStrings.iterator();
      while(nfsIter.hasNext())
      {   
        String nfsStr = (String) nfsIter.next();
        // A null path makes each entry use its own mount dir.
        nfsInfo=parseNFSInfo(nfsStr, node, null);
        retSet.add(nfsInfo);
      }
    }
    
    if(Trace.isTraceEnabled()) Trace.out("_st_:Found "+retSet.size()+" NFS mount points on "+node);
  }

  /**
   * Should construct and return the workable nfsInfo object for a particular dir.
   * Returns null if the command didn't succeed.
   * @param cmd the command that has been run and contains the results
   * @param node the node that this command was executed on
   * @param path the path to include in the string
   * its being created for.
   * @return the packaged up NFSInfo object
   * @throws StorageException if the output couldn't be parsed
   */
  private NFSInfo parseNFSInfo(RemoteExecCommand cmd, String node, String path)
    throws StorageException
  {
    NFSInfo nfsInfo=null;

    VerificationCommand vfyCmd = (VerificationCommand)cmd;
    int vfyCode=vfyCmd.getVfyCode();
    
    if(0 == vfyCode)
    {
      String output = vfyCmd.getOutput();  
      nfsInfo = (parseNFSInfo(output, node, path));
    }
    else
    {
      if(Trace.isTraceEnabled()) Trace.out("VfyCode is "+vfyCode);
    }
    return nfsInfo;
  }

  /**
   * Parse one mount description from the nfs info output into an
   * NFSInfo object.
   * @param mntStr the mount description
   * @param node the node the mount was found on
   * @param path the path to use, or null to use the mount dir
   * @return an NFSInfo object
   * @throws StorageException if the mount description couldn't be parsed
   */
  private NFSInfo parseNFSInfo(String mntStr, String node, String path)
    throws StorageException
  {
    StringBuffer mntDevBuf = new StringBuffer();
    StringBuffer mntDirBuf = new StringBuffer();
    StringBuffer mntOptsBuf = new StringBuffer();
    StringBuffer fsTypeBuf = new StringBuffer();

    parseMount(mntStr, mntDevBuf, mntDirBuf, mntOptsBuf, fsTypeBuf);

    // the mount device has the form server:pathOnServer
    StringTokenizer stColon = new StringTokenizer(mntDevBuf.toString(), ":");
    String server;
    String pathOnServer;
    try 
    {
      server = stColon.nextToken();
      pathOnServer = stColon.nextToken();
    } 
    catch (NoSuchElementException e) 
    {
      if(Trace.isTraceEnabled()) Trace.out("mntStr is"+mntStr);
      if(Trace.isTraceEnabled()) Trace.out("mntDev is "+mntDevBuf);
      if(Trace.isTraceEnabled()) Trace.out(e);
      throw new StorageException(e);
    }

    NFSInfo nfsInfo;
    String mntOpts= mntOptsBuf.toString();
    // A caller-given path replaces the mount dir reported in the output.
    if(null != path)
      nfsInfo=new NFSInfo(node,path,server,pathOnServer,mntOpts);
    else
      nfsInfo=new NFSInfo(node,mntDirBuf.toString(),server,pathOnServer,mntOpts);

    if(Trace.isTraceEnabled()) Trace.out("Found "+nfsInfo);
    return nfsInfo;
  }

  /**
   * Extract the mount device, dir, options and file system type from a
   * mount description into the given buffers.
   *
   * @throws StorageException if the mount description couldn't be parsed
   */
  private void parseMount(String mntStr, StringBuffer mntDevBuf,
                          StringBuffer mntDirBuf, StringBuffer mntOptsBuf,
                          StringBuffer fsTypeBuf)
    throws StorageException
  {
    String mntDev=null, mntDir=null, mntOpts=null, fsType=null;

    try
    {
      mntDev = GenericUtil.getMidStrNoCase(mntStr, "mnt_dev");
      mntDir = GenericUtil.getMidStrNoCase(mntStr, "mnt_dir");
      mntOpts = GenericUtil.getMidStrNoCase(mntStr, "mnt_opts");
      fsType = GenericUtil.getMidStrNoCase(mntStr, "mnt_fstype");
    }
    catch(ParsingException pe)
    {
      if(Trace.isTraceEnabled())
      {
        Trace.out("Problem parsing the string "+mntStr);
        Trace.out(pe);
      }
      throw new StorageException();
    }
    
    // Appends to the caller's buffers, which must be empty, or the values are concatenated onto
    // existing text.
    mntDevBuf.append(mntDev);
    mntDirBuf.append(mntDir);
    mntOptsBuf.append(mntOpts);
    fsTypeBuf.append(fsType);

  }
  
  sDisk parseDiskByName(RemoteExecCommand cmd, String node, String name)
    throws StorageException
  {
    sDisk disk=null;
    VerificationCommand vfyCmd = (VerificationCommand)cmd;
    int vfyCode=vfyCmd.getVfyCode();
    String output=vfyCmd.getOutput();
    // Code 0 is parsed. 10010 (executable missing, 7017) and 10013 (access denied, 7021) throw.
    // 10011 (no disks) and any other code return null. The name is not used to match the output.
    if(0 == vfyCode)
    {
      disk = parseDisk(output,node);
    }    
    if(10010 == vfyCode)
    {
      String msg=VerificationConstants.LSEP +
                 s_msgBundle.getMessage("7017",false);
      ExecutableNotFoundException e=
                            new ExecutableNotFoundException(msg);
      throw new StorageException("7017",node, null, e);
    }
    if(10013 == vfyCode)
    {
      String msg=VerificationConstants.LSEP +
                 s_msgBundle.getMessage("7021", false);
      AccessDeniedException e=
                            new AccessDeniedException(msg);
      throw new StorageException("7021",node, null, e);
    }
    if(10011 == vfyCode)
    {
      if(Trace.isTraceEnabled())
        Trace.out("No disks found");
    }

    return disk;
  }

  private void parseDiskInfo(RemoteExecCommand cmd, String node, Vector retSet)
    throws StorageException
  {
    sDisk diskInfo;
    VerificationCommand vfyCmd = (VerificationCommand)cmd;
    int vfyCode=vfyCmd.getVfyCode();
    // The two fatal codes are checked before the general non-zero test. Every other non-zero code,
    // including 10011, leaves retSet unchanged.
    if(10010 == vfyCode)
    {
      String msg=VerificationConstants.LSEP+
                 s_msgBundle.getMessage("7017",false);
      ExecutableNotFoundException e=
        new ExecutableNotFoundException(msg);
      throw new StorageException("7017", node, null, e);
    }
    if(10013 == vfyCode)
    {
      String msg=VerificationConstants.LSEP+
                 s_msgBundle.getMessage("7021", false);
      AccessDeniedException e=
                            new AccessDeniedException(msg);
      throw new StorageException("7021",node, null, e);
    }

    String output;
    if(0 != vfyCode)
    {
      if(Trace.isTraceEnabled())
        Trace.out("Warning: vfyCode =  " + String.valueOf(vfyCode));
      return;
    }
    else 
    {      
      output=vfyCmd.getOutput();
      try {
        Vector diskStrings = GenericUtil.getAllStrByTags(output, "disk");

        if(Trace.isTraceEnabled()) Trace.out("found "+diskStrings.size()+" disks " +
                                          "on node "+node);
        Iterator diskIter = diskStrings.iterator();
	String diskStr;
        while(diskIter.hasNext())
        {
	  diskStr = (String) diskIter.next();
	  diskInfo=parseDisk(diskStr, node);
          retSet.add(diskInfo);
        }
      }
      catch(ParsingException pe)
      {
        if(Trace.isTraceEnabled())
        {
          Trace.out("Problem parsing the string "+output);
          Trace.out(pe);
        }
        throw new StorageException();
      }
    }
  }
  
  /**Parse a single output from getstinfo on a node into a 
   * sDisk object.
   */
  private sDisk parseDisk(String output, String node)
    throws StorageException
  {
    sDisk diskInfo;      
    // Field indices below follow this order: 0 name, 1 signature, 3 state. Reordering the tags
    // shifts them.
    String diskTags[] = {"disk_name","disk_signature","NUMPARTS", "disk_state"};

    try {
      // Now we have disk, <disk_name>,
      //<disk_signature>
      // part<startsec>,<sizeMB>,<partitionNum>,<partitionName>
      // .. (can repeat -- NUMPARTS will be present to tell how many)
      //</disk [disk_state=1]> (disk_state=1
      //   means bad signature) 
      
      String diskFields[]=GenericUtil.getFieldsByTags(output,diskTags);
      diskInfo=new sDisk(diskFields[0],node,diskFields[1]);

      // a bad disk signature status is recorded on the disk
      // so that the higher layer can act on it

      if(Trace.isTraceEnabled()) Trace.out(diskInfo+" state:"+diskFields[3]+
                                        "|as int"+String.valueOf(Integer.parseInt(
                                                  diskFields[3])));
      
      // A disk_state of 1 marks a bad signature. The disk is still returned, with only its
      // signature status cleared.
      if(1 == Integer.parseInt(diskFields[3]))
      {
        if(Trace.isTraceEnabled())
          Trace.out(diskInfo  + " on node " + diskInfo.getNode() + 
                  " has a bad signature:" + diskInfo.getSignature());
        diskInfo.setSignatureStatus(false);
      }
            
      return(diskInfo);   
    }
    catch(ParsingException pe)
    {
      if(Trace.isTraceEnabled())
      {
        Trace.out("Problem parsing the string "+output);
        Trace.out(pe);
      }
      throw new StorageException();
    }
  }
}
