/*
 * Reads the text output of an exectask run for one system check (memory, architecture, packages,
 * OS version, users and groups, swap, kernel version and parameters, system parameters, OS
 * patches, daemons or a raw command), records the outcome in the given Result and returns a
 * boolean. Each public method first calls VerificationUtil.fetchExecResult; when that reports
 * failure there is nothing to inspect, so the status is set to UNKNOWN. Otherwise
 * fetchVerificationValue extracts the payload text, which is trimmed and then matched by a regular
 * expression, parsed as a number, compared as a version or split into lines. Result info entries
 * are appended in a fixed order per check, trace and error info explain failures, and setStatus
 * records PASSED, FAILED or UNKNOWN. The class keeps no state; two private helpers split
 * "major-minor" patch strings for the OS patch check.
 */
package oracle.ops.verification.framework.nativesystem;

import java.util.Vector;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This class analyzes the output fetched from Exectask and records the
 * outcome of each check in the given result.
 */
class sExecutionAnalyzer extends ExecutionAnalyzer
{
    /**
     * Default Constructor
     */
    public sExecutionAnalyzer()
    {
    }

    /**
     * verifyMemory - Runs the reference, et out and compares for compatibility.
     */
    @Override
    public boolean verifyMemory(String etoutput, long memReqd,
        Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyMemory...");
        // A failed exectask run means the value was never obtained, so the status is UNKNOWN
        // rather than FAILED, and no result info is added.
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckMemory failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        // Pattern.matches must match the whole string, so surrounding whitespace or a trailing
        // newline would otherwise defeat the pattern below.
        txtVal = txtVal.trim();

        //The required output should be of the form:
        //"Memory size: 1427 Megabytes"
        boolean bMatched = Pattern.matches("Memory size: .* Megabytes", txtVal);

        if (bMatched)
        { // Calculate available memory and compare with reqd memory
            // Offsets for "Memory size: 1427 Megabytes": ": " sits at 11, so start is 13;
            // "Megabytes" starts at 18, so end is 17, the space before it; substring(13,17) gives
            // "1427".
            int start = txtVal.indexOf(": ")+2 ;
            int end = txtVal.indexOf("Megabytes")-1;
            String val = txtVal.substring(start,end);
            // Extract the memory part
            long avlMem = 0;
            try
            {
                // If the extracted text is not a number, the exception is only printed and avlMem
                // stays 0, so the comparison below then passes only when memReqd is 0 or less.
                avlMem = Long.parseLong(val);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            // The value is in megabytes and is converted to bytes before comparing, so memReqd is
            // expected in bytes: 1427 becomes 1427 * 1048576 = 1,496,317,952.
            avlMem = avlMem * 1024 * 1024;

            if (avlMem >= memReqd)
            {
                // The single result entry is the available memory in bytes, recorded on both the
                // pass and the fail path.
                result.addResultInfo(Long.toString(avlMem));
                result.setStatus(Result.PASSED);
                return true;
            }
            else
            {
                //Insufficient memory
                result.addTraceInfo("*** Memory check failed. Reqd: " + memReqd +
                ", avail: " + avlMem );
                result.addErrorInfo("CheckMemory failed");
                result.addResultInfo(Long.toString(avlMem));
                result.setStatus(Result.FAILED);
                return false;
            }
        }
        else
        {
            // Output that does not have the "Memory size: ... Megabytes" form cannot be judged, so
            // this path sets UNKNOWN instead of FAILED.
            result.addTraceInfo(
                "*** Memory check failed. Unexpected pattern");
            result.addErrorInfo("CheckMemory failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }
    }


    /**
     * verifyArchitecture - Runs the reference, et out and compares for compatibility.
     */
    @Override
    public boolean verifyArchitecture(String etoutput, String archVal,
        Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyArchitecture...");
        // archVal is used as a regular expression prefix followed by anything, so "sparc" matches
        // "sparcv9", and any regex metacharacters in archVal keep their regex meaning.
        String archEx = archVal + ".*";

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckArchitecture failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        //Do a match with the reference pattern.
        boolean bMatched = Pattern.matches(archEx, txtVal);

        // On a match the full trimmed output, not archVal, is stored as the result entry.
        if (bMatched)
        {
            result.addTraceInfo("Pattern matched with: " + txtVal);
            result.addTraceInfo("System architecture passed");
            result.addResultInfo(txtVal);
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            // A mismatch is reported with status UNKNOWN, not FAILED, and adds no result entry.
            result.addTraceInfo("Pattern did not match: " + txtVal);

            result.addTraceInfo("*** Architecture check failed. " +
                "Unexpected pattern");
            result.addErrorInfo("Architecture check failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }
    }


    /**
     * verifyPackage - executes the reference, et out and compares for the
     * Availability of the package. Currently, the package version is not used.
     */
    @Override
    public boolean verifyPackage(String etoutput, String pkgname,
        Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyPackage...");
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckPackage failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        // The package name must appear after at least one space somewhere in the output, and
        // output that begins with "ERROR:" is rejected even if it contains the name; since "."
        // does not match line terminators by default, output spanning several lines does not
        // match.
        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        //Do a match with the reference pattern.
        boolean bMatched = Pattern.matches(".* " + pkgname + ".*", txtVal) &&
            (!Pattern.matches("ERROR:.*", txtVal));

        if (bMatched)
        {
            // The result entry is the requested package name, not the output text.
            result.addResultInfo(pkgname);
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            result.addTraceInfo(
                "*** Package check failed. Unexpected pattern");
            result.addErrorInfo("CheckPackage failed for " + pkgname);
            result.setStatus(Result.FAILED);
            return false;
        }
    }

    /**
     * Checks a package against a PackageConstraint: the key data names the package, output
     * containing "<name> not installed" fails, the qualifier "GTE" compares the output text
     * against the first reference entry as a version, and any other qualifier passes once the
     * package is not reported missing.
     */
    @Override
    public boolean verifyPackage(String etoutput, PackageConstraint pkgCon, Result result)
    {
        String pkgname = pkgCon.getKeyData();
       Trace.out("==== Inside verifyPackage with constraint...");
        result.addTraceInfo("*** Inside verifyPackage with constraint...");

        // The package name is read from the constraint before this check, so a failed exectask
        // still needs a usable constraint.
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
           Trace.out("==== verifyPackage: Exectask result failed");
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckPackage failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();
        //Do a match with the reference pattern.
        boolean bMatched = Pattern.matches(".*" + pkgname + " not installed.*", txtVal);

        // A match here means the output reports the package as not installed, so this branch is
        // the failure case.
        if (bMatched)
        {
           Trace.out("==== Pattern did not match ");
            result.addTraceInfo("*** Package check failed. Unexpected pattern");
            result.addErrorInfo("CheckPackage failed for " + pkgname);
            result.setStatus(Result.FAILED);
            return false;
       }
       else
       {
           // The qualifier is compared with equals on the returned value, so a null qualifier
           // would throw NullPointerException.
           if(pkgCon.getQualifier().equals("GTE"))
           {
              Trace.out("==== checking qualifiers: GTE ");
              // The reference data must hold at least one entry, since only element 0 is used and
              // an empty vector makes rdArr[0] throw ArrayIndexOutOfBoundsException.
              Vector rdVec = pkgCon.getRefData();
              String rdArr[] = new String[rdVec.size()];

              rdArr = (String [])rdVec.toArray(rdArr);
             String rfPkgNm = rdArr[0];
              // The whole trimmed output is passed as the installed version and compared with the
              // reference using "-" as the separator argument; a result of zero or more counts as
              // the installed version being at or above the reference.
              if(VerificationUtil.compareVersions(txtVal,rfPkgNm,"-") >= 0)
              {
                 result.addResultInfo(txtVal);
                 result.setStatus(Result.PASSED);
                 Trace.out("==== VerifyPackage:GTE comparision passed ");
                 return true;
              }
              else
              {
                 // The installed text is still recorded so the report shows what was found, and
                 // the status is set to FAILED.
                 result.addResultInfo(txtVal);
                 result.setStatus(Result.FAILED);
                 Trace.out("==== VerifyPackage:GTE comparision failed ");
                 return true;
              }
           }
           else
           {
              // For qualifiers other than GTE no version comparison is made; presence of the
              // package is enough, and the output text becomes the result entry.
              Trace.out("==== checking qualifiers: EXIST, COMPARE ");
              result.addResultInfo(txtVal);
              result.setStatus(Result.PASSED);
              return true;
           }


         }
   }


    /**
     * verifyOSVersion - Runs the reference, et out and compares them.
     */
    @Override
    public boolean verifyOSVersion(String etoutput, String osver,
        Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSVersion...");
        // Same structure as the other checks: exectask failure gives UNKNOWN with an error entry
        // and no result entry.
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckOSVersion failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();


        //Do a match with the reference pattern.
        boolean bMatched = Pattern.matches(osver + ".*",
            txtVal);

        if (bMatched)
        {
            result.addResultInfo(txtVal);
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            // The actual OS version is recorded even on failure so the report can show what was
            // found next to the requirement.
            result.addResultInfo(txtVal);

            result.addTraceInfo(
                "*** OS version check failed. Unexpected pattern");
            result.addErrorInfo("CheckOSVersion failed");
            result.setStatus(Result.FAILED);
            return false;
        }
    }


    /**
     * verifyUserExistence - executes the  command and compares for user
     * existence. 
     */
    @Override
    public boolean verifyUserExistence(String etoutput, String username,
        Result result)
    {
        result.addTraceInfo(
                "*** Inside sExecutionAnalyzer.verifyUserExistence...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Check for user existence failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        //Do a match with the reference pattern.
        boolean bMatched = Pattern.matches("uid=.* gid=.*", txtVal) &&
            (!Pattern.matches("id: invalid user name.*", txtVal));

        if (bMatched)
        {
            result.addResultInfo(username);
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            result.addResultInfo(username);

            result.addTraceInfo("*** check for user existence " +
                "failed. Unexpected pattern");
            result.addErrorInfo("User existence failed for " + username);
            result.setStatus(Result.FAILED);
            return false;
        }
    }

    /**
     * verifyGroupExistence - executes the corresponding command and compares 
     * for group existence. 
     */
    @Override
    public boolean verifyGroupExistence(String etoutput, String groupname,
            Result result)
    {
        result.addTraceInfo(
                "*** Inside sExecutionAnalyzer.verifyGroupExistence...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Error while checking group existence");
            result.setStatus(Result.UNKNOWN);
            return false;
        }
        // A verification result of "1" from the exectask output signals that the group is not
        // defined, which is a FAILED outcome, not UNKNOWN.
        if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
        {
          result.addResultInfo(groupname);
          result.addTraceInfo("*** check for group existence failed.");
          result.addErrorInfo("Group '" + groupname + "' does not exist");
          result.setStatus(Result.FAILED);
          return false;
        }

        // The group name is the first result entry on the pass path, followed by the gid.
        result.addResultInfo(groupname);

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        // Cant do a pattern match. The gid is taken from within the parentheses.
        String gid = txtVal.substring(txtVal.indexOf("(")+1, txtVal.indexOf(")"));
        // The gid is the text between the first "(" and the first ")", so "grp(101)" gives "101";
        // if ")" is missing or appears before "(", substring throws
        // StringIndexOutOfBoundsException.
        result.addResultInfo(gid);
        result.setStatus(Result.PASSED);
        return true;
    }

    /** 
     * verifyUserInGroup - executes the corresponding command and compares 
     * for user existence in a group. 
     */
    @Override
    public boolean verifyUsrInGroup(String etoutput, String username, 
        String groupname, int chkprim, Result result)
    {
        result.addTraceInfo(
                "*** Inside sExecutionAnalyzer.verifyUsrInGroup...");
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Check for user in group failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
        txtVal = txtVal.trim();

        // check for No such user
        boolean bMatched = Pattern.matches(".*No such user.*", txtVal);

        if (bMatched)
        {
            // Every outcome once the helper ran adds exactly three result entries in the order
            // user, group, primary flag, with "" for unknown slots, so consumers can read them by
            // position.
            result.addResultInfo("");
            result.addResultInfo(groupname);
            result.addResultInfo("");

            result.addTraceInfo("*** check for user in group failed. " + 
              "Invalid user");
            result.setStatus(Result.FAILED);
            return false;
        }

        // From here the user name is the first of the three positional entries.
        result.addResultInfo(username);

        int index = -1;
        // The output is split on spaces into group names, and the position of a name decides
        // primary versus secondary: position 0 is the primary group. For "staff dba oper" and
        // groupname "dba", index becomes 1, a secondary group.
        String grplist[] = VerificationUtil.getTokensAsArray(txtVal," ");
        if (grplist != null && grplist.length >= 1)
        {
            for(int i=0; i<grplist.length; i++)
            {
                // The first matching position wins because of the break, so a repeated group name
                // is judged by its earliest occurrence.
                if (grplist[i].equals(groupname))
                {
                    index = i;
                    break;
                }
            }
        }

        // index stays -1 when the group name is absent from the list or the list is null or empty.
        if(index != -1)
        {
          result.addResultInfo(groupname);
          //add the return data.. primary or secondary group.
          result.addResultInfo((index==0)? "true":"");
          boolean retval = true;
          // chkprim selects the rule: 1 requires the primary group (index 0), 2 requires a
          // secondary group (index above 0), and any other value accepts either. With index 1 and
          // chkprim 1, retval is false and the status is FAILED.
          if (chkprim == 1)
            retval = (index==0)? true:false;
          else if (chkprim == 2)
            retval = (index == 0)? false : true;

          result.setStatus(retval? Result.PASSED:Result.FAILED);
          return retval;
        }
        else
        {
          // The user is valid but not in the group, so the group and primary-flag slots are left
          // empty.
          result.addResultInfo("");
          result.addResultInfo("");
          result.addTraceInfo("Check for user in group failed.  "+
            "User does not belong to this group.");
          result.setStatus(Result.FAILED);
          return false;
        }
    }

    /**
     * verifySwapSpace - Runs the command. The output
     * should just have the value as a number.  This is taken as the available
     * swap space.  THe first and second result are returned as the available
     * and reqd values respectively.
     */
    @Override
    public boolean verifySwapSpace(String etoutput, long swReqd, 
            Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySwapSpace...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("checkSwapSpace failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        // The trimmed output must be a bare integer; " 2048\n" parses to 2048, while anything with
        // units or extra words ends in the UNKNOWN branch below without result entries.
        long avlswap = 0;
        try
        {
          avlswap = Long.parseLong(txtVal);
        }
        catch(NumberFormatException e)
        {
          result.addTraceInfo("Invalid number format for swap space.");
          result.addErrorInfo("checkSwapSpace failed");
          result.setStatus(Result.UNKNOWN);
          return false;
        }

        // Available swap is always the first entry and the required amount the second, on both
        // pass and fail, as the method description promises.
        result.addResultInfo(Long.toString(avlswap));
        result.addResultInfo(Long.toString(swReqd));

        // The comparison is at-or-above, so available equal to required passes; no unit conversion
        // is done, so swReqd must be in the same unit as the output.
        if (avlswap >= swReqd)
        {
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            result.setStatus(Result.FAILED);
            return false;
        }
    }

    /**
     * verifyKernelVersion - executes the reference, et out and compares 
     * for the Kernel version.
     */
    @Override
    public boolean verifyKernelVersion(String etoutput, String krnver, 
            Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyKernelVersion...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckKernelVersion failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        // Compare the kernel version with the reference version.
        if (VerificationUtil.compareVersions(txtVal, krnver, "=") >= 0)
        {
            result.addResultInfo(txtVal);
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            // The actual kernel version is recorded on failure as well, as the single result
            // entry.
            result.addResultInfo(txtVal);
            result.addTraceInfo("*** Kernel version check failed.");
            result.addErrorInfo("CheckKernelVersion failed");
            result.setStatus(Result.FAILED);
            return false;
        }
    }

    /**
     * verifyKerParam - runs the corresponding command and compares with the 
     * expected value. 
     */
    @Override
    public boolean verifyKerParam(String etoutput, String param,
        long reqval, Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyKerParam...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Check for kernel parameter failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
        txtVal = txtVal.trim();

        // After trimming, an empty value means the parameter value could not be read, which is
        // treated as UNKNOWN rather than as a value of zero.
        if(txtVal.length() <= 0)
        {
            result.addTraceInfo("Exectask result failed");
            result.addTraceInfo("Could not retrieved value for "+param);
            result.addErrorInfo("Check for kernel parameter failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        // Assume that the kernel param is defined.
        long lval = 0;
        // The value is the part before the first tab, or the whole text when it has none.
        int tab = txtVal.indexOf("\t");
        // For example "65536\t65536" yields "65536", while "65536" with no tab is used whole.
        String tval = (tab < 0) ? txtVal : txtVal.substring(0,tab);

        try
        {
           lval = Long.parseLong(tval);
        }
        catch (NumberFormatException e)
        {
           // On a parse failure the second entry is the required value, whereas the pass and fail
           // paths below store the value that was read; entries stay param first, value second.
           result.addResultInfo(param);
           result.addResultInfo(Long.toString(reqval));

           result.addTraceInfo("Invalid number format for kernel parameter "+param);
           result.addErrorInfo("Kernel parameter check failed for " + param);
           result.setStatus(Result.UNKNOWN);
           return false;
        }
        
        // At-or-above comparison: a read value of 65536 against reqval 32768 passes, and 16384
        // against 32768 fails.
        if(lval >= reqval)
        {
           result.addResultInfo(param);
           result.addResultInfo(tval);
           // The full output line, including anything after the tab, goes only to the trace.
           result.addTraceInfo("exectask val: "+txtVal);
           result.setStatus(Result.PASSED);
           return true;
        }
        else
        {
           result.addResultInfo(param);
           result.addResultInfo(tval);

           result.addTraceInfo("Insufficient value for kernel param "+param);
           result.addErrorInfo("Kernel param verificaiton failed for " + param);
           result.setStatus(Result.FAILED);
           return false;
        }
    }

    /**
     * verifySysParam - runs the corresponding command and compares 
     * for the existence of the parameter.
     */
    @Override
    public boolean verifySysParam(String etoutput, String param,
            Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySysParam...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Error while checking system parameter");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        // A verification result of "1" means the parameter is not defined; this is FAILED and adds
        // no result entry.
        if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
        {
          result.addTraceInfo("*** param not defined.");
          result.addErrorInfo("Param '" + param + "' does not exist");
          result.setStatus(Result.FAILED);
          return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
        txtVal = txtVal.trim();

        // No value comparison is made; an existing parameter passes and its trimmed value is
        // recorded.
        result.addResultInfo(txtVal);
        result.setStatus(Result.PASSED);
        return true;
    }

    /**
     * verifyOSPatch - runs the corresponding command and compares 
     * for the existence of OS patch.
     */
    @Override
    public boolean verifyOSPatch(String etoutput, String patch,
            Result result)
    {
        Trace.out("==== Inside sExecutionAnalyzer::verifyOSPatch");
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSPatch...");

        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            // The UNKNOWN marker from ReportUtil fills the result slot so the report still has a
            // value for this patch.
            result.addResultInfo(ReportUtil.UNKNOWN);
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("Error while checking OS patch");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        // Note: ref data is the minimum reqd version
        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
        txtVal = txtVal.trim();

        // The output is split on the platform line separator, one applied-patch record per
        // element.
        String outlist[] = 
            VerificationUtil.getTokensAsArray(txtVal, 
                    System.getProperty("line.separator"));

        if (outlist.length <= 0)
        {
            Trace.out("==== VerifyOsPatch: No records received for os patch:" + 
                     patch);
            result.addResultInfo(ReportUtil.MISSING);
            result.addTraceInfo("No records retrieved for patch "+ patch);
            result.addErrorInfo("Could not find the OS patch "+patch);
            result.setStatus(Result.FAILED);
            return false;
        }

        // Validate reference data and get its major and minor number.
        int iMajReqd = getMajorNumber(patch);
        int iMinReqd = getMinorNumber(patch);
        if (-1 == iMajReqd || -1 == iMinReqd)
        {
            result.addResultInfo(ReportUtil.MISSING);
            result.addTraceInfo("Invalid reference for OS patch "+ patch);
            result.addErrorInfo("Invalid reference for OS patch "+patch);
            result.setStatus(Result.FAILED);
            return false;
        }

        // Get the highest applied patch that matches the reqd. major version
        String sAppPatch = null; 
        String sHgAppPatch = null; // highest applied patch
        boolean bMajFound = false; // is maj version applied.
        int iMinor = 0;    // minor version for each patch
        int iHgMinor = 0;  // highest minor version

        String tokenArr[];
        for  (int i=0; i<outlist.length; i++)
        {
            // Only records beginning with "Patch: <major>-" count, with the major rebuilt from the
            // parsed integer, so a reference written with leading zeros such as "012233-05" looks
            // for "Patch: 12233-" and does not find "Patch: 012233-".
            if(outlist[i].startsWith("Patch: " + iMajReqd + "-"))
            {
                tokenArr = 
                  VerificationUtil.getTokensAsArray(outlist[i], " ");
                // A usable record needs more than two space-separated tokens, and the second token
                // is taken as the patch id, for example "112233-07" from "Patch: 112233-07 ...".
                if (tokenArr.length > 2)
                {
                    sAppPatch = tokenArr[1];
                    iMinor = getMinorNumber(sAppPatch);
                    // A record with an unparsable minor is logged and skipped, so it neither
                    // counts as the major being applied nor competes for the highest minor.
                    if (-1 == iMinor)
                    {
                        Trace.out("==== Unexpected minor number format "+
                                "for the applied patch "+sAppPatch);
                    }
                    else
                    {
                        bMajFound = true;
                        // Only a strictly greater minor replaces the current highest, starting
                        // from 0, so the earliest of equal minors is kept.
                        if (iMinor > iHgMinor)
                        {
                            iHgMinor = iMinor;
                            sHgAppPatch = sAppPatch;
                        }
                    }
                }
            }
        }

        // Check version
        if (! bMajFound)
        {
            // No patch numbers starting with the reqd major version.
            result.addResultInfo(ReportUtil.MISSING);
            // No applied patch carries the required major number, which is reported as MISSING and
            // FAILED.
            result.addTraceInfo("No records found for major number "+iMajReqd);
            result.addTraceInfo("OS patch "+patch+" not applied");
            result.setStatus(Result.FAILED);
            return false;
        }

        // Compare reqd minor with applied minor.
        Trace.out("==== Highest applied patch is "+ sHgAppPatch);
        Trace.out("==== Highest minor:"+iHgMinor+", Reqd minor:"+iMinReqd);

        // The highest applied patch id is the result entry whether or not it meets the required
        // minor.
        result.addResultInfo(sHgAppPatch);
        // Only minor numbers are compared, as the major already matched: applied 112233-07 against
        // required 112233-05 passes because 7 >= 5.
        if (iHgMinor >= iMinReqd)
        {
            result.setStatus(Result.PASSED);
            return true;
        }
        else
        {
            result.setStatus(Result.FAILED);
            return false;
        }
    }

    /** 
     * getMajorNumber - returns major number of the patch. 
     * The patch is expected as an "<maj>-<min>" format
     */
    private int getMajorNumber(String patch)
    {
        int iMajor = 0;

        // Only the first dash splits the string, so the major is the text before it; a leading
        // dash leaves an empty string, which fails to parse and yields -1.
        int dashIndex = patch.indexOf('-');
        if (dashIndex == -1)
        {
            Trace.out("==== Missing '-'. Bad OS patch format"+patch);
            return -1;
        }

        try
        {
            // -1 doubles as the error signal, which works because text before the first dash can
            // never parse to a negative number.
            iMajor = Integer.parseInt(patch.substring(0,dashIndex));
        }
        catch (NumberFormatException nfe)
        {
            Trace.out("==== Non-numeric value for major version. " + 
                    "Bad format for OS patch "+patch);
            return -1;
        }

        return iMajor;
    }

    /** 
     * getMinorNumber - returns minor number of the patch. 
     * The patch is expected as an "<maj>-<min>" format
     */
    private int getMinorNumber(String patch)
    {
        int iMinor = 0;

        // Like getMajorNumber, the first dash splits the string, but here everything after it must
        // parse, so "112233-05-1" leaves "05-1" and yields -1.
        int dashIndex = patch.indexOf('-');
        if (dashIndex == -1)
        {
            Trace.out("==== Missing '-'. Bad OS patch format"+patch);
            return -1;
        }

        try
        {
            // Leading zeros are accepted by parseInt, so "05" gives 5 and compares numerically
            // with other minors.
            iMinor = Integer.parseInt(patch.substring(dashIndex + 1));
        }
        catch (NumberFormatException nfe)
        {
            Trace.out("==== Non-numeric value for minor version. " + 
                    "Bad format for OS patch "+patch);
            return -1;
        }

        return iMinor;
    }

    /**
     * verifyDaemonLiveliness - Runs the command and compare for the daemon liveliness.
     */
    @Override
    public boolean verifyDaemonLiveliness(String etoutput, String dmnname,
            Result result)
    {
        result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyDaemonLiveliness...");
        if (!VerificationUtil.fetchExecResult(etoutput))
        {
            result.addTraceInfo("Exectask result failed");
            result.addErrorInfo("CheckDaemonLiveliness failed");
            result.setStatus(Result.UNKNOWN);
            return false;
        }

        String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

        txtVal = txtVal.trim();

        // Each line of the output is treated as one running process name.
        String proclist[] = 
            VerificationUtil.getTokensAsArray(txtVal, 
                    System.getProperty("line.separator"));

        //Do a match with the reference pattern.
        boolean bMatched = false;
        for  (int i=0; i<proclist.length; i++)
        {
            // A line must equal the daemon name in full, ignoring case: "CRSD" matches "crsd", but
            // "crsd.bin" or a line with extra arguments does not.
            if(proclist[i].equalsIgnoreCase(dmnname))
            {
                bMatched = true;
                break;
            }
        }

        if (bMatched)
        {
            Trace.out("Daemon liveliness check passed for "+dmnname);

            result.addResultInfo(dmnname);
            result.setStatus(Result.PASSED);
            return true;
        }

        // A missing daemon is FAILED, not UNKNOWN, and adds no result entry.
        Trace.out("Daemon liveliness check failed for "+dmnname);

            result.addTraceInfo(
                    "*** Daemon liveliness check failed.");
            result.addErrorInfo("CheckDaemonLiveliness failed for " + dmnname);
            result.setStatus(Result.FAILED);
        return false;
    }

    /**
     * Hands back raw command output: after a successful exectask run, the trimmed value is split
     * into lines and the whole array is added as result info, and the status is always PASSED
     * because no content is checked.
     */
    @Override
    public boolean pickRunExeOutput(String etoutput, Result result)
    {
       // The full exectask output is written to the trace before any parsing, which helps when the
       // run itself failed.
       Trace.out("==== Exectask output: "+etoutput);
       result.addTraceInfo("*** Inside sExecutionAnalyzer.pickRunExeOutput...");

       if (!VerificationUtil.fetchExecResult(etoutput))
       {
           result.addTraceInfo("Exectask result failed");
           result.addErrorInfo("RunExeCommand failed");
           result.setStatus(Result.UNKNOWN);
           return false;
       }

       String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

       txtVal = txtVal.trim();

       String outlist[] = 
           VerificationUtil.getTokensAsArray(txtVal, 
                   System.getProperty("line.separator"));
       
       //Set result and status.
       result.addResultInfo(outlist);
       result.setStatus(Result.PASSED);
       return true;
      
    }
}
