/*
 * Supplies a native option parser that recognizes nothing: it adds no fixed keys, and
 * parseNativeArguments returns false for every key.
 */
package oracle.ops.verification.framework.param;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

/**
 * Class  :   sNativeCLOption
 *
 * Parses commandline options for native algorithm.
 *
 */
class sNativeCLOption extends NativeCLOption 
{
  public sNativeCLOption( ) {

  }
  public int addFixedKey(Vector vFixedKeys) {
    int initSize = vFixedKeys.size();
    // Nothing changes the vector between the two size reads, so numAdded is always 0.
    int numAdded = vFixedKeys.size() - initSize;
    Trace.out("==== Total number of native options added: " + numAdded);
    return numAdded;
  }
  boolean parseNativeArguments(ParamManager pmInst, String key, int start, int maxlen) 
   throws InvalidCommandlineException {

    return false;
  }
}
