/*
 * Builds a converter from two or three command-line arguments and runs it. A nonzero result is
 * printed as a message plus the usage text before exiting with that code.
 */
package syritor;

public class syritor_main {

	public static void main(String args[]) {
		
		syritor_2 inst = null;
		int retVal = 0;
	
	    if(args.length == 2) {
	    	inst = new syritor_2(args[0], args[1]);
	    } else if(args.length == 3) {
	    	inst = new syritor_2(args[0], args[1], args[2]);
	    } else {
	    	retVal = -4;
	    }
	    
	    // With any other count no converter is built and retVal is -4.
	    if(inst != null)
	    retVal = inst.run();

		// Codes -1 to -3 come from run, and -4 from the argument check.
		if (retVal != 0) {
			String errorStr;
			if (retVal == -1) {
			    errorStr = "### unknown exception";
			} else if (retVal == -2) {
			    errorStr = "### File not found";
			} else if (retVal == -3) {
			    errorStr = "### language not found";
			} else if (retVal == -4) {
			    errorStr = "### syritor error Invalid number of arguments";
			} else {
			    errorStr = "### unknown error";
			}
			System.out.println(errorStr);
			System.out.println("### ");				
			syritor_2.help();	
		}

		// The code, zero or negative, becomes the process exit status.
		System.exit(retVal);
	}

}
