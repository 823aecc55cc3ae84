/*
 * Serializable wrapper around one initially empty list of ApplicationInfo entries; serializing it
 * requires ApplicationInfo to be Serializable too.
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialRecentApp implements Serializable {

	private static final long serialVersionUID = 7568414868565370721L;
	ArrayList<ApplicationInfo> seRecentApp = new ArrayList<>();

}
