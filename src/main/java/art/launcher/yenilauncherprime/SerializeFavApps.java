/*
 * Serializable wrapper around one package-private, initially empty list of ApplicationInfo entries
 * (sefavApp).
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializeFavApps implements Serializable {

	private static final long serialVersionUID = -836163245014820836L;
	ArrayList<ApplicationInfo> sefavApp = new ArrayList<>();

}
