/*
 * Serializable wrapper around one package-private, initially empty list of ContactContainer
 * entries (sefavcontact).
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializedFavContact implements Serializable {

	private static final long serialVersionUID = -8233672558519951037L;
	ArrayList<ContactContainer>sefavcontact=new ArrayList<ContactContainer>();

}
