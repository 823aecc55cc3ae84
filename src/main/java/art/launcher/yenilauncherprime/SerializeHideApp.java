/*
 * Serializable wrapper around one public, initially empty list of ApplicationInfo entries
 * (sehideApp).
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializeHideApp implements Serializable { 

	private static final long serialVersionUID = -4854359261849642233L;
	public ArrayList<ApplicationInfo>sehideApp = new ArrayList<>();
}
