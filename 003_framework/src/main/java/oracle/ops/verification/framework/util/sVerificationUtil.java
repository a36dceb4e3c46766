package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;

class sVerificationUtil
{
    // Name of the inventory property in the inventory config file.
    static final String INVENTORY_LOC_PROPERTY  = "inventory_loc";

    // path extension straight from inventory_loc to the inventory file
    static final String INVENTORY_XML_PATH_EXTENSION  =
        VerificationConstants.FILE_SEPARATOR
        + "ContentsXML"
        + VerificationConstants.FILE_SEPARATOR
        + "inventory.xml";

    // Names of the Environment Variables that correspond to the name of the remote shell and copy command
    static final String ORACLE_SRVM_REMOTESHELL = "ORACLE_SRVM_REMOTESHELL";
    /**
     * Environment or configuration names, as read through VerificationUtil.getConfiguredValue.
     */
    static final String ORACLE_SRVM_REMOTECOPY   = "ORACLE_SRVM_REMOTECOPY";

    // Names of the property that corresponds to the name of the remote shell and copy command
    static final String SRVM_PROPERTY_REMOTESHELL       = "oracle.srvm.remoteshell";
    /**
     * System properties that receive the chosen remote shell and copy paths.
     */
    static final String SRVM_PROPERTY_REMOTECOPY        = "oracle.srvm.remotecp";

    // Names of properties for the default location of ssh and scp
    static final String DEFAULT_SSH_LOC = "CV_DEFAULT_SSH_LOC";
    static final String DEFAULT_SCP_LOC = "CV_DEFAULT_SCP_LOC";
    
    // MessageBundle
    private static MessageBundle s_msgBundle =
           VerificationUtil.getMessageBundle("Prvf"); 
    
    /**
     * Default Constructor 
     */
    protected sVerificationUtil()
    {
    }

    /**
     *  Gets the Inventory File's location of this machine.<br>
     *  <address>The location of this file is:<br>
     *  /var/opt/oracle/oraInst.loc<br>
     *  ...this file is a Config file that points to the URL of the inventory file.</address>
     *  @return the Inventory File's name with absolute path.
     *  @throws InvalidOUIInventoryDataException if <inventory_loc> property
     *          wasn't found or the config file wasn't found or couldn't
     *          be read.
     */
    protected String getInventoryFileLocation()
          throws InvalidOUIInventoryDataException
    {
        // The path is fixed; the inventory file location is read from the inventory_loc property
        // in this file.
        String invCfgFilePtr=getInventoryConfigFilePointer();
        Trace.out ("Inventory Config File's name is:'" + invCfgFilePtr + "'");
        File configFile = new File(invCfgFilePtr);
        
        if (!configFile.exists())
        {
          Trace.out ("Inventory Config File '" + invCfgFilePtr + "'"
                     + "   doesn't exist");
          throw new InvalidOUIInventoryDataException
                (s_msgBundle.getMessage("4026",false,
                                        new String[]{invCfgFilePtr}));
        }
        
        FileInputStream fis =   null;
        try
        {
          fis = new FileInputStream(configFile.getAbsolutePath());
          Properties props = new Properties();
          props.load(fis);
          Enumeration e = props.propertyNames();
          String propName  = null;
          String propValue = null;
          while(e.hasMoreElements())
          {
              propName = (String) e.nextElement();
              // register property is string value
              propValue = props.getProperty(propName);

              // The key is trimmed and compared ignoring case; the value is used as it stands, so
              // surrounding spaces end up in the path.
              if (propName.trim().equalsIgnoreCase(INVENTORY_LOC_PROPERTY))
              {
                 Trace.out (propName + "=" + propValue);

                 // For example inventory_loc=/u01/oraInventory gives
                 // /u01/oraInventory/ContentsXML/inventory.xml.
                 String invFileLocation = propValue
                                          + INVENTORY_XML_PATH_EXTENSION;
                 Trace.out ("Inventory File Location is-->" + invFileLocation);

                 return invFileLocation;
              }
          } // end of while
          // if we got here, then the InventoryConfigFile doesn't contain
          // 'inventory_loc' property
          throw new InvalidOUIInventoryDataException
                ("Property '" + INVENTORY_LOC_PROPERTY + "'" 
                 + " wasn't found in inventory config file '"
                 + invCfgFilePtr + "'");
        } // end try
        catch (IOException e){
          // Read failures are reported with the same 4026 message as a missing file.
          Trace.out(e);
          throw new InvalidOUIInventoryDataException
                 (s_msgBundle.getMessage("4026",false,
                                         new String[]{invCfgFilePtr}));
        }
        finally {
          if (fis != null) {
          
            // closing the stream
            try { 
              // A close failure is traced and ignored, so it cannot hide the return value or the
              // exception from the try block.
              fis.close();
            }
            catch (IOException e){ 
              // if this didn't work, there is nothing we can do about it.
              Trace.out(e);
            }  
          } // end if 
        }// end finally   
      }
    /**
     *  Gets the Inventory File's Config File's location of this machine.<br>
     *  This Config File points to the URL of the inventory file.<br>
     *  <UL>The location of this file is:<br>
     *  <LI>/var/opt/oracle/oraInst.loc
     *  </UL>
     *  @return the get Inventory Config File's location of this machine.
     */
    private String getInventoryConfigFilePointer()
    {
      return ("/var/opt/oracle/oraInst.loc");
    }
    
    /**
     * <p>
     * Returns uname -r ouput for the local system.
     * WARNING: this call does not function across the cluster.
     * Do not call this on a remote system like a regular implementation
     * would.  You will always get the info for the local system.
     * </p>
     * 
     * @return A string representing the uname -r output.
     */
    public static String getUniqueDistributionID()   {
    	Trace.out("Inside getUniqueDistributionID() ");
    	
    	// Uses a fixed path, so PATH is not consulted. Exit status is checked before output;
    	// stderr is read but never used.
    	String[] cmd=new String[2];
    	cmd[0]="/usr/bin/uname";
    	cmd[1]="-r";

    	// create a RuntimeExec object
    	// RuntimeExec(String commandArray[], String environmentArray[], 
    	//             String runDirectory);
        
    	RuntimeExec runtimeExec= new RuntimeExec(cmd,null,null);	
    	// run the command
    	runtimeExec.runCommand();
        
    	// check stderror and if the exit value is 0
    	String[] error= runtimeExec.getError();
    	 
    	// check the exit value
    	if(runtimeExec.getExitValue()!=0)
    	{
    		Trace.out("==== Non-zero exit status for cmd: " +cmd[0]);
    		return null;
    	}
    	
    	// read the cmd output
    	String[] output=  runtimeExec.getOutput();
    	// A null return means either a failed command or empty output.
    	if(output.length==0)  {
    		Trace.out("uname -r return empty");
    		return null;
    	}
    	Trace.out("==== The output is " +output[0]);
    	return output[0];
    	
    }	

    /**
     * Sets up the execution environment: records the current group and
     * the remote shell and copy commands to use, and raises an invalid
     * execution environment exception if they can't be determined or are invalid.
     * 
     * @throws InvalidEnvironmentException 
     */
    public static void getExecutionEnvironment() throws InvalidEnvironmentException
    {
      String remoteShellFileName = null;
      String remoteCopyFileName   = null;

      // uses the NativeSystem object to get the current group
      NativeSystem nativeSys = new SystemFactory().CreateSystem();
      
      // get the current group using the NativeObject      
      String curGrp;		
      try {
        // The group must be recorded before the shell checks, because any of them can throw.
        curGrp=nativeSys.getEffectiveGroup();
      }
      catch(NativeException ne){
        Trace.out("getEffectiveGroup failed!");
        Trace.out(ne);
        throw new InvalidEnvironmentException(s_msgBundle.getMessage("9035", false));
      }

      // set the current group
      VerificationUtil.setCurrentGroup(curGrp);
      Trace.out("CurrentGroup is -->" + curGrp);
	  
      // check for templateProperties from the user
      // Check if the user has set ORACLE_SRVM_REMOTESHELL variable set to set ssh or rsh
      String val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTESHELL, true);
      String[] fileArg = null;
      // Blank values count as unset, so the built-in defaults stay in place.
      if (val != null && val.trim().length() != 0)
      {
        fileArg = new String[]{val};
        File userFile = new File(val);
        String fileName = userFile.getName();
        Trace.out("User specified remote shell command=" + val);
        // Only the file name is checked, so /opt/bin/ssh passes and /usr/bin/ssh2 is rejected.
        if(!(fileName.equals("ssh") || fileName.equals("rsh")))
        {
          throw new InvalidEnvironmentException(MessageBundle
          .getMessageBundle("Prkc")
          .getMessage("1042", false, fileArg));
        }
        // A missing file and a file that is not a regular file (such as a directory) give the same
        // 0041 message.
        if(!userFile.exists())
        {
          throw new InvalidEnvironmentException(s_msgBundle.getMessage("0041",false,fileArg));
        }
        if (!userFile.isFile())
        {
          throw new InvalidEnvironmentException(s_msgBundle.getMessage("0041",false,fileArg));
        }
        remoteShellFileName = fileName;
        // The full user path is stored; remoteShellFileName keeps only the base name for the
        // sshonly test below.
        System.setProperty(SRVM_PROPERTY_REMOTESHELL, val);
      }
      // Check if the user has set ORACLE_SRVM_REMOTECOPY set to set scp or rcp
      val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTECOPY, true);
      if(val != null && val.trim().length() != 0)
      {
        fileArg = new String[]{val};
        File userFile = new File(val);
        String fileName = userFile.getName();
        Trace.out("User specified remote copy command=" + val);
        // Same rules as the shell: the name must be scp or rcp, and the path must be an existing
        // regular file.
        if(!(fileName.equals("scp") || fileName.equals("rcp")))
        {
          throw new InvalidEnvironmentException(MessageBundle
          .getMessageBundle("Prkc")
          .getMessage("1043", false, fileArg));
        }
        if(!userFile.exists()) {
          throw new InvalidEnvironmentException(s_msgBundle.getMessage("0042",false,fileArg));
        }
        if(!userFile.isFile()) {
          throw new InvalidEnvironmentException(s_msgBundle.getMessage("0042",false,fileArg));
        }
        remoteCopyFileName = fileName;
        System.setProperty(SRVM_PROPERTY_REMOTECOPY, val);
      }
      
      // Check if the user specified the sshonly flag
      // if the user specified a different remote shell than ssh then this flag is ignored      
      // check if sshonly param was specified 
      boolean bSshonly= false;
      // If ParamManager is not initialized, sshonly is taken as false and the user's settings
      // stay.
      try {
          ParamManager pm = ParamManager.getInstance();
          bSshonly= pm.checkArgSshonly();
      }
      catch(UninitializedParamManagerException UPME){
    	  Trace.out(UPME);
      }
      if(bSshonly)
      {  
         // sshonly applies only when no shell was given or the given one is ssh; with rsh it is
         // ignored.
         if(remoteShellFileName == null || // either setting to default-location(ssh)
            (remoteShellFileName != null && remoteShellFileName.equalsIgnoreCase("ssh")))
         {
        	 if(remoteShellFileName == null)
             {
               // if sshonly and user didn't specify remote shell then set 
               String sshLoc= VDMUtil.getDefaultSsh();
               System.setProperty(SRVM_PROPERTY_REMOTESHELL,sshLoc);
               Trace.out("==== SSH Location set as :" +sshLoc);
             }
        	 // Under sshonly any copy command other than scp, rcp included, is replaced with the
        	 // default scp.
        	 if(remoteCopyFileName == null ||  // either setting to default-location(scp)
                !remoteCopyFileName.equalsIgnoreCase("scp"))
             {
               // Since the user didn't specify scp as the remote copy command use the default
               // and override all possible combinations to scp
               String scpLoc =VDMUtil.getDefaultScp();
               System.setProperty(SRVM_PROPERTY_REMOTECOPY,scpLoc);
               Trace.out("==== SCP Location set as :" +scpLoc);
             }
         }
         else
        	 Trace.out("==== Ignored sshonly flag since the specified remote shell was not SSH");  		 
      }
    }
    
    /**
     * Evaluates the given platform condition.
     */
    public static boolean evaluateCondition(String condition) {
        // The condition name is compared ignoring case; an unknown name gives false and is traced,
        // never thrown, so a misspelled condition just evaluates as false.
        if (condition.equalsIgnoreCase("SUNCLUSTER")) {
            if (isSUNCLUSTERConfigured()) {return true;} else {return false;}
        } else if (condition.equalsIgnoreCase("ISO8859-1")) {
            if (isISO88591Exists()) {return true;} else {return false;}
        } else if (condition.equalsIgnoreCase("ISO8859-15")) {
            if (isISO885915Exists()) {return true;} else {return false;}
        } else {
            Trace.out("ERROR with CONDITION handling: "
                +"'"+condition+"' "+ "is NOT handled by evaluateCondition() SOSD.");
            return false;
        }
    }

    /**
     * implementation for evaluating the above conditionals.
     */
    public static boolean isSUNCLUSTERConfigured() {
    	String[] cmd=new String[2];
    	cmd[0]="/usr/cluster/bin/scstat";
    	cmd[1]="-n";
                
        //Check if file /usr/cluster/bin/scstat exists.
        File f = new File(cmd[0]);
        // Checking for the file first avoids running a command that is not installed.
        if (!f.exists()) {
            Trace.out("==== File /usr/cluster/bin/scstat NOT PRESENT");
            return false;
        }
    	
    	// create a RuntimeExec object
    	// RuntimeExec(String commandArray[], String environmentArray[], 
    	//             String runDirectory);
        
    	RuntimeExec runtimeExec= new RuntimeExec(cmd,null,null);	
    	// run the command
    	runtimeExec.runCommand();
        
    	Trace.out("==== exit status for cmd= " +runtimeExec.getExitValue());
    	// check the exit value
    	if(runtimeExec.getExitValue()!=0)
    	{
    		Trace.out("==== Non-zero exit status for cmd: " +cmd[0]);
    		return false;
    	}
    	
    	// read the cmd output
    	String[] output=  runtimeExec.getOutput();	
    	String[] error= runtimeExec.getError();
    	// Success needs both a zero exit status and at least one line of output.
    	if(output.length==0)  {
    		Trace.out(cmd[0]+" result is empty");
    		if (error.length != 0) {
    			Trace.out("==== error> "+ error[0]);
    		}
    		return false;
    	}
    	Trace.out("==== output> " +output[0]);
    	return true;
    }

    /**
     * implementation for evaluating the above conditionals.
     */
    public static boolean isISO88591Exists() {
        String[] cmd=new String[2];
        cmd[0]="/usr/bin/locale";
        cmd[1]="-a";

        String [] output = null;
        String [] error  = null;
        
        RuntimeExec runtimeExec= new RuntimeExec(cmd,null,null);	
        // run the command
        runtimeExec.runCommand();

        error = runtimeExec.getError();
        output = runtimeExec.getOutput();  

        Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());

        // A failed locale run is traced in full and gives false.
        if(runtimeExec.getExitValue()!=0)
        {
            Trace.out("Non-zero exit status for cmd: " +cmd[0]);
            if ((output != null) && (output.length != 0)) {
                for (int j =0; j < output.length; ++j) {
                    Trace.out(output[j]);
                }
            }
            if ((error != null) && error.length != 0) {
                for (int j =0; j < error.length; ++j) {
                    Trace.out(error[j]);
                }
            }
        } else {
        	if ((output != null) && (output.length != 0)) {
                for (int j =0; j < output.length; ++j) {
                    // matches needs the whole line to match, so the line must end in ISO8859-1; a
                    // line ending in ISO8859-15 does not match here.
                    if (output[j].matches(".*ISO8859-1$")) {
                        Trace.out("output=" + output[j]);
                        Trace.out("==== ISO8859-1 locale exists");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * implementation for evaluating the above conditionals.
     */
    public static boolean isISO885915Exists() {
        String[] cmd=new String[2];
        cmd[0]="/usr/bin/locale";
        cmd[1]="-a";
        
        String [] output = null;
        String [] error  = null;
        
        RuntimeExec runtimeExec= new RuntimeExec(cmd,null,null);	
        // run the command
        runtimeExec.runCommand();

        error = runtimeExec.getError();
        output = runtimeExec.getOutput();  

        Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());

        if(runtimeExec.getExitValue()!=0)
        {
            Trace.out("Non-zero exit status for cmd: " +cmd[0]);
            if ((output != null) && (output.length != 0)) {
                for (int j =0; j < output.length; ++j) {
                    Trace.out(output[j]);
                }
            }
            if ((error != null) && error.length != 0) {
                for (int j =0; j < error.length; ++j) {
                    Trace.out(error[j]);
                }
            }
        } else {
        	if ((output != null) && (output.length != 0)) {
                for (int j =0; j < output.length; ++j) {
                    // The pattern needs ISO8859-15 at the end of the line, so an ISO8859-1 locale
                    // is not counted.
                    if (output[j].matches(".*ISO8859-15$")) {
                        Trace.out("output=" + output[j]);
                        Trace.out("==== ISO8859-15 locale exists");
                        return true;
                    }
                }
            }
        }
        return false;
    }    
}
